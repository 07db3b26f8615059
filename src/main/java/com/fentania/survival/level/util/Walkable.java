/*
 * Callbacks that receive the entity, the level and the x, y position, for stepping on, entering
 * and exiting a spot.
 */
package com.fentania.survival.level.util;

import com.fentania.survival.entity.Entity;
import com.fentania.survival.level.Level;

public interface Walkable{
	public void stepOn(Entity entity, Level level, int x, int y);
	public void enter(Entity entity, Level level, int x, int y);
	public void exit(Entity entity, Level level, int x, int y);
}
