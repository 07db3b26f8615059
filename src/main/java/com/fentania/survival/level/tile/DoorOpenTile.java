/*
 * An open door object: it reports itself non-solid and uses the same door loot table as the closed
 * state, so breaking either drops the same items. Its cast-bar interaction, paced at 0.5, replaces
 * it with the shared doorClosedTile at the same cell.
 */
package com.fentania.survival.level.tile;

import com.fentania.survival.entity.Creature;
import com.fentania.survival.entity.interact.InteractEvent;
import com.fentania.survival.entity.interact.TileInteract;
import com.fentania.survival.item.Loot;
import com.fentania.survival.item.LootTable;
import com.fentania.survival.item.PlaceType;
import com.fentania.survival.level.Level;

class DoorOpenTile extends TileObject {
	
	DoorOpenTile(int id, int[] cd, boolean solid, boolean connections) {
		super(id, cd, solid, connections);
	}
	
	@Override
	public InteractEvent createInteractEvent(Creature creature, Level level, int x, int y) {
		return new TileInteract(TILE_INTERACT, creature, level, this, x, y, getInteractSpeed()) {
			@Override
			public void onFinish(int x, int y) {
				// The swap goes through the level's object layer, so whatever ground tile lies
				// under the door is kept.
				level.setTile(PlaceType.Object, doorClosedTile, x, y, false);
			}
			
			@Override
			public boolean drawCastBar() {return true;}
		};
	}
	
	@Override
	public float getInteractSpeed() {
		return 0.5f;
	}
	
	@Override
	public boolean isSolid() {return false;}
	
	@Override
	public boolean isInteractable() {return true;}
	
	@Override
	public LootTable getLootTable() {return Loot.getInstance().doorTable;}
	
	public Tile createInstance(String args) {return doorOpenTile;}
	
}
