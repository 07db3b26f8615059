/*
 * Public fields for a player's position, inventory, armor, level, stats and spawn data; spawnX,
 * spawnY and spawnId start at -1.
 */
package com.fentania.survival.level.util;

import com.fentania.survival.item.ArmorItem;
import com.fentania.survival.item.Item;

public class PlayerParameters {
	public float x, y;
	public Item[] inventory;
	public ArmorItem[] armor;
	public int levelId, score, health, hunger, spawnX=-1, spawnY=-1, spawnId=-1;
	public boolean alive;
}
