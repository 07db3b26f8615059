/*
 * Potions whose effect comes from a PotionType: consume hands the health change to the type and
 * requests the swallow sound. Both constructors fix the stack size at 4. Copies from
 * createInstance keep the type, description and count.
 */
package com.fentania.survival.item;

import com.fentania.survival.GdxGame;
import com.fentania.survival.entity.Creature;
import com.fentania.survival.util.Resources;

public class PotionItem extends Item implements Consumable {
	public static enum PotionType
	{
		health_lesser(4),
		health_greater(8);
		
		private int mod;
		
		PotionType(int mod)
		{
			this.mod = mod;
		}

		/**
		 * Adds mod to current health with no cap in this code; e.g. 6 health plus the greater
		 * potion's 8 passes 14 to setHealth.
		 */
		public void consume(Creature creature, int x, int y) {
			creature.setHealth(creature.getHealth() + mod);
		}
	}
	
	private PotionType type;
	
	public PotionItem(int id, String name, Quality quality, ItemType[] types, int[] cd, PotionType type)
	{
		super(id, name, quality, types, cd, 4);
		this.type = type;
	}
	public PotionItem(int id, String name, Quality quality, String description, ItemType[] types, int[] cd,
			PotionType type) {
		super(id, name, quality, description, types, cd, 4);
		this.type = type;
	}

	@Override
	public void consume(Creature creature, int x, int y) {
		type.consume(creature, x, y);
		GdxGame.requestSoundPlay(Resources.getInstance().s_swallow);
	}
	@Override
	public boolean canConsume(Creature creature, int x, int y) {
		// Any creature may drink at any time, unlike food.
		return true;
	}
	@Override
	public PotionItem createInstance() {
		PotionItem item = new PotionItem(id, name, quality, description, types, cd, type);
		item.count = count;
		return item;
	}
	@Override
	public Item createInstance(int count) {
		PotionItem item = new PotionItem(id, name, quality, description, types, cd, type);
		item.count = count;
		return item;
	}
}
