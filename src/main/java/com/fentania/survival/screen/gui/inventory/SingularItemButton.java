/*
 * Square 75-by-75 button that shows one item's texture, with the stack count drawn in its
 * bottom-right corner for stackable items. setItem only stores the item; the image changes when
 * update() rebuilds it.
 */
package com.fentania.survival.screen.gui.inventory;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fentania.survival.item.Item;
import com.fentania.survival.util.Resources;

public class SingularItemButton extends Button {
    public static final int WIDTH = 75;
    public static final int HEIGHT = 75;
    private Item item;
    public SingularItemButton(Item item) {
        super(Resources.getInstance().guiSkin.getDrawable("button.0.up"), Resources.getInstance().guiSkin.getDrawable("button.0.down"),
                Resources.getInstance().guiSkin.getDrawable("button.0.down"));
        this.item = item;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The count is drawn after the button so it sits on top of the item image.
        super.draw(batch, parentAlpha);
        if(item != null && item.isStackable() && isVisible()) {
            BitmapFont font = Resources.getInstance().survivant30;
            // Uses parentAlpha so the count fades with its parent, then restores opaque white
            // because the font is shared through Resources.
            font.setColor(1,1,1,parentAlpha);
            String seq = Integer.toString(item.count);
            GlyphLayout bounds = new GlyphLayout(Resources.getInstance().survivant30, seq);
            // Right-aligned using the measured text width: if "12" is 20 px wide, it starts at x +
            // 55; the baseline sits 3 px above the text height.
            font.draw(batch,seq,getX()+WIDTH-bounds.width,getY()+bounds.height+3);
            font.setColor(1,1,1,1);
        }
    }

    public void update() {
        // Clearing first stops repeated updates from stacking one image per call.
        clearChildren();
        if(item != null) {
            Image img = new Image(item.getTexture());
            add(img).width(WIDTH).height(HEIGHT);
        }
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }
}
