/*
 * Mutable holder for a world's saved settings; name starts empty, other fields default.
 */
package com.fentania.survival.level.util;

public class WorldParameters
{
	public String name;
	public int size;
	public int lastLevelId;
	public int nextLevelId;
	public int spawnX;
	public int spawnY;
	public boolean alive;
	
	public WorldParameters()
	{
		this.name = "";
	}
}
