/*
 * Models a placeable chest tile that holds its own inventory of width by height slots and is best
 * broken with an axe. A prototype chest makes per-tile copies through createInstance, which fills
 * slots from a '?'-separated string, while save writes each slot back in slot order after the base
 * tile's data. Interacting opens the chest window with this chest and the creature's inventory.
 * Breaking the chest spawns every stored item as an item entity on its tile.
 */
package com.fentania.survival.level.tile.object;

import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.fentania.survival.entity.Creature;
import com.fentania.survival.entity.ItemEntity;
import com.fentania.survival.item.Crafting;
import com.fentania.survival.item.Inventory;
import com.fentania.survival.item.Item;
import com.fentania.survival.item.LootTable;
import com.fentania.survival.level.Level;
import com.fentania.survival.screen.gui.ContentWindow;

public class ChestObject extends UITile {
	private int size;
	private int width;
	private int height;

	private Inventory inventory;

	public ChestObject(int id, int[] cd, int width, int height) {
		super(id, cd, true, false);
		// Slot count, for example 9 for a 3 by 3 chest.
		this.size = width * height;
		this.width = width;
		this.height = height;
		this.inventory = new Inventory(width, height);
	}	
	
	@Override
	public Item.ToolType[] getPreferredTools() {
		return new Item.ToolType[] {Item.ToolType.axe};
	}
	
	@Override
	public ChestObject createInstance(String args) {
		// String.split drops trailing empty strings, so input like "a??" yields one entry and
		// fills only slot 0.
		String[] items = args.split("\\?");
		// The copy hands getLootTable back to the prototype, so every placed chest drops the same
		// loot as the chest it was made from.
		ChestObject object = new ChestObject(id, cd, width, height) {
			@Override
			public LootTable getLootTable() {
				return ChestObject.this.getLootTable();
			}
		};
		if(items.length > 0) {
			for(int i = 0; i < items.length; i++) {
				// Empty entries between separators leave that slot null.
				if(items[i].length() > 0) {
					object.inventory.items[i] = Item.load(items[i]);
				}
			}
			return object;
		}else {
			return object;
		}
	}

	@Override
	public String save() {
		String save = super.save();
		for(int i = 0; i < inventory.items.length; i++) {
			// Each slot ends with '?', and an empty slot is a bare '?', so slot positions are
			// kept.
			save += (inventory.items[i] != null ? inventory.items[i].save() + "?" : "?");
		}
		return save;
	}

	@Override
	public boolean isInteractable() {
		return true;
	}

	@Override
	public Shape getShape(int x, int y) {
		PolygonShape shape = new PolygonShape();
		// setAsBox takes half extents, so this is a 1 by 1 box.
		shape.setAsBox(0.5f, 0.5f);
		return shape;
	}
	
	public Inventory getInventory() {
		return inventory;
	}
	
	@Override
	public void openUI(Creature creature, Level level, int x, int y) {
		level.getGameWorld().getScreen().getContentWindow().openWindow(ContentWindow.WindowType.chest, this, creature.getInventory());
	}

	@Override
	public void dropItems(Level level, int x, int y) {
		// The base drops come first, then the stored items on the same tile.
		super.dropItems(level, x, y);
		for(int i = 0; i < inventory.items.length; i++) {
			if(inventory.items[i] != null) {
				ItemEntity.spawnItem(level, inventory.items[i], x, y);
			}
		}
	}
	public int getSize() {
		return size;
	}
	public int getWidth() {
		return width;
	}
	public int getHeight() {
		return height;
	}

	@Override
	public Crafting.CraftingType getCraftingType() {
		// Not used for chests, because openUI is overridden and never asks for a crafting type.
		return null;
	}
}
