/*
 * Lays out two actors side by side, each taking a set fraction of this group's width and all of
 * its height. widget1 starts at the left edge and widget2 starts where widget1 ends; the setters
 * swap child actors and invalidate so layout runs again. With width 800 and splits 0.5 and 0.5,
 * for example, widget1 covers 0 to 400 and widget2 covers 400 to 800.
 */
package com.fentania.survival.screen.gui.inventory;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;

public class HalfSplitPane extends WidgetGroup {
    /**
     * Fractions of the total width; they are not normalized, so fractions that add up to more than
     * 1 push widget2 past the right edge.
     */
    private float split1, split2;
    private Actor widget1, widget2;
    private Rectangle widget1Bounds, widget2Bounds;

    public HalfSplitPane(float split1, float split2, Actor widget1, Actor widget2) {
        this.split1 = split1;
        this.split2 = split2;
        this.widget1 = widget1;
        this.widget2 = widget2;
        widget1Bounds = new Rectangle();
        widget2Bounds = new Rectangle();
        setWidget1(widget1);
        setWidget2(widget2);
    }

    public HalfSplitPane(float split1, float split2) {
        this(split1, split2, null, null);
    }

    @Override
    public void layout() {
        calcBounds();
        if (widget1 != null) {
            widget1.setBounds(widget1Bounds.x, widget1Bounds.y, widget1Bounds.width, widget1Bounds.height);
            // Lays the child out at once so its contents fit the bounds just given.
            if (widget1 instanceof Layout) {
                ((Layout)widget1).layout();
            }
        }
        if (widget2 != null) {
            widget2.setBounds(widget2Bounds.x, widget2Bounds.y, widget2Bounds.width, widget2Bounds.height);
            if (widget2 instanceof Layout) {
                ((Layout)widget2).layout();
            }
        }
    }

    public void calcBounds() {
        float width = getWidth();
        float height = getHeight();
        float w1 = width * split1, w2 = width * split2;
        // Both bounds start at y 0 and use the full height; only x and width differ.
        widget1Bounds.set(0f, 0f, w1, height);
        widget2Bounds.set(w1, 0f, w2, height);
    }

    public Actor getWidget1() {
        return widget1;
    }
    public Actor getWidget2() {
        return widget2;
    }
    public void setWidget1(Actor widget1) {
        // The old child is removed before the new one is added, and null leaves that side empty.
        if (this.widget1 != null) {
            removeActor(this.widget1);
        }
        this.widget1 = widget1;
        if (widget1 != null) {
            addActor(widget1);
        }
        invalidate();
    }
    public void setWidget2(Actor widget2) {
        if (this.widget2 != null) {
            removeActor(this.widget2);
        }
        this.widget2 = widget2;
        if (widget2 != null) {
            addActor(widget2);
        }
        invalidate();
    }
}
