/*
 * Lays out the inventory window: the scrolling grid of every slot on the left, and on the right a
 * bar repeating the first inventory-width slots, an Equip button, an info table for the selected
 * item and a trash drop target. Every slot button in both halves is a drag source and drop target
 * in one shared DragAndDrop. Both button sets and a selection listener are registered with the
 * shared InventoryManager, which holds the active item; close() unregisters them again.
 */
package com.fentania.survival.screen.gui.inventory;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.fentania.survival.entity.Player;
import com.fentania.survival.item.ArmorItem;
import com.fentania.survival.item.Inventory;
import com.fentania.survival.screen.gui.ContentWindow;
import com.fentania.survival.screen.gui.inventory.dragdrop.ItemButtonSource;
import com.fentania.survival.screen.gui.inventory.dragdrop.ItemButtonTarget;
import com.fentania.survival.screen.gui.inventory.dragdrop.TrashButtonTarget;
import com.fentania.survival.util.Resources;

public class InventoryTable extends WindowTable {
    private Player player;
    private InventoryManager manager;
    private Inventory inventory;
    private DragAndDrop dragDrop;
    private InventoryScroller inventoryScroller;
    private ItemButton[] barButtons;
    private SingularItemButton trashButton;
    private Table barTable, infoTable;
    private TextButton equipButton;
    private HalfSplitPane splitPane;
    private ManagerChangeListener listener;

    public InventoryTable(ContentWindow contentWindow, Player player, InventoryManager _manager) {
        super(contentWindow);
        this.player = player;
        manager = _manager;
        inventory = manager.getInventory();
        dragDrop = new DragAndDrop();
        // Dragging starts after 10 ms of holding, and starting a drag cancels other actors' touch
        // focus, so the scroll pane stops scrolling during the drag.
        dragDrop.setDragTime(10);
        dragDrop.setCancelTouchFocus(true);
        ScrollPane.ScrollPaneStyle scrollStyle = new ScrollPane.ScrollPaneStyle();
        scrollStyle.vScrollKnob = Resources.getInstance().guiSkin.getDrawable("scroll.0");
        inventoryScroller = new InventoryScroller(scrollStyle,inventory,manager);
        barButtons = new ItemButton[inventory.getWidth()];
        // Holds no item, so it shows only the rubbish image; its TrashButtonTarget is what
        // receives drops.
        trashButton = new SingularItemButton(null);
        trashButton.add(new Image(Resources.getInstance().guiSkin.getDrawable("rubbish.up"))).width(37).height(37);
        dragDrop.addTarget(new TrashButtonTarget(trashButton));
        barTable = new Table();
        infoTable = new Table();
        TextButton.TextButtonStyle equipStyle = new TextButton.TextButtonStyle();
        equipStyle.font = Resources.getInstance().tekton24;
        equipStyle.up = Resources.getInstance().guiSkin.getDrawable("button.0.up");
        equipStyle.down = Resources.getInstance().guiSkin.getDrawable("button.0.down");
        equipStyle.disabled = Resources.getInstance().guiSkin.getDrawable("button.disabled");
        equipButton = new TextButton("Equip",equipStyle);
        equipButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only armor can be equipped; for any other active item the click does nothing.
                if(manager.getActiveItem() instanceof ArmorItem) {
                    ArmorItem armor = (ArmorItem)manager.getActiveItem();
                    // The slot is emptied before the armor goes to the player. broadcastUpdate and
                    // contentWindow.update then redraw, and re-selecting the same index makes the
                    // listener show whatever that slot now holds.
                    inventory.removeItem(manager.getActiveItemIndex());
                    player.replaceArmor(armor.getType().id,armor);
                    manager.broadcastUpdate();
                    contentWindow.update();
                    manager.setActiveItem(manager.getActiveItemIndex());
                }
            }
        });
        // Same row-break counting as InventoryScroller; because the bar holds exactly
        // inventory-width buttons, row() fires only after the last one.
        int count = 0;
        for(int i = 0; i < barButtons.length; i++) {
            // Bar button i shows inventory slot i, the same slot as grid button i, so both views
            // of a slot stay in step through the manager.
            barButtons[i] = new ItemButton(inventory,manager,i,true);
            barTable.add(barButtons[i]).width(ItemButton.WIDTH).height(ItemButton.HEIGHT).pad(3).padTop(10).padBottom(10);
            dragDrop.addSource(new ItemButtonSource(manager,barButtons[i]));
            dragDrop.addTarget(new ItemButtonTarget(barButtons[i]));
            if(count != 0 && count%(inventory.getWidth()-1) == 0) {
                count = 0;
                barTable.row();
            }
            else {
                count++;
            }
        }
        // Grid buttons are wired into the same DragAndDrop, so items can be dragged between grid
        // and bar as well as within each.
        ItemButton[] scrollButtons = inventoryScroller.getButtons();
        for(int i = 0; i < scrollButtons.length; i++) {
            dragDrop.addSource(new ItemButtonSource(manager,scrollButtons[i]));
            dragDrop.addTarget(new ItemButtonTarget(scrollButtons[i]));
        }
        Table rightWrapper = new Table();
        rightWrapper.add(barTable).top().left().expandX().fillX().pad(5);
        rightWrapper.row();
        rightWrapper.add(equipButton).top().expandX().fillX().pad(5);
        rightWrapper.row();
        rightWrapper.add(infoTable).top().left().fillX().pad(5);
        rightWrapper.row();
        rightWrapper.add(trashButton).width(ItemButton.WIDTH).height(ItemButton.HEIGHT).pad(3).center().top();
        rightWrapper.setBackground(Resources.getInstance().guiSkin.getDrawable("window.0.1"));
        barTable.setBackground(Resources.getInstance().guiSkin.getDrawable("window.2.0"));
        infoTable.setBackground(Resources.getInstance().guiSkin.getDrawable("window.2.1"));
        // The right column scrolls on its own, so the info table can grow without pushing the
        // trash button out of the window.
        ScrollPane rightScroll = new ScrollPane(rightWrapper);
        splitPane = new HalfSplitPane(0.47f,0.53f,inventoryScroller,rightScroll);
        add(splitPane).expand().fill().pad(10f);
        // Only the bar is registered here; the grid buttons were registered in the
        // InventoryScroller constructor.
        manager.registerButtons(barButtons);
        // Ignores the index argument and reads the active item from the manager. An item fills
        // infoTable through its own createInfoTable and shows Equip only if it is armor; no item
        // hides Equip and clears the info.
        listener = new ManagerChangeListener() {
            @Override
            public void setToActive(int index) {
                if(manager.getActiveItem() != null) {
                    manager.getActiveItem().createInfoTable(manager.getActiveItem(),infoTable);
                    if(manager.getActiveItem() instanceof ArmorItem) {
                        equipButton.setVisible(true);
                    }
                    else {
                        equipButton.setVisible(false);
                    }
                }
                else {
                    equipButton.setVisible(false);
                    infoTable.clear();
                }
            }
        };
        manager.addListener(listener);
        // Runs once directly so the right pane matches the current selection before any change
        // event arrives.
        listener.setToActive(manager.getActiveItemIndex());
        manager.broadcastUpdate();
    }

    @Override
    public void update() {
    }

    @Override
    public void open() {

    }

    @Override
    public void close() {
        // Both button sets and the listener must be removed, or the manager keeps updating actors
        // of a closed window.
        manager.removeButtons(barButtons);
        manager.removeButtons(inventoryScroller.getButtons());
        manager.removeListener(listener);
    }
}
