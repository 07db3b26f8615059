/*
 * Callback that receives the ItemButton passed to ItemButton.notifyListeners.
 */
package com.fentania.survival.screen.gui.inventory;

public interface ItemButtonListener {
    public void changed(ItemButton itemButton);
}
