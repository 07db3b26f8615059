/*
 * Builds the character window: a column of armor slot buttons, a 192-pixel CharacterPreview of the
 * player, a second column of slot buttons, and a detail panel with the selected item's info and an
 * unequip button. The clickable slot buttons sit in a ButtonGroup in the same order as the
 * player's armor array, so a button's position in the group is its armor index. Clicking a slot
 * fades the detail panel in or out; unequip clears the checked slot through the player and
 * refreshes that button; update re-reads every slot from the player.
 */
package com.fentania.survival.screen.gui.inventory;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fentania.survival.entity.Player;
import com.fentania.survival.item.ArmorItem;
import com.fentania.survival.item.Item;
import com.fentania.survival.screen.gui.ContentWindow;
import com.fentania.survival.util.Resources;

public class CharacterTable extends WindowTable {
    private Player player;
    private Table infoTable, itemTable;
    private ButtonGroup armorButtons;
    private SingularItemButton[] buttons;

    public CharacterTable(ContentWindow contentWindow, final Player player, InventoryManager manager) {
        super(contentWindow);
        this.player = player;

        setHeight(436f);

        setBackground(Resources.getInstance().guiSkin.getDrawable("window.0.0"));

        TextButton.TextButtonStyle tS = new TextButton.TextButtonStyle();
        tS.font = Resources.getInstance().tekton20;
        tS.up = Resources.getInstance().guiSkin.getDrawable("button.0.up");
        tS.down = Resources.getInstance().guiSkin.getDrawable("button.0.down");

        armorButtons = new ButtonGroup();
        // At most one slot can be checked and none is required, so getChecked() may return null
        // and the unequip handler has to allow for that.
        armorButtons.setMaxCheckCount(1);
        armorButtons.setMinCheckCount(0);
        // Checking a new slot unchecks the previous one instead of refusing the click.
        armorButtons.setUncheckLast(true);

        Table rightWrapper = new Table();
        Table leftWrapper = new Table();

        itemTable = new Table();
        itemTable.setBackground(Resources.getInstance().guiSkin.getDrawable("window.0.1"));

        itemTable.setVisible(false);

        infoTable = new Table();
        infoTable.setBackground(Resources.getInstance().guiSkin.getDrawable("window.2.0"));

        TextButton unequipButton = new TextButton("unequip", tS);
        unequipButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // indexOf gives -1 when nothing is checked, otherwise the button's group position,
                // which equals its armor index because buttons were added in armor array order.
                int armorType = armorButtons.getButtons().indexOf(armorButtons.getChecked(), true);
                // no armor slot selected
                if (armorType < 0) {
                    return;
                }
                // Null empties the slot; the button is then pointed at whatever the player now
                // holds there, so its icon matches the model and the detail panel fades out when
                // that is null.
                player.replaceArmor(armorType, null);
                SingularItemButton sButton = (SingularItemButton)armorButtons.getChecked();
                sButton.setItem(player.getArmor()[armorType]);
                sButton.update();
                updateItemTable(sButton.getItem());
            }
        });

        ArmorItem[] armor = player.getArmor();
        // One clickable button per armor slot, in the same order as the player's armor array.
        buttons = new SingularItemButton[armor.length];
        for (int i = 0; i < armor.length; i++) {
            buttons[i] = new SingularItemButton(armor[i]);

            final SingularItemButton button = buttons[i];

            rightWrapper.add(buttons[i]).width(75f).height(75f).pad(8f);
            rightWrapper.row();
            // This left-column button is not added to armorButtons and gets no click listener.
            SingularItemButton b = new SingularItemButton(armor[i]);
            leftWrapper.add(b).width(75f).height(75f).pad(8f);
            leftWrapper.row();

            buttons[i].addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Reads the button's item at click time, so it reflects later setItem calls
                    // rather than the item the button was built with.
                    updateItemTable(button.getItem());
                }
            });
            armorButtons.add(buttons[i]);
        }

        // Initial refresh so each button shows its starting armor.
        for (int i = 0; i < armorButtons.getButtons().size; i++) {
            ((SingularItemButton)armorButtons.getButtons().get(i)).update();
        }

        itemTable.add(unequipButton).width(225f).height(44.117645f).pad(16f).padTop(32f);
        itemTable.row();
        itemTable.add(infoTable).left().expand().fill().bottom().pad(16f);

        add(rightWrapper).expandY().fill().expand().pad(8f);
        add(new CharacterPreview(player)).width(192f).height(192f);
        add(leftWrapper).expand().fill().pad(16f);
        add(itemTable).expand().fill();
    }

    @Override
    public void open() {
    }

    @Override
    public void update() {
        for (int i = 0; i < armorButtons.getButtons().size; i++) {
            SingularItemButton button = (SingularItemButton)armorButtons.getButtons().get(i);
            // Relies on group position i matching armor index i, as set up in the constructor.
            button.setItem(player.getArmor()[i]);
            ((SingularItemButton)armorButtons.getButtons().get(i)).update();
        }
    }

    @Override
    public void close() {
    }

    /**
     * A null item starts a 0.2 s fade out; otherwise the item's info is written into infoTable and
     * the panel is made visible and faded in over 0.2 s.
     */
    private void updateItemTable(Item item) {
        if (item != null) {
            item.createInfoTable(item, infoTable);
            itemTable.setVisible(true);
            // When no action is running and the panel is not fully opaque, alpha is reset to 0 so
            // the fade starts from transparent; while a fade is still running the reset is skipped
            // so the current alpha does not snap to zero.
            if (itemTable.getActions().size == 0 && itemTable.getColor().a != 1f) {
                itemTable.addAction(Actions.alpha(0f));
            }
            itemTable.addAction(Actions.fadeIn(0.2f));
        } else {
            itemTable.addAction(Actions.sequence(Actions.fadeOut(0.2f)));
        }
    }
}
