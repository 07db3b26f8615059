/*
 * Base for tables shown inside a ContentWindow; it keeps that window for subclasses and requires
 * update, open and close hooks.
 */
package com.fentania.survival.screen.gui.inventory;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.fentania.survival.screen.gui.ContentWindow;

public abstract class WindowTable extends Table {
    protected ContentWindow contentWindow;
    public WindowTable(ContentWindow contentWindow) {
        this.contentWindow = contentWindow;
    }

    public abstract void update();

    public abstract void open();

    public abstract void close();
}
