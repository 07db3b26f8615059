/*
 * An overworld level that runs a timed day cycle on top of Level's tick. Each tick advances the
 * inherited dayTime by delta and moves the inherited sunTime through sunrise, day, sunset and
 * night. The current stage decides whether random creatures are hostile or passive. sleep skips a
 * night that has already started.
 */
package com.fentania.survival.level;

import com.badlogic.gdx.math.MathUtils;
import com.fentania.survival.entity.Chicken;
import com.fentania.survival.entity.Cow;
import com.fentania.survival.entity.Entity;
import com.fentania.survival.entity.Pig;
import com.fentania.survival.entity.Skeleton;
import com.fentania.survival.entity.Slime;
import com.fentania.survival.entity.Zombie;
import com.fentania.survival.level.tile.Tile;
import com.fentania.survival.level.util.LevelParameters;

public class OverWorldLevel extends Level {
	
	private float dayDurationMin = 5;
	private float dayDurationSec = dayDurationMin * 60f;
	private float nightDurationMin = 2;
	private float nightDurationSec = nightDurationMin * 60f;
	private float riseDurationSec = 30;
	private float setDurationSec = 30;
	/**
	 * Stages are cumulative end times: sunrise ends at 30 s, day at 330 s, sunset at 360 s and
	 * night at 480 s, which equals cycleDurationSec.
	 */
	private float stage0Sec = riseDurationSec;
	private float stage1Sec = stage0Sec + dayDurationSec;
	private float stage2Sec = stage1Sec + setDurationSec;
	private float stage3Sec = stage2Sec + nightDurationSec;
	private float cycleDurationSec = dayDurationSec + nightDurationSec + riseDurationSec + setDurationSec;

	public OverWorldLevel(LevelParameters params, GameWorld parent, int levelId) {
		super(params, parent, levelId);
	}
	
	@Override
	public void tick(float delta) {
		super.tick(delta);
		if(dayTime <= stage0Sec) {
			float valuePerSecond = 1f / riseDurationSec;
			float valueToAdd = delta * valuePerSecond;
			sunTime += valueToAdd;
		} else if(dayTime >= stage0Sec && dayTime <= stage1Sec) {
			sunTime = 1f;
		} else if(dayTime >= stage1Sec && dayTime <= stage2Sec) {
			float valuePerSecond = 1f / setDurationSec;
			float valueToAdd = delta * valuePerSecond;
			sunTime -= valueToAdd;
		} else if(dayTime >= stage2Sec && dayTime <= stage3Sec) {
			sunTime = 0f;
		} else {
			dayTime = 0;
		}
		dayTime += delta;
	}
	
	@Override
	public Tile getBaseTile() {
		return Tile.dirtTile;
	}
	
	@Override
	public int getCreatureDensity() {
		return 10;
	}
	
	@Override
	public Entity getRandomCreature() {
		// Sunset and night (330 s to 480 s) yield a skeleton or a zombie, because random(1)
		// returns 0 or 1.
		if(dayTime >= stage1Sec && dayTime <= stage3Sec) {
			int creature = MathUtils.random(1);
			switch(creature) {
				case 0:
					return new Skeleton();
				case 1:
					return new Zombie(0);
			}
		} else {
			// random(4) returns 0 to 4 inclusive, so a draw of 4 matches no case and the method
			// returns null.
			int creature = MathUtils.random(4);
			switch(creature) {
				case 0:
					return new Cow();
				case 1:
					return new Chicken();
				case 2:
					return new Slime();
				case 3:
					return new Pig();
			}
		}
		return null;
	}
	
	public void sleep() {
		// Works only once night has begun (dayTime at least 360 s) and restarts the cycle at
		// sunrise.
		if(dayTime >= stage2Sec) {
			dayTime = 0;
		}
	}
	
	@Override
	public int getMaxSpawnAmount() {
		return 32;
	}
	
	@Override
	public String[] getMusicTracks() {
		return new String[] {
				"m_soliloquoy", "m_marsh"
		};
	}

}
