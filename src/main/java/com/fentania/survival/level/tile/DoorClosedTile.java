/*
 * A closed door object that blocks movement with a 1 by 1 collision box. Interacting starts a
 * timed TileInteract that shows a cast bar and is paced by getInteractSpeed. When it finishes, the
 * object at the cell becomes the shared doorOpenTile, whose own interaction swaps it back.
 */
package com.fentania.survival.level.tile;

import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.fentania.survival.entity.Creature;
import com.fentania.survival.entity.interact.InteractEvent;
import com.fentania.survival.entity.interact.TileInteract;
import com.fentania.survival.item.Loot;
import com.fentania.survival.item.LootTable;
import com.fentania.survival.item.PlaceType;
import com.fentania.survival.level.Level;

class DoorClosedTile extends TileObject {

	DoorClosedTile(int id, int[] cd, boolean solid, boolean connections) {
		super(id, cd, solid, connections);
	}
	
	@Override
	public InteractEvent createInteractEvent(Creature creature, Level level, int x, int y) {
		return new TileInteract(TILE_INTERACT, creature, level, this, x, y, getInteractSpeed()) {
			@Override
			public void onFinish(int x, int y) {
				// PlaceType.Object replaces only the object layer, so the ground tile under the
				// door stays as it was.
				level.setTile(PlaceType.Object, doorOpenTile, x, y, false);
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
	public LootTable getLootTable() {return Loot.getInstance().doorTable;}
	
	@Override
	public Shape getShape(int x, int y) {
		PolygonShape shape = new PolygonShape();
		// setAsBox takes half extents, so 0.5 gives a box one cell wide and tall.
		shape.setAsBox(0.5f, 0.5f);
		return shape;
	}
	
	@Override
	public boolean isInteractable() {
		return true;
	}
	
	/**
	 * Every closed door shares this one instance, and args is ignored.
	 */
	public Tile createInstance(String args) {return doorClosedTile;}
	
}
