/*
 * Collects Drop entries and turns them into item copies. getRandomLootTable rolls each drop's
 * chance independently and copies its item with a random amount, while getRandomItem ignores both
 * chances and amounts.
 */
package com.fentania.survival.item;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class LootTable {
	private Array<Drop> drops = new Array<Drop>(1);
	
	public LootTable(Item item)
	{
		this();
		addDrop(new Drop(item, 1));
	}
	public LootTable(Item item, float percent)
	{
		this();
		addDrop(new Drop(item, percent));
	}
	public LootTable(Item item, float percent, int max, int min)
	{
		this();
		addDrop(new Drop(item, percent, min, max));
	}
	public LootTable(Item item, int min, int max)
	{
		this();
		addDrop(new Drop(item, 1F, min, max));
	}
	public LootTable() {}
	
	public LootTable addDrop(Item item, float percent, int min, int max)
	{
		addDrop(new Drop(item, percent, min, max));
		return this;
	}
	public LootTable addDrop(Item item, float percent)
	{
		addDrop(new Drop(item, percent));
		return this;
	}
	public LootTable addDrop(Drop drop)
	{
		drops.add(drop);
		return this;
	}
	
	public Array<Item> getRandomLootTable()
	{
		Array<Item> table = new Array<Item>(drops.size);
		for(Drop drop : drops)
		{
			// Math.random() is in [0, 1), so a chance of 1 always passes and 0.375 passes about
			// 37.5% of the time.
			if(Math.random() < drop.getPercent())
			{
				table.add(drop.getItem().createInstance(drop.getRandomAmount()));
			}
		}
		return table;
	}
	
	public Item getRandomItem() {
		// Picks uniformly among the drops and returns the stored item itself, not a copy.
		return drops.get(MathUtils.random(drops.size - 1)).getItem();
	}
}
