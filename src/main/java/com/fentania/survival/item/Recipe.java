/*
 * A crafting rule. craft checks canCraft, removes each cost item from the inventory, then adds the
 * result.
 */
package com.fentania.survival.item;

import com.badlogic.gdx.utils.Array;

public class Recipe {
	private Array<Item> costs;
	private Item result;
	
	public Recipe(Item result)
	{
		this.result = result;
		costs = new Array<Item>();
	}
	
	public Recipe addCost(Item cost)
	{
		costs.add(cost);
		return this;
	}
	
	public Array<Item> getCosts()
	{
		return costs;
	}
	
	public Item getResult()
	{
		return result;
	}
	
	public boolean craft(Inventory inventory)
	{
		if(canCraft(inventory))
		{
			for(int i = 0; i < costs.size; i++) {
				inventory.removeItem(costs.get(i));
			}
			inventory.addItem(result);
			return true;
		}
		return false;
	}
	
	public boolean canCraft(Inventory inventory)
	{
		boolean craftable = false;
		// Space for the result is checked before the costs are removed, so a result that would fit
		// only in a slot freed by its costs is refused.
		if(inventory.hasSpace(inventory, result)) {
			for(Item item : costs)
			{
				if(!inventory.hasItem(item)) {
					return craftable;
				}
			}
			return true;
		}
		return craftable;
	}
}
