/*
 * Item slot button bound to one inventory index. It re-reads that slot on every update(), and
 * releasing a touch selects the slot in the manager and refreshes all button states.
 */
package com.fentania.survival.screen.gui.inventory;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.fentania.survival.item.Inventory;

public class ItemButton extends SingularItemButton {
    private Array<ItemButtonListener> listeners = new Array<ItemButtonListener>();
    public boolean canSwap = true;
    private Inventory inventory;
    private InventoryManager manager;
    public int index;
    public ItemButton(Inventory _inventory, InventoryManager _manager, int _index) {
        // A null inventory gives an empty button, and later updates keep it empty.
        super(_inventory != null ? _inventory.getItem(_index) : null);
        inventory = _inventory;
        manager = _manager;
        index = _index;
        setWidth(SingularItemButton.WIDTH);
        setHeight(SingularItemButton.HEIGHT);
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event,x,y,pointer,button);

                // Returning true claims the touch, which is what makes touchUp reach this
                // listener.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // An occupied slot is always selectable; when canSwap is false, an empty slot is
                // selectable too. A swappable empty slot only triggers the state refresh.
                if((inventory != null && inventory.getItem(index) != null) || !canSwap) {
                    manager.setActiveItem(index);
                }
                manager.updateButtonStates();
            }
        });
    }

    public ItemButton(Inventory inventory, InventoryManager manager, int index, boolean canSwap) {
        this(inventory,manager,index);
        this.canSwap = canSwap;
    }

    public InventoryManager getManager() {
        return manager;
    }

    @Override
    public void update() {
        // The item is read from the inventory each time rather than cached, so after a move or
        // removal the button shows the slot's current content; super.update() then rebuilds the
        // image.
        if(inventory == null || inventory.getItem(index) == null) {
            setItem(null);
        }
        else {
            setItem(inventory.getItem(index));
        }
        super.update();
    }

    public void notifyListeners() {
        for(ItemButtonListener listener : listeners) {
            listener.changed(this);
        }
    }
}
