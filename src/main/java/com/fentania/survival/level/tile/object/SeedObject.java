/*
 * Base for growing plant objects that turn into a later stage once they are old enough. Subclasses
 * name that stage through getNextStage and make copies through createInstance. Seeds tick on every
 * update, break instantly and ignore entities that step on them.
 */
package com.fentania.survival.level.tile.object;

import com.badlogic.gdx.math.MathUtils;
import com.fentania.survival.entity.Entity;
import com.fentania.survival.item.PlaceType;
import com.fentania.survival.level.Chunk;
import com.fentania.survival.level.Level;
import com.fentania.survival.level.tile.Tile;
import com.fentania.survival.level.tile.TileObject;

public abstract class SeedObject extends TileObject {
	public static final int DEFAULT_MIN_AGE = 30;
	public static final int DEFAULT_MAX_AGE = 60;
	protected int minAge;
	protected int maxAge;

	public SeedObject(int id, int[] cd, boolean solid, boolean connections, int minAge, int maxAge) {
		super(id, cd, solid, connections);
		this.minAge = minAge;
		this.maxAge = maxAge;
	}

	@Override
	public void tick(Chunk chunk, int x, int y, int iX, int iY, Level level) {
		// A null next stage is a final stage that never changes.
		if(getNextStage() != null) {
			// A new threshold is drawn on each tick, with both bounds included. With bounds 30 and
			// 60, an age of 45 grows on draws 30 to 44, a chance of 15 in 31, and any age over 60
			// always grows.
			if(chunk.getObjectAge(iX, iY, true) > MathUtils.random(minAge, maxAge)) {
				level.setTile(PlaceType.Object, getNextStage(), x, y, false);
			}
		}
	}

	@Override
	public void enter(Entity e, Level level, int x, int y) {
	}

	@Override
	public boolean isInstantDestruct() {
		return true;
	}

	@Override
	public boolean shouldTick() {
		return true;
	}

	@Override
	public abstract SeedObject createInstance(String args);
	
	public abstract Tile getNextStage();

}
