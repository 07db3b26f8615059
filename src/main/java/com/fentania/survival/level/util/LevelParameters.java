/*
 * Public fields that group a level's size, type, spawn point, time values and respawn flag.
 */
package com.fentania.survival.level.util;

public class LevelParameters {
	public String args;
	public int width, height, depth, type, spawnX, spawnY;
	public float dayTime, sunTime;
	public float levelTime;
	public boolean respawn;
}
