/*
 * Timed interaction that only records the creature's interact tile. The level, tile and coordinate
 * arguments are ignored, and every hook does nothing.
 */
package com.fentania.survival.entity.interact;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.fentania.survival.entity.Creature;
import com.fentania.survival.level.Level;
import com.fentania.survival.level.tile.Tile;

public class TileInteract extends InteractEvent {

	public TileInteract(int id, Creature creature, Level level, Tile tile, int x, int y, float interactSpeed) {
		super(id, creature, interactSpeed);
	}
	
	/**
	 * Skips the base object check and never sets chunk, which therefore stays null.
	 */
	@Override
	public void start(){
		Vector2 pos = creature.getInteractTilePos();
		x = (int)pos.x;
		y = (int)pos.y;
	}

	@Override
	public void onStart(int x, int y) {
		
	}

	@Override
	public void onFinish(int x, int y) {
		
	}

	@Override
	public void render(Batch batch) {
		
	}

}
