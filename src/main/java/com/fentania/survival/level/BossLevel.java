/*
 * Builds a boss arena whose only creature is a Wizard spawned at the centre, unless the saved
 * parameters say the boss is already dead. The flag round-trips through LevelParameters.args: the
 * constructor reads the first dot-separated field and createParameters writes it back. Calling die
 * before saving therefore keeps the boss from respawning on reload.
 */
package com.fentania.survival.level;

import com.fentania.survival.entity.Entity;
import com.fentania.survival.entity.Wizard;
import com.fentania.survival.level.tile.Tile;
import com.fentania.survival.level.util.LevelParameters;

public class BossLevel extends Level {

	private boolean bossDead;

	public BossLevel(LevelParameters parameters, GameWorld world, int depth) {
		super(parameters, world, depth);
		String[] args = parameters.args.split("\\.");
		bossDead = Boolean.parseBoolean(args[0]);
		if (!bossDead) {
			spawn(new Wizard(), getWidth() / 2, getHeight() / 2);
		}
	}

	@Override
	public Tile getBaseTile() {
		return Tile.dirtTile;
	}

	@Override
	public int getCreatureDensity() {
		return 0;
	}

	@Override
	public Entity getRandomCreature() {
		return null;
	}

	@Override
	public int getMaxSpawnAmount() {
		return 0;
	}

	@Override
	public String[] getMusicTracks() {
		return new String[] {"m_wizard"};
	}

	@Override
	public LevelParameters createParameters() {
		LevelParameters params = super.createParameters();
		params.args = Boolean.toString(bossDead);
		return params;
	}

	public void die() {
		bossDead = true;
	}
}
