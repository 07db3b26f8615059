/*
 * A level with a dirt base tile and one dungeon music track, which produces no creatures.
 */
package com.fentania.survival.level;

import com.fentania.survival.entity.Entity;
import com.fentania.survival.level.tile.Tile;
import com.fentania.survival.level.util.LevelParameters;

public class HallLevel extends Level {

	public HallLevel(LevelParameters params, GameWorld world, int levelId) {
		super(params, world, levelId);
	}
	
	@Override
	public Tile getBaseTile() {
		return Tile.dirtTile;
	}
	
	@Override
	public int getCreatureDensity() {
		return -1;
	}
	
	@Override
	public Entity getRandomCreature() {
		// Never produces a creature, and the maximum spawn amount of 0 below matches that.
		return null;
	}
	
	@Override
	public int getMaxSpawnAmount() {
		return 0;
	}
	
	@Override
	public String[] getMusicTracks() {
		return new String[] {
				"m_dungeon"
		};
	}

}
