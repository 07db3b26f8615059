/*
 * An item that places a tile when used. interact runs the base item interaction and then, if both
 * the creature and the level allow placement at the target, sets a fresh instance of the tile
 * there. getType and getTile expose the placement data, and copies from createInstance keep it
 * along with the count.
 */
package com.fentania.survival.item;

import com.fentania.survival.entity.Creature;
import com.fentania.survival.level.Level;
import com.fentania.survival.level.tile.Tile;

public class TileItem extends Item implements Consumable, Placeable {
	private PlaceType placeType;
	private Tile tile;
	
	public TileItem(int id, String name, Quality quality, ItemType[] types, int[] cd, int maxStack, PlaceType placeType, Tile tile)
	{
		super(id, name, quality, types, cd, maxStack);
		this.placeType = placeType;
		this.tile = tile;
	}
	
	@Override
	public boolean interact(Creature creature, int tX, int tY, Level level)
	{
		boolean result = true;
		super.interact(creature, tX, tY, level);
		if(creature.canPlaceTile() && level.canPlaceTile(tX, tY, placeType, tile))
		{
			level.setTile(placeType, tile.createInstance(""), tX, tY, true);
		}
		else result = false;
		// Returns false when placement was refused, even though the base interaction has already
		// run.
		return result;
	}
	
	@Override
	public boolean canConsume(Creature creature, int x, int y)
	{
		// Always consumable; consume itself changes nothing.
		return true;
	}
	@Override
	public void consume(Creature creature, int x, int y) {
	}
	
	@Override
	public PlaceType getType()
	{
		return placeType;
	}
	
	@Override
	public Tile getTile()
	{
		return tile;
	}
	
	@Override
	public TileItem createInstance()
	{
		TileItem item = new TileItem(id, name, quality, types, cd, maxStack, placeType, tile);
		item.count = count;
		return item;
	}

	@Override
	public TileItem createInstance(int count) {
		TileItem item = new TileItem(id, name, quality, types, cd, maxStack, placeType, tile);
		item.count = count;
		return item;
	}
}
