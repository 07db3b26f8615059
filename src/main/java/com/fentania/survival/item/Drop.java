/*
 * Describes one possible loot drop: an item, the chance it is rolled and an inclusive min..max
 * amount. The two-argument constructor fixes the amount at exactly one.
 */
package com.fentania.survival.item;

import com.badlogic.gdx.math.MathUtils;

public class Drop {
	private Item item;
	private float percent;
	private int min;
	private int max;
	
	public Drop(Item item, float percent)
	{
		this.item = item;
		this.percent = percent;
		min = 1;
		max = 1;
	}
	public Drop(Item item, float percent, int min, int max)
	{
		this(item, percent);
		this.min = min;
		this.max = max;
	}
	
	public int getRandomAmount()
	{
		return MathUtils.random(min, max);
	}
	
	public Item getItem()
	{
		return item;
	}
	public float getPercent()
	{
		return percent;
	}
}
