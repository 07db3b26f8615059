/*
 * Base for interactable objects that open a GUI window once an interaction finishes. Interacting
 * starts a timed tile interaction with a cast bar, and when it completes it calls openUI. By
 * default that opens the crafting window for the subclass's getCraftingType.
 */
package com.fentania.survival.level.tile.object;

import com.fentania.survival.entity.Creature;
import com.fentania.survival.entity.interact.InteractEvent;
import com.fentania.survival.entity.interact.TileInteract;
import com.fentania.survival.item.Crafting;
import com.fentania.survival.level.Level;
import com.fentania.survival.level.tile.TileObject;
import com.fentania.survival.screen.gui.ContentWindow;

public abstract class UITile extends TileObject {

	public UITile(int id, int[] cd, boolean solid, boolean connections) {
		super(id, cd, solid, connections);
	}
	
	@Override
	public boolean isInteractable() {
		return true;
	}
	
	public void openUI(Creature creature, Level level, int x, int y) {
		// The level's player, not the creature that acted, is handed to the window.
		level.getGameWorld().getScreen().getContentWindow().openWindow(ContentWindow.WindowType.crafting, getCraftingType(), level.getPlayer());
	}
	
	@Override
	public InteractEvent createInteractEvent(Creature creature, Level level, int x, int y) {
		// The timing comes from getInteractSpeed.
		return new TileInteract(TILE_INTERACT, creature, level, this, x, y, getInteractSpeed()) {
			@Override
			public void onFinish(int x, int y) {
				UITile.this.openUI(this.creature, level, x, y);
			}
			@Override
			public boolean drawCastBar() {
				return true;
			}
		};
	}
	public abstract Crafting.CraftingType getCraftingType();

}
