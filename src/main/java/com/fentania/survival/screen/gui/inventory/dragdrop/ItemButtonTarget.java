/*
 * Highlights a slot while a dragged payload hovers over it: drag tints the slot green and accepts
 * the payload, and reset turns it white again.
 */
package com.fentania.survival.screen.gui.inventory.dragdrop;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.fentania.survival.screen.gui.inventory.ItemButton;

/**
 * Drop target for an inventory slot. The source's dragStop writes the inventory, so dropping here
 * changes nothing.
 */
public class ItemButtonTarget extends DragAndDrop.Target {

    private ItemButton targetButton;

    public ItemButtonTarget(ItemButton targetButton){
        super(targetButton);
        this.targetButton = targetButton;
    }

    @Override
    public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
        // Accepting every source and payload means any item may be dropped on any slot; the tint
        // is set again on each move over the target.
        targetButton.setColor(Color.GREEN);
        return true;
    }

    @Override
    public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
    }

    @Override
    public void reset(DragAndDrop.Source source, DragAndDrop.Payload payload) {
        // DragAndDrop calls reset when the payload leaves this target or the drag ends, so the
        // green tint does not outlive the hover.
        targetButton.setColor(Color.WHITE);
    }
}
