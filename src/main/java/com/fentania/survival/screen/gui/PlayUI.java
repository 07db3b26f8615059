/*
 * Builds the top-left play HUD: one ItemButton for each column of the creature's inventory width,
 * a button that opens the inventory window, and a stat table holding health and hunger bars.
 * Clicking a slot button makes that slot the creature's active item. The slot buttons are handed
 * to the InventoryManager as a grid with a single row. The getters expose the bars so callers can
 * refresh them with update.
 */
package com.fentania.survival.screen.gui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fentania.survival.entity.Creature;
import com.fentania.survival.entity.Player;
import com.fentania.survival.screen.PlayScreen;
import com.fentania.survival.screen.gui.inventory.InventoryManager;
import com.fentania.survival.screen.gui.inventory.ItemButton;
import com.fentania.survival.util.Resources;

public class PlayUI extends Table {
	private PlayScreen screen;
	private Creature creature;
	private Table statTable;
	private Button expand;
	private ItemButton topBar[];
	private StatBar heartBar, hungerBar;
	
	public PlayUI(PlayScreen screen, Creature creature, InventoryManager manager) {
		this.screen = screen;
		this.creature = creature;
		
		top();
		left();
		setFillParent(true);
		// The size is set explicitly as well as fill-parent, so the table has stage dimensions
		// before it is added to a parent.
		setSize(screen.getStage().getWidth(), screen.getStage().getHeight());
		
		statTable = new Table();
		
		expand = new Button(Resources.getInstance().guiSkin.getDrawable("button.0.up"), Resources.getInstance().guiSkin.getDrawable("button.0.down"));
		expand.add(new Image(Resources.getInstance().guiSkin.getDrawable("dots"))).width(37).height(37);
		expand.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The creature is cast to Player here, so a non-Player creature throws
				// ClassCastException on click.
				screen.getContentWindow().openWindow(ContentWindow.WindowType.inventory, (Player)creature);
			}
		});
		
		topBar = new ItemButton[creature.getInventory().getWidth()];
		for(int i=0;i<topBar.length;i++) {
			// The anonymous listener needs a final copy of the loop counter, and it reads the
			// button's own index when the click happens.
			final int index = i;
			topBar[i] = new ItemButton(creature.getInventory(), manager, i, false);
			topBar[i].addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					creature.setActiveItem(topBar[index].index);
				}
			});
			
			add(topBar[i]).pad(3).width(ItemButton.WIDTH).height(ItemButton.HEIGHT).top();
		}
		
		add(expand).pad(3).width(75).height(75).top();
		
		heartBar = new StatBar.HealthBar(creature);
		statTable.add(heartBar);
		statTable.row();
		hungerBar = new StatBar.HungerBar(creature);
		statTable.add(hungerBar);
		
		// The stat table follows the slot buttons and the expand button in the same single row.
		add(statTable).center().padTop(14).padRight(30);
		
		// Wrapping the slot buttons as one row of a two-dimensional array matches the grid form
		// the manager takes.
		manager.registerButtons(new ItemButton[][]{topBar});
	}
	
	public StatBar getHeartBar() {
		return heartBar;
	}
	
	public StatBar getHungerBar() {
		return hungerBar;
	}
}
