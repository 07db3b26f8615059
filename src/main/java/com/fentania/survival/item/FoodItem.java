/*
 * Food that restores hunger when a player eats it. canConsume gates the call, and consume raises
 * hunger without going past the creature's maximum, then requests the swallow sound. Copies from
 * createInstance carry the same food value and stack count.
 */
package com.fentania.survival.item;

import com.fentania.survival.GdxGame;
import com.fentania.survival.entity.Creature;
import com.fentania.survival.entity.Player;
import com.fentania.survival.util.Resources;

public class FoodItem extends Item implements Consumable {
	private int foodValue;
	
	public FoodItem(int id, String name, Quality quality, ItemType[] types, int[] cd, int maxStack, int foodValue)
	{
		super(id, name, quality, types, cd, maxStack);
		this.foodValue = foodValue;
	}
	public FoodItem(int id, String name, Quality quality, String description, ItemType[] types, int[] cd, int maxStack, int foodValue)
	{
		super(id, name, quality, description, types, cd, maxStack);
		this.foodValue = foodValue;
	}

	@Override
	public void consume(Creature creature, int x, int y) {
		// Clamped at the maximum: hunger 8, max 10 and foodValue 5 give min(13, 10) = 10.
		creature.setHunger(Math.min(creature.getHunger() + foodValue, creature.getMaxHunger()));
		GdxGame.requestSoundPlay(Resources.getInstance().s_swallow);
	}
	@Override
	public boolean canConsume(Creature creature, int x, int y) {
		// Only players may eat, and only while hunger is below the maximum, so a full player is
		// refused.
		return creature instanceof Player && creature.getHunger() < creature.getMaxHunger();
	}
	@Override
	public FoodItem createInstance() {
		FoodItem item = new FoodItem(id, name, quality, description, types, cd, maxStack, foodValue);
		item.count = count;
		return item;
	}
	@Override
	public FoodItem createInstance(int count) {
		FoodItem item = new FoodItem(id, name, quality, description, types, cd, maxStack, foodValue);
		item.count = count;
		return item;
	}
	@Override
	public float getInteractSpeed() {
		return 0.75f;
	}
}
