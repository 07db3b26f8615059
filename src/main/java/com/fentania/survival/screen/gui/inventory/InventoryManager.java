/*
 * Keeps the active slot index for one inventory and the set of ItemButtons that show it.
 * broadcastUpdate refreshes every registered button; updateButtonStates checks only the buttons
 * whose index equals the active slot; setActiveItem changes that slot, syncs the check states and
 * notifies each ManagerChangeListener. Windows register their buttons here and remove them when
 * they close.
 */
package com.fentania.survival.screen.gui.inventory;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.fentania.survival.item.Inventory;
import com.fentania.survival.item.Item;

import java.util.ArrayList;

public class InventoryManager extends Table {
    Array<ManagerChangeListener> listeners = new Array<ManagerChangeListener>();
    Array<ItemButton> buttons = new Array<ItemButton>();
    /**
     * Slot index into the inventory, not an item; starts at slot 0.
     */
    private int activeItem = 0;
    protected Inventory inventory;

    public InventoryManager(Inventory inventory) {
        this.inventory = inventory;
    }

    public void broadcastUpdate() {
        for (int i = 0; i < buttons.size; i++) {
            buttons.get(i).update();
        }
        // Resets the selection to slot 0 only when the active slot is empty and at or past the
        // inventory width; with width 10, for example, an empty slot 12 resets but an empty slot 3
        // stays.
        if (getActiveItem() == null && getActiveItemIndex() >= inventory.getWidth()) {
            setActiveItem(0);
        }
    }

    public void registerButtons(ItemButton[]... buttons) {
        for (int i = 0; i < buttons.length; i++) {
            ItemButton[] list = buttons[i];
            for (int j = 0; j < list.length; j++) {
                registerButton(list[j]);
            }
        }
        // Syncs check states after adding, so new buttons for the active slot show as checked.
        updateButtonStates();
        broadcastUpdate();
    }
    public void registerButton(ItemButton button) {
        buttons.add(button);
    }
    public void removeButtons(ItemButton[]... buttons) {
        for (int i = 0; i < buttons.length; i++) {
            ItemButton[] list = buttons[i];
            for (int j = 0; j < list.length; j++) {
                removeButton(list[j]);
            }
        }
        updateButtonStates();
        broadcastUpdate();
    }
    public void removeButton(ItemButton button) {
        buttons.removeValue(button, true);
    }
    /**
     * Returns a new list of every registered button showing the given slot; it is empty when none
     * match.
     */
    public ArrayList<ItemButton> getButtons(int index) {
        ArrayList<ItemButton> buttons = new ArrayList<ItemButton>();
        for (ItemButton button : this.buttons) {
            if (button.index == index) {
                buttons.add(button);
            }
        }
        return buttons;
    }

    public void updateButtonStates() {
        for (ItemButton button : buttons) {
            if (button != null) {
                // Buttons for any other slot are unchecked, and the active slot's buttons are set
                // checked only when they are not already.
                if (activeItem != button.index) {
                    button.setChecked(false);
                } else if (!button.isChecked()) {
                    button.setChecked(true);
                }
            }
        }
    }

    public void addListener(ManagerChangeListener listener) {
        listeners.add(listener);
    }
    public void removeListener(ManagerChangeListener listener) {
        listeners.removeValue(listener, true);
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }
    public Inventory getInventory() {
        return inventory;
    }

    public Item getActiveItem() {
        return this.inventory.getItem(activeItem);
    }
    public int getActiveItemIndex() {
        return activeItem;
    }
    public void setActiveItem(int activeItem) {
        this.activeItem = activeItem;
        // Check states are updated before the listeners run, so they see the new selection; the
        // index is not range-checked here.
        updateButtonStates();
        for (int i = 0; i < listeners.size; i++) {
            listeners.get(i).setToActive(activeItem);
        }
    }
}
