/*
 * Callback registered through InventoryManager.addListener that receives the index of the newly
 * active slot.
 */
package com.fentania.survival.screen.gui.inventory;

public interface ManagerChangeListener {
    public void setToActive(int index);
}
