/*
 * Sets up an underground level with dirt ground, zombies built from the level depth, up to 64
 * spawns and dungeon music.
 */
package com.fentania.survival.level;

import com.fentania.survival.entity.Entity;
import com.fentania.survival.entity.Zombie;
import com.fentania.survival.level.tile.Tile;
import com.fentania.survival.level.util.LevelParameters;

public class CaveLevel extends Level {

	public CaveLevel(LevelParameters parameters, GameWorld world, int depth) {
		super(parameters, world, depth);
	}

	@Override
	public void tick(float delta) {
		super.tick(delta);
		// Sets sunTime again after each base tick, replacing whatever the base update set, so the
		// cave stays at a fixed light level.
		sunTime = 0.101f;
	}

	@Override
	public Tile getBaseTile() {
		return Tile.dirtTile;
	}

	@Override
	public int getCreatureDensity() {
		return 6;
	}

	@Override
	public Entity getRandomCreature() {
		return new Zombie(getDepth());
	}

	@Override
	public int getMaxSpawnAmount() {
		return 64;
	}

	@Override
	public String[] getMusicTracks() {
		return new String[] {"m_dungeon"};
	}

}
