/*
 * Shows a chest's inventory and the player's inventory side by side in a half-split pane and wires
 * drag and drop between them. Every item button on each side becomes both a drag source, which
 * holds its own side's manager and the other side's manager, and a drop target. The chest gets a
 * new InventoryManager made for this table, while the player's buttons are registered with the
 * shared manager passed in and are taken off it again in close.
 */
package com.fentania.survival.screen.gui.inventory;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.fentania.survival.item.Inventory;
import com.fentania.survival.level.tile.object.ChestObject;
import com.fentania.survival.screen.gui.ContentWindow;
import com.fentania.survival.screen.gui.inventory.dragdrop.InterInventoryItemButtonSource;
import com.fentania.survival.screen.gui.inventory.dragdrop.ItemButtonTarget;
import com.fentania.survival.util.Resources;

public class ChestTable extends WindowTable {
    private ChestObject chest;
    private Inventory inventory;
    private InventoryManager chestManager, inventoryManager;
    private InventoryScroller chestScroller, inventoryScroller;
    private HalfSplitPane splitPane;
    private DragAndDrop dragDrop;

    public ChestTable(ContentWindow contentWindow, ChestObject _chest, Inventory _inventory, InventoryManager _manager) {
        super(contentWindow);
        chest = _chest;
        inventory = _inventory;
        inventoryManager = _manager;

        // Created per table for the chest, unlike inventoryManager, which is passed in and shared
        // beyond this window.
        chestManager = new InventoryManager(chest.getInventory());

        ScrollPane.ScrollPaneStyle scrollStyle = new ScrollPane.ScrollPaneStyle();
        scrollStyle.vScrollKnob = Resources.getInstance().guiSkin.getDrawable("scroll.0");

        chestScroller = new InventoryScroller(scrollStyle, chest.getInventory(), chestManager);
        inventoryScroller = new InventoryScroller(scrollStyle, inventory, inventoryManager);

        splitPane = new HalfSplitPane(0.5f, 0.5f, chestScroller, inventoryScroller);

        dragDrop = new DragAndDrop();

        ItemButton[]
                chestButtons = chestScroller.getButtons(),
                inventoryButtons = inventoryScroller.getButtons();

        // From here on the shared manager refreshes these buttons on every broadcastUpdate; close
        // removes them again, so the two calls must stay paired.
        inventoryManager.registerButtons(inventoryButtons);
        // Hands the chest's inventory the manager created above.
        chest.getInventory().setManager(chestManager);

        for (int i = 0; i < chestButtons.length; i++) {
            // Arguments are this side's manager first and the other side's second; the loop below
            // passes them the other way round for the player's buttons.
            dragDrop.addSource(new InterInventoryItemButtonSource(chestButtons[i], chestManager, inventoryManager));
            dragDrop.addTarget(new ItemButtonTarget(chestButtons[i]));
        }
        for (int i = 0; i < inventoryButtons.length; i++) {
            dragDrop.addSource(new InterInventoryItemButtonSource(inventoryButtons[i], inventoryManager, chestManager));
            dragDrop.addTarget(new ItemButtonTarget(inventoryButtons[i]));
        }

        add(splitPane).expand().fill().pad(10f);
    }

    @Override
    public void open() {
    }

    @Override
    public void close() {
        inventoryManager.removeButtons(inventoryScroller.getButtons());
    }

    @Override
    public void update() {
    }
}
