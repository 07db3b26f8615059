/*
 * Moves an item by drag and drop from a slot of one inventory into a slot of the same inventory or
 * of a second one. dragStart empties the source slot and carries a fresh instance of its item in
 * the payload. dragStop then swaps, stacks or returns that item, picking the inventory by which
 * manager owns the target button, and finally has both managers broadcast an update.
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

public class InterInventoryItemButtonSource extends DragAndDrop.Source{

    private ItemButton sourceButton;
    /**
     * These are compared by reference with the target button's manager to choose which inventory a
     * drop writes to.
     */
    private InventoryManager thisManager, thatManager;

    private Inventory thisInventory, thatInventory;

    public InterInventoryItemButtonSource(ItemButton sourceButton, InventoryManager thisManager, InventoryManager thatManager){
        super(sourceButton);
        this.sourceButton = sourceButton;

        this.thisManager = thisManager;
        this.thatManager = thatManager;

        this.thisInventory = thisManager.getInventory();
        this.thatInventory = thatManager.getInventory();
    }

    @Override
    public DragAndDrop.Payload dragStart(InputEvent event, float x, float y, int pointer) {
        DragAndDrop.Payload payload;

        // A null payload means no drag starts, so an empty slot cannot be dragged.
        if(this.sourceButton.getItem() == null){
            payload = null;
        }else{
            payload = new DragAndDrop.Payload();
            payload.setObject(sourceButton.getItem().createInstance());

            Item thisItem = sourceButton.getItem().createInstance();
            // The slot stays empty for the whole drag, and dragStop decides where the item goes.
            thisInventory.setItem(sourceButton.index, null);

            Actor dragActor = new Image(thisItem.getTexture());
            dragActor.setScale(3);
            payload.setDragActor(dragActor);

            Actor validActor = new Image(thisItem.getTexture());
            // This image is shown larger than the normal drag image while the pointer is over a
            // target that accepts the drop.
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

            ItemButton targetButton = (ItemButton)target.getActor();
            // Swap when the target is occupied and stacking is impossible: the payload stack is
            // full, the items are not equal, or the target stack is full. For example, 64 of an
            // item whose max stack is 64 swaps onto any occupied slot, while 5 dropped on 10 of an
            // equal item goes to addItem.
            if(targetButton.getItem() != null && (payloadItem.count >= payloadItem.getMaxStack() || !targetButton.getItem().equals(payloadItem) || targetButton.getItem().count >= targetButton.getItem().getMaxStack())){
                //switch ItemButtons
                Item targetItem = targetButton.getItem().createInstance();

                // targetItem was taken before either write so it is not lost, and it always lands
                // in this inventory's source slot.
                if(targetButton.getManager() == thisManager){
                    thisInventory.setItem(targetButton.index, payloadItem.createInstance());
                    thisInventory.setItem(sourceButton.index, targetItem);
                    thisManager.setActiveItem(targetButton.index);
                }else if(targetButton.getManager() == thatManager){
                    thatInventory.setItem(targetButton.index, payloadItem.createInstance());
                    thisInventory.setItem(sourceButton.index, targetItem);
                    thatManager.setActiveItem(targetButton.index);
                }

            }else{
                //add item to the target slot, or put it back if that fails
                if(targetButton.getManager() == thisManager){
                    // When addItem rejects the payload, the item goes back to its source slot in
                    // this inventory.
                    if(thisInventory.addItem(payloadItem, targetButton.index)) thisManager.setActiveItem(targetButton.index);
                    else {
                        thisInventory.setItem(sourceButton.index, payloadItem);
                        thisManager.setActiveItem(sourceButton.index);
                    }
                }else if(targetButton.getManager() == thatManager){
                    if(thatInventory.addItem(payloadItem, targetButton.index)) thatManager.setActiveItem(targetButton.index);
                    else {
                        thisInventory.setItem(sourceButton.index, payloadItem);
                        thisManager.setActiveItem(sourceButton.index);
                    }
                }
            }
        }else{
            // Dropped on no target, the item returns to the slot it came from.
            thisInventory.setItem(sourceButton.index, payloadItem);
            thisManager.setActiveItem(sourceButton.index);
        }

        thisManager.broadcastUpdate();
        thatManager.broadcastUpdate();
    }
}
