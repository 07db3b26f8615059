/*
 * A drop target that accepts any dragged payload, tinting its button red while hovered and white
 * again on reset. A drop only plays the pop sound and leaves the item to whatever the source's
 * dragStop does.
 */
package com.fentania.survival.screen.gui.inventory.dragdrop;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.fentania.survival.GdxGame;
import com.fentania.survival.screen.gui.inventory.SingularItemButton;
import com.fentania.survival.util.Resources;

public class TrashButtonTarget extends DragAndDrop.Target {

    private SingularItemButton targetButton;

    public TrashButtonTarget(SingularItemButton targetButton){
        super(targetButton);
        this.targetButton = targetButton;
    }

    @Override
    public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
        targetButton.setColor(Color.RED);
        // Returning true marks every payload as valid, so the larger valid drag actor is shown.
        return true;
    }

    @Override
    public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
        GdxGame.requestSoundPlay(Resources.getInstance().s_pop);
    }

    @Override
    public void reset(DragAndDrop.Source source, DragAndDrop.Payload payload) {
        targetButton.setColor(Color.WHITE);
    }
}
