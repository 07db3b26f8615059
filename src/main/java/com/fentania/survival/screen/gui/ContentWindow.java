/*
 * Hosts tabbed WindowTable pages in one window that pauses the play screen while shown. openWindow
 * closes any current contents, then a WindowType constant adds its tabs, opens each one and calls
 * open, which pauses the screen, shows the window and selects tab 0. Tab buttons and pages are
 * appended together, so a button's position in the ButtonGroup is the index of its page in tabs.
 * close unpauses, closes every tab, drops all tab state and hides the window, and update forwards
 * to every tab.
 */
package com.fentania.survival.screen.gui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.fentania.survival.entity.Player;
import com.fentania.survival.item.Crafting;
import com.fentania.survival.item.Inventory;
import com.fentania.survival.level.tile.object.ChestObject;
import com.fentania.survival.screen.PlayScreen;
import com.fentania.survival.screen.gui.inventory.CharacterTable;
import com.fentania.survival.screen.gui.inventory.ChestTable;
import com.fentania.survival.screen.gui.inventory.CraftingTable;
import com.fentania.survival.screen.gui.inventory.InventoryManager;
import com.fentania.survival.screen.gui.inventory.InventoryTable;
import com.fentania.survival.screen.gui.inventory.WindowTable;
import com.fentania.survival.util.Resources;

public class ContentWindow extends Window {
	public static final float TAB_BUTTON_WIDTH = 192;
	
	private PlayScreen screen;
	private Array<WindowTable> tabs;
	private ButtonGroup tabGroup;
	private Table bar, tabContent;
	private TextButton.TextButtonStyle tabButtonStyle;
	private InventoryManager manager;
	private Table barButtons;
	
	public ContentWindow(PlayScreen screen, WindowStyle style, InventoryManager manager) {
		super("", style);
		
		this.manager = manager;
		
		setBackground(Resources.getInstance().guiSkin.getDrawable("window.0.0"));
		top();
		setKeepWithinStage(true);
		
		this.screen = screen;
		tabs = new Array<WindowTable>();
		tabGroup = new ButtonGroup();
		// Exactly one tab button stays checked; with uncheck-last, clicking another button moves
		// the check to it instead of refusing the click.
		tabGroup.setMaxCheckCount(1);
		tabGroup.setMinCheckCount(1);
		tabGroup.setUncheckLast(true);
		barButtons = new Table();
		
		ImageButton closeButton = new ImageButton(Resources.getInstance().guiSkin.getDrawable("cross.0"));
		// Removing the ImageButton's default child lets a fixed 75x75 Image stand in its place.
		closeButton.clear();
		closeButton.add(new Image(Resources.getInstance().guiSkin.getDrawable("cross.0"))).width(75).height(75);
		closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				ContentWindow.this.close();
			}
		});
		
		bar = new Table();
		bar.setBackground(Resources.getInstance().guiSkin.getDrawable("window.2.0"));
		bar.add(closeButton).width(75).height(75).pad(8).left();
		bar.add(barButtons);
		tabContent = new Table();
		
		tabButtonStyle = new TextButton.TextButtonStyle();
		tabButtonStyle.font = Resources.getInstance().tekton24;
		tabButtonStyle.up = Resources.getInstance().guiSkin.getDrawable("button.0.up");
		tabButtonStyle.down = Resources.getInstance().guiSkin.getDrawable("button.0.down");
		tabButtonStyle.checked = Resources.getInstance().guiSkin.getDrawable("button.0.down");
		
		add(bar).top().fillX();
		row();
		add(tabContent).fill().expand().center();
	}
	
	public void addTab (String tabName, WindowTable table) {
		// Tabs are only accepted while the window is hidden, so they must be added before open;
		// later calls are silently ignored.
		if(!this.isVisible()) {
			final TextButton button = new TextButton(tabName, tabButtonStyle);
			tabGroup.add(button);
			button.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// The identity lookup in the group gives the same index as the page in tabs,
					// since both lists grow and are cleared together.
					int index = tabGroup.getButtons().indexOf(button, true);
					setTab(index);
				}
			});
			
			tabs.add(table);
			
			barButtons.add(button).width(TAB_BUTTON_WIDTH).height(64).pad(16);
		}
	}
	
	@Override
	public void clear() {
		tabs.clear();
		tabGroup.clear();
		barButtons.clear();
		tabContent.clear();
	}
	
	public void setTab(int index) {
		// Indexes at or beyond the number of tabs leave the current content unchanged.
		if(index < tabs.size) {
			tabContent.clear();
			tabContent.add(tabs.get(index)).fill().expand().center();
		}
	}
	
	public void openWindow(WindowType type, Object... args) {
		// Closing first unpauses, closes and clears the old tabs and hides the window, so the new
		// type starts from no tabs and its addTab calls are accepted.
		if(isVisible()) this.close();
		
		type.open(this, args);
	}

	public void open() {
		screen.setPause(true, false);
		
		this.setVisible(true);
		
		// With no tabs the content area stays empty.
		if(tabs.size > 0) setTab(0);
	}
	
	public void close() {
		screen.setPause(false, false);
		
		// Tabs are closed before clear because clear drops the only references to them.
		for(int i=0;i<tabs.size;i++) tabs.get(i).close();
		this.clear();
		this.setVisible(false);
	}
	
	public void update() {
		for(int i=0;i<tabs.size;i++) tabs.get(i).update();
	}
	
	/**
	 * Each constant reads args by position: inventory needs a Player at 0, chest a ChestObject
	 * then an Inventory, and crafting a CraftingType then a Player; a wrong type throws
	 * ClassCastException and too few args throw ArrayIndexOutOfBoundsException.
	 */
	public static enum WindowType {
		inventory {
			@Override
			public void open(ContentWindow window, Object... args) {
				Player player = (Player)args[0];
				
				// Added in this order, the first tab here is the one shown on open.
				window.addTab("包裹", new InventoryTable(window, player, window.manager));
				window.addTab("制作", new CraftingTable(window, Crafting.CraftingType.player, player.getInventory(), window.manager));
				window.addTab("角色", new CharacterTable(window, player, window.manager));
				
				super.open(window);
			}
		},
		chest {
			@Override
			public void open(ContentWindow window, Object... args) {
				ChestObject chest = (ChestObject)args[0];
				Inventory inventory = (Inventory)args[1];
				
				window.addTab("Chest", new ChestTable(window, chest, inventory, window.manager));
				
				super.open(window, args);
			}
		},
		crafting {
			@Override
			public void open(ContentWindow window, Object... args) {
				Crafting.CraftingType type = (Crafting.CraftingType)args[0];
				Player player = (Player)args[1];
				
				window.addTab(type.name, new CraftingTable(window, type, player.getInventory(), window.manager));
				
				super.open(window, args);
			}
		};
		
		/**
		 * Every tab is opened before window.open, which then shows tab 0.
		 */
		public void open(ContentWindow window, Object... args) {
			for(int i=0;i<window.tabs.size;i++) window.tabs.get(i).open();
			window.open();
		}
	}
}
