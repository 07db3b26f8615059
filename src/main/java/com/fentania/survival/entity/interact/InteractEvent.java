/*
 * Base class for timed interactions performed by a creature. tick adds frame time to interactTime.
 * On the first tick it resolves the target tile through start() and calls onStart. Once
 * interactTime reaches interactSpeed it sets finished and calls onFinish exactly once. valid
 * becomes true on the first tick that does not finish, which lets subclasses avoid drawing before
 * that. WarpInteract is a nested variant that fades the creature out and then relocates it.
 */
package com.fentania.survival.entity.interact;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.fentania.survival.entity.Creature;
import com.fentania.survival.entity.Humanoid;
import com.fentania.survival.level.Chunk;
import com.fentania.survival.level.tile.TileObject;
import com.fentania.survival.level.util.Pair;

public abstract class InteractEvent {

	protected Chunk chunk;
	protected float interactTime;
	protected Sprite sprite;
	protected int x;
	protected int y;
	protected boolean finished = false;
	protected boolean valid = false;
	protected int id;
	protected int direction;
	protected Creature creature;
	protected float interactSpeed;

	/**
	 * The facing direction is captured here and never refreshed. init() runs before any subclass
	 * constructor body, so an override cannot rely on subclass fields.
	 */
	public InteractEvent(int id, Creature creature, float interactSpeed) {
		this.id = id;
		direction = creature.getDirection();
		this.creature = creature;
		this.interactSpeed = interactSpeed;
		
		init();
	}

	public void init() {

	}

	/**
	 * Targets the creature's own tile when an object stands on it, and the interact tile
	 * otherwise. chunk ends up as the chunk holding the chosen tile, or null.
	 */
	public void start() {
		Vector2 pos = creature.getInteractTilePos();
		x = (int) pos.x;
		y = (int) pos.y;
		chunk = creature.getLevel().getChunkFromTile(creature.getTileX(), creature.getTileY());
		if (chunk != null) {
			TileObject object = chunk.getObject(creature.getTileX(), creature.getTileY(), false);
			if (object != null) {
				x = creature.getTileX();
				y = creature.getTileY();
			} else {
				chunk = creature.getLevel().getChunkFromTile(x, y);
			}
		} else {
			chunk = creature.getLevel().getChunkFromTile(x, y);
		}
	}

	public void onCancel(int x, int y) {
		finished = true;
	}

	public abstract void onStart(int x, int y);

	public abstract void onFinish(int x, int y);

	public abstract void render(Batch batch);

	/**
	 * Example with interactSpeed 0.25 and delta 0.1: tick 1 calls start and onStart, time becomes
	 * 0.1 and valid is set. Tick 2 reaches 0.2. Tick 3 reaches 0.3, so the event finishes and
	 * onFinish runs.
	 */
	public void tick(float delta) {
		if (!finished) {
			// A first delta of 0 keeps interactTime at 0, so start and onStart run again on the
			// next tick.
			if (interactTime == 0) {
				start();
				onStart(x, y);
			}
			interactTime += delta;
			if (interactTime >= interactSpeed) {
				finished = true;
				onFinish(x, y);
			}
			if (!finished) {
				valid = true;
			}
		}
	}

	public boolean isFinished() {
		return finished;
	}

	public float getTime() {
		return interactTime;
	}

	public float getSpeed() {
		return interactSpeed;
	}

	public int getId() {
		return id;
	}

	public int getDirection() {
		return direction;
	}

	public Sprite getSprite() {
		return sprite;
	}
	
	public boolean drawCastBar(){
		return false;
	}
	
	/**
	 * The final tick can overshoot, for example 0.3 / 0.25 = 1.2. An interactSpeed of 0 yields a
	 * non-finite float.
	 */
	public float getAmountDone(){
		return interactTime/interactSpeed;
	}
	
	public Humanoid.InteractType getInteractType(){
		return Humanoid.InteractType.hold;
	}

	public static class WarpInteract extends InteractEvent {

		/**
		 * These float fields hide the inherited int x and y; they hold the warp destination.
		 */
		private float x;
		private float y;

		public WarpInteract(int id, Creature creature, float interactSpeed, float x, float y) {
			super(id, creature, interactSpeed);
			this.x = x;
			this.y = y;
		}

		@Override
		public void onStart(int x, int y) {
			// Movement stays frozen until onFinish restores it.
			creature.setCanMove(false);
		}

		@Override
		public void onFinish(int x, int y) {
			creature.setCanMove(true);
			int tX = (int)this.x;
			int tY = (int)this.y;
			// A destination in an unloaded chunk or outside the map counts as blocked.
			Chunk chunk = creature.getLevel().getChunkFromTile(tX, tY);
			// A non-solid destination receives the warp. Otherwise the creature goes to a spawn
			// position offset by 0.5 on each axis, or stays put if none is found.
			if (chunk != null && !chunk.isSolid(tX, tY, false)) {
				creature.warp(this.x, this.y);
			} else {
				Pair pos = creature.getLevel().findCreatureSpawnPos();
				if (pos != null){
					creature.warp(pos.x+ .5f, pos.y + .5f);
				}
			}
			creature.setAlpha(1);
		}

		@Override
		public void render(Batch batch) {
			if (!finished) {
				// Alpha fades linearly from 1 to 0 over the duration; halfway through it is 0.5.
				creature.setAlpha(1 - (interactTime / interactSpeed));
			} else {
				creature.setAlpha(1);
			}
		}
		
		@Override
		public Humanoid.InteractType getInteractType(){
			return Humanoid.InteractType.swing;
		}
	}

}
