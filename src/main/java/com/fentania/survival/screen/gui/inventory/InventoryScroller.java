/*
 * Builds a vertically scrolling grid with one item button per inventory slot, laid out in rows as
 * wide as the inventory, and hands the buttons to the manager so it can track and refresh them.
 * Horizontal scrolling is off, and the vertical bar stays visible and is drawn over the grid on
 * the left.
 */
package com.fentania.survival.screen.gui.inventory;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.fentania.survival.item.Inventory;
import com.fentania.survival.util.Resources;

public class InventoryScroller extends ScrollPane {
    private Inventory inventory;
    private ItemButton[] itemButtons;
    private Table buttonTable;

    public InventoryScroller(ScrollPaneStyle style, Inventory inventory, InventoryManager manager) {
        super(null, style);
        this.inventory = inventory;
        setFlickScroll(true);
        setScrollingDisabled(true,false);
        setFadeScrollBars(false);
        setScrollbarsOnTop(true);
        setScrollBarPositions(false,false);
        itemButtons = new ItemButton[inventory.getSize()];
        buttonTable = new Table();
        buttonTable.setBackground(Resources.getInstance().guiSkin.getDrawable("window.0.1"));
        int count = 0;
        for(int i = 0; i < itemButtons.length; i++) {
            itemButtons[i] = new ItemButton(inventory,manager,i,true);
            buttonTable.add(itemButtons[i]).width(ItemButton.WIDTH).height(ItemButton.HEIGHT).pad(3);
            // Breaks a row after every inventory-width buttons: with width 5, count runs 0,1,2,3,4
            // and the fifth button (count 4, 4 % 4 == 0) triggers row() and resets count.
            if(count != 0 && count%(inventory.getWidth()-1) == 0) {
                count = 0;
                buttonTable.row();
            }
            else {
                count++;
            }
        }
        // Registered here so the manager refreshes these buttons; InventoryTable only adds
        // drag-and-drop to them.
        manager.registerButtons(itemButtons);
        setWidget(buttonTable);
    }

    public ItemButton[] getButtons() {
        return itemButtons;
    }
}
