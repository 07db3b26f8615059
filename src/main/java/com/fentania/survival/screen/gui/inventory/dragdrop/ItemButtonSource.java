/*
 * Drags an item between slots of a single inventory. dragStart empties the source slot and puts a
 * fresh instance of its item in the payload. dragStop writes that item back by swapping with the
 * target slot, adding it there, or restoring the source slot, then marks as active the slot where
 * it ended up.
 */
package com.fentania.survival.screen.gui.inventory.dragdrop;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.fentania.survival.item.Inventory;
import com.fentania.survival.item.Item;
import com.fentania.survival.screen.gui.inventory.InventoryManager;
import com.fentania.survival.screen.gui.inventory.ItemButton;
import com.fentania.survival.screen.gui.inventory.SingularItemButton;

public class ItemButtonSource extends DragAndDrop.Source {

    private ItemButton sourceButton;
    private InventoryManager manager;

    private Inventory inventory;

    public ItemButtonSource(InventoryManager manager, ItemButton sourceButton){
        super(sourceButton);
        this.manager = manager;
        this.sourceButton = sourceButton;

        this.inventory = manager.getInventory();
    }

    @Override
    public DragAndDrop.Payload dragStart(InputEvent event, float x, float y, int pointer) {
        DragAndDrop.Payload payload;

        // A null payload stops the drag from starting, so an empty slot cannot be dragged.
        if(this.sourceButton.getItem() == null){
            payload = null;
        }else{
            payload = new DragAndDrop.Payload();
            payload.setObject(sourceButton.getItem().createInstance());

            Item thisItem = sourceButton.getItem().createInstance();
            // The slot is cleared for the whole drag, so it shows empty while the item is in hand.
            inventory.setItem(sourceButton.index, null);

            Actor dragActor = new Image(thisItem.getTexture());
            dragActor.setScale(3);
            payload.setDragActor(dragActor);

            Actor validActor = new Image(thisItem.getTexture());
            validActor.setScale(4);
            payload.setValidDragActor(validActor);

            Actor invalidActor = new Image(thisItem.getTexture());
            invalidActor.setScale(3);
            payload.setInvalidDragActor(invalidActor);
        }

        return payload;
    }

    @Override
    public void dragStop(InputEvent event, float x, float y, int pointer, DragAndDrop.Payload payload, DragAndDrop.Target target) {
        Item payloadItem = (Item)payload.getObject();

        if(target != null){

            if (target.getActor() instanceof ItemButton) {
                ItemButton targetButton = (ItemButton)target.getActor();
                // An occupied target swaps unless the items are equal and neither the payload
                // stack nor the target stack is at its max.
                if(targetButton.getItem() != null && (payloadItem.count >= payloadItem.getMaxStack() ||!targetButton.getItem().equals(payloadItem) || targetButton.getItem().count >= targetButton.getItem().getMaxStack())){
                    //switch ItemButtons
                    Item targetItem = targetButton.getItem().createInstance();

                    // targetItem was taken before this write so it is not lost, and the two items
                    // trade slots.
                    inventory.setItem(targetButton.index, payloadItem.createInstance());
                    inventory.setItem(sourceButton.index, targetItem);

                    manager.setActiveItem(targetButton.index);
                }else{
                    //add item to the target slot, or put it back if that fails
                    if(inventory.addItem(payloadItem, targetButton.index)) manager.setActiveItem(targetButton.index);
                    else {
                        // This branch is reached when addItem rejects the payload, which then goes
                        // back to its source slot.
                        inventory.setItem(sourceButton.index, payloadItem);
                        manager.setActiveItem(sourceButton.index);
                    }
                }
            }else if(target.getActor() instanceof SingularItemButton){
            }
        }else{
            // With no target the item returns to its slot. A target whose actor is not an
            // ItemButton writes nothing back, so the item cleared in dragStart stays out of the
            // inventory.
            inventory.setItem(sourceButton.index, payloadItem);
            manager.setActiveItem(sourceButton.index);
        }

    }
}
