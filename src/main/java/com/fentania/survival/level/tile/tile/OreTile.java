/*
 * Base tile for ores, which keep the default hit handling and give the pickaxe as their preferred
 * tool.
 */
package com.fentania.survival.level.tile.tile;

import com.fentania.survival.item.Item;
import com.fentania.survival.item.PlaceType;
import com.fentania.survival.level.Level;
import com.fentania.survival.level.tile.Tile;

public abstract class OreTile extends Tile {
	
	public OreTile(int id) {
		super(id);
	}
	
	@Override
	public void hit(Level level, Item item, int x, int y, PlaceType type) {
		super.hit(level, item, x, y, type);
	}
	
	@Override
	public Item.ToolType[] getPreferredTools() {
		return new Item.ToolType[] {Item.ToolType.pickaxe};
	}

}
