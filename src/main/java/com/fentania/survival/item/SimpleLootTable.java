/*
 * A loot table in which each given item always drops exactly once.
 */
package com.fentania.survival.item;

public class SimpleLootTable extends LootTable {
	public SimpleLootTable(Item ...items)
	{
		for(int i = 0; i < items.length; i++)
		{
			addDrop(new Drop(items[i], 1F));
		}
	}
}
