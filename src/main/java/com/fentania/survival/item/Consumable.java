/*
 * Pairs a check of whether a creature can consume at x, y with the consume action itself.
 */
package com.fentania.survival.item;

import com.fentania.survival.entity.Creature;

public interface Consumable {

	public boolean canConsume(Creature entity, int x, int y);
	
	public void consume(Creature entity, int x, int y);
}
