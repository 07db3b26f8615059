/*
 * Keeps items in a fixed width × height grid, stored as a flat row-major array, with stacking
 * adds, removals spread over several stacks and count queries. Adds first dry-run hasSpace against
 * a deep copy from the private createInstance, so live slots change only when the whole amount
 * fits. Amounts above a stack's maxStack spill into further slots by recursion. Changes that
 * finish through update notify the attached InventoryManager, if there is one. Stacks are matched
 * with Item.equals.
 */
package com.fentania.survival.item;

import com.fentania.survival.screen.gui.inventory.InventoryManager;

public class Inventory {
	private InventoryManager manager;
		
	private int width;
	private int height;
	private int size;
	
	/**
	 * Public, so direct writes here bypass update and the manager.
	 */
	public Item[] items;

	public Inventory(int width, int height) {
		this.width = width;
		this.height = height;
		this.size = width * height;
		items = new Item[size];
	}
	
	/**
	 * Puts an item into slot x. An empty slot or a matching non-full stack is filled up to
	 * maxStack, and any excess goes through addItem(Item) to other slots. Returns false for null,
	 * an out-of-range x, no room, or a slot holding a different item or a full stack. Example:
	 * with maxStack 10 and a slot holding 7, adding 5 sets the slot to 10 and adds 2 elsewhere.
	 */
	public boolean addItem(Item i_, int x)
	{
		boolean result = true;
		if(i_ != null && x >= 0 && x < size)
		{
			Item item = i_.createInstance();
			if(hasSpace(this, item))
			{
				if(items[x] == null)
				{
					int count = item.count - item.maxStack;
					if(count <= 0)
					{
						items[x] = item;
						update();
						return result;
					}
					else
					{
						items[x] = item.createInstance(item.maxStack);
						return addItem(item.createInstance(count));
					}
				}
				else if(items[x].equals(item) && items[x].count < items[x].maxStack)
				{
					int count = items[x].count + item.count;
					if(count <= items[x].maxStack)
					{
						items[x] = item.createInstance(count);
						update();
						return result;
					}
					else
					{
						// canHave is the free room negated, e.g. 7 - 10 = -3, so the item keeps 5
						// - 3 = 2.
						int canHave = items[x].count - items[x].maxStack;
						item.count -= Math.abs(canHave);
						items[x] = items[x].createInstance(items[x].maxStack);
						return addItem(item.createInstance());
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Tops up matching non-full stacks first, then uses empty slots. Each overflow is added
	 * recursively, and the slot is rolled back if that fails.
	 */
	public boolean addItem(Item i_)
	{
		boolean result = false;
		if(i_ != null)
		{
			Item item = i_.createInstance();
			if(hasSpace(createInstance(), item))
			{
				for(int i = 0; i < items.length; i++)
				{
					if(items[i] != null)
					{
						if(items[i].equals(item))
						{
							if(items[i].count < items[i].maxStack)
							{
								if(items[i].count + item.count <= items[i].maxStack)
								{
									items[i].count += item.count;
									update();
									return true;
								}
								else
								{
									// E.g. a stack of 8 of 10 plus 5: the stack becomes 10 and the
									// remaining 3 are added recursively; tmp restores the 8 on
									// failure.
									int tmp = items[i].count;
									items[i].count += items[i].maxStack - items[i].count;
									item.count -= items[i].count - tmp;
									if(addItem(item))
									{
										update();
										return true;
									}
									else
									{
										items[i].count = tmp;
									}
								}
							}
						}
					}
				}
				for(int i = 0; i < items.length; i++)
				{
					if(items[i] == null)
					{
						int count = item.count - item.maxStack;
						if(count <= 0)
						{
							items[i] = item;
							update();
							return true;
						}
						else
						{
							int tmp = item.count;
							items[i] = item.createInstance(item.maxStack);
							item.count -= item.maxStack;
							if(addItem(item))
							{
								update();
								return true;
							}
							else
							{
								items[i] = null;
								item.count = tmp;
							}
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Takes the amount from the first matching stack. If that stack is short, it is cleared and
	 * the shortfall is removed recursively from other stacks, and the cleared stack is restored on
	 * failure. Example: with stacks of 3 and 4, removing 5 empties the first and leaves 2 in the
	 * second.
	 */
	public boolean removeItem(Item i_)
	{
		boolean result = false;
		if(i_ != null)
		{
			Item item = i_.createInstance();
			for(int i = 0; i < items.length; i++)
			{
				if(items[i] != null)
				{
					if(items[i].equals(item))
					{
						int count = items[i].count - item.count;
						if(count == 0)
						{
							items[i] = null;
							update();
							return true;
						}
						else if(count > 0)
						{
							items[i].count -= item.count;
							update();
							return true;
						}
						else
						{
							Item tmp = items[i].createInstance();
							items[i] = null;
							if(removeItem(item.createInstance(Math.abs(count))))
							{
								update();
								return true;
							}
							else
							{
								items[i] = tmp;
							}
						}
					}
				}
			}
		}
		return result;
	}
	public void setItem(int x, Item item)
	{
		assert x >= 0 && x < size : "Index out of bounds";
		items[x] = item;
		update();
	}
	
	public boolean removeItem(int x)
	{
		return removeItem(x, 1);
	}
	/**
	 * x must be a valid index, and a num of zero or less returns false. A shortfall is taken from
	 * other matching stacks, as in removeItem(Item).
	 */
	public boolean removeItem(int x, int num)
	{
		boolean result = false;
		if(num > 0 && items[x] != null)
		{
			Item item = items[x];
			int count = item.count - num;
			if(count == 0)
			{
				items[x] = null;
				update();
				result = true;
			}
			else if(count > 0)
			{
				items[x].count -= num;
				update();
				result = true;
			}
			else
			{
				Item tmp = item.createInstance();
				items[x] = null;
				if(removeItem(item.createInstance(Math.abs(count))))
				{
					update();
					result = true;
				}
				else
				{
					items[x] = tmp;
				}
			}
		}
		return result;
	}
	
	/**
	 * Simulates the add on a copy of the given inventory. The first matching non-full stack or
	 * empty slot takes what it can, and the rest recurses on the updated copy. Full matching
	 * stacks are skipped, and the result is false once no slot is left. Null counts as fitting.
	 */
	public boolean hasSpace(Inventory inventory, Item i_)
	{
		boolean result = true;
		if(i_ != null)
		{
			Item item = i_.createInstance();
			Inventory inv = inventory.createInstance();
			for(int i = 0; i < inv.items.length; i++)
			{
				if(inv.items[i] != null)
				{
					if(inv.items[i].equals(item))
					{
						if(inv.items[i].count < inv.items[i].maxStack)
						{
							int oldCount = inv.items[i].count;
							int newCount = inv.items[i].count + item.count;
							if(newCount > inv.items[i].maxStack)
							{
								item.count -= inv.items[i].maxStack - oldCount;
								inv.items[i].count = inv.items[i].maxStack;
								result = hasSpace(inv, item);
							}
							return result;
						}
					}
				}
				else
				{
					if(item.count <= item.maxStack)
					{
						inv.items[i] = item.createInstance();
						return result;
					}
					else
					{
						inv.items[i] = item.createInstance(item.maxStack);
						item.count -= item.maxStack;
						return hasSpace(inv, item);
					}
				}
			}
			return false;
		}
		return result;
	}
	
	public int getEmptySpace()
	{
		int numSpace = 0;
		for(int i = 0; i < items.length; i++)
		{
			if(items[i] == null) numSpace++;
		}
		return numSpace;
	}
	
	/**
	 * True as soon as matching stacks sum to the requested count; null also returns true.
	 */
	public boolean hasItem(Item i_)
	{
		boolean result = true;
		if(i_ != null)
		{
			Item item = i_.createInstance();
			int has = 0;
			for(int i = 0; i < items.length; i++)
			{
				if(items[i] != null)
				{
					if(items[i].equals(item))
					{
						has += items[i].count;
					}
				}
				if(has >= item.count) return result; 
			}
			return false;
		}
		return result;
	}
	
	public int getItemIndex(Item item)
	{
		for(int i = 0; i < items.length; i++)
		{
			if(items[i] != null && items[i].equals(item)) return i;
		}
		return -1;
	}
	
	public void update()
	{
		if(manager != null) manager.broadcastUpdate();
	}
	
	public void setManager(InventoryManager manager)
	{
		this.manager = manager;
	}
	
	/**
	 * Unlike setItem, this does not call update.
	 */
	public void swap(int iA, int iB)
	{
		Item temp = items[iA];
		items[iA] = items[iB];
		items[iB] = temp;
	}
	
	public Item getItem(int index)
	{
		return items[index];
	}
	/**
	 * Row-major: with width 9, (2, 1) is index 11.
	 */
	public Item getItem(int x, int y)
	{
		return items[y * width + x];
	}
	
	private Inventory createInstance()
	{
		Inventory inv = new Inventory(width, height);
		for(int i = 0; i < items.length; i++)
		{
			inv.items[i] = items[i] != null ? items[i].createInstance() : null;
		}
		return inv;
	}
	
	public int getWidth() {
		return width;
	}
	public int getHeight() {
		return height;
	}
	public int getSize() {
		return size;
	}
}
