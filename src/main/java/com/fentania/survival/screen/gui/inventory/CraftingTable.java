/*
 * Crafting window with a scrollable list of recipe buttons on the left and, on the right, the
 * selected result's info, a craft button and a grid of required items. Recipe buttons sit in a
 * ButtonGroup in the same order as the recipes array, so getRecipe maps the checked button to its
 * recipe by position. Selecting a recipe rebuilds the info and requirement tables and enables the
 * craft button only when the inventory can pay for the recipe. Crafting asks the shared manager to
 * refresh every registered item button and then re-checks the craft button.
 */
package com.fentania.survival.screen.gui.inventory;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.fentania.survival.GdxGame;
import com.fentania.survival.item.Crafting;
import com.fentania.survival.item.Inventory;
import com.fentania.survival.item.Item;
import com.fentania.survival.item.Recipe;
import com.fentania.survival.screen.gui.ContentWindow;
import com.fentania.survival.util.Resources;

public class CraftingTable extends WindowTable {
    private Cell<Table> side1;
    private Cell<ScrollPane> side2;
    private byte resizeCount = 0;
    private Inventory inventory;
    private InventoryManager manager;
    private Table infoTable, reqTable, craftTable;
    /**
     * Parallel to recipeGroup's buttons: entry i here belongs to button i there, which addRecipe
     * keeps by adding to both.
     */
    private Array<Recipe> recipes;
    private ButtonGroup recipeGroup;
    private ScrollPane reqScroll, craftScroll;
    private TextButton craftButton;
    private Table rS;
    private HalfSplitPane splitPane;

    public CraftingTable(ContentWindow window, Crafting.CraftingType type, Inventory _inventory, InventoryManager _manager) {
        super(window);

        inventory = _inventory;
        manager = _manager;

        setBackground(Resources.getInstance().guiSkin.getDrawable("window.0.0"));

        infoTable = new Table();
        reqTable = new Table();

        craftTable = new Table();

        reqTable.setBackground(Resources.getInstance().guiSkin.getDrawable("window.2.1"));

        recipes = new Array<Recipe>();
        recipeGroup = new ButtonGroup();
        recipeGroup.setMaxCheckCount(1);
        // Once any recipe exists exactly one stays checked, so clicking the checked recipe again
        // does not clear the selection.
        recipeGroup.setMinCheckCount(1);
        recipeGroup.setUncheckLast(true);

        reqScroll = new ScrollPane(reqTable);
        reqScroll.setFlickScroll(true);
        // Horizontal scrolling is disabled and vertical scrolling stays on; the same applies to
        // craftScroll below.
        reqScroll.setScrollingDisabled(true, false);
        reqScroll.setScrollbarsOnTop(true);
        reqScroll.setFadeScrollBars(true);

        craftScroll = new ScrollPane(craftTable);
        craftScroll.setFlickScroll(true);
        craftScroll.setScrollingDisabled(true, false);
        craftScroll.setScrollbarsOnTop(true);
        craftScroll.setFadeScrollBars(true);

        TextButton.TextButtonStyle craftStyle = new TextButton.TextButtonStyle();
        craftStyle.font = Resources.getInstance().tekton24;
        craftStyle.up = Resources.getInstance().guiSkin.getDrawable("button.0.up");
        craftStyle.down = Resources.getInstance().guiSkin.getDrawable("button.0.down");
        // Shown while updateCraftButton keeps the button disabled because the inventory lacks the
        // costs.
        craftStyle.disabled = Resources.getInstance().guiSkin.getDrawable("button.disabled");
        craftButton = new TextButton("制作", craftStyle);
        craftButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Recipe recipe = getRecipe(recipeGroup.getChecked());

                if (recipe != null) {
                    // The pop sound plays only when craft reports success, but the button refresh
                    // and craft button check below run whatever the result.
                    if (recipe.craft(inventory)) {
                        GdxGame.requestSoundPlay(Resources.getInstance().s_pop);
                    }
                    manager.broadcastUpdate();

                    // Re-checked after crafting because the spent materials may no longer cover
                    // the same recipe, which then disables the button.
                    updateCraftButton(recipe);
                }
            }
        });

        rS = new Table();
        rS.setBackground(Resources.getInstance().guiSkin.getDrawable("window.0.1"));
        rS.add(infoTable).fillX().expandX().top().pad(10f);
        rS.row();
        rS.add(craftButton).pad(10f);
        rS.row();
        rS.add(reqScroll).expand().fill().pad(10f);

        for (int i = 0; i < type.recipes.size; i++) {
            addRecipe(type.recipes.get(i));
        }
        // Pre-selects the first recipe so the right side starts filled; with no recipes nothing is
        // checked, getRecipe returns null and selectRecipe does nothing.
        if (recipeGroup.getButtons().size > 0) {
            ((Button)recipeGroup.getButtons().get(0)).setChecked(true);
        }
        selectRecipe();

        splitPane = new HalfSplitPane(0.5f, 0.5f, craftScroll, rS);

        add(splitPane).fill().expand().center();
    }

    @Override
    public void open() {
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    public void selectRecipe() {
        // Null when no recipe is checked, which leaves the info, button and requirements as they
        // were.
        Recipe recipe = getRecipe(recipeGroup.getChecked());

        if (recipe != null) {
            recipe.getResult().createInfoTable(recipe.getResult(), infoTable);
            updateCraftButton(recipe);
            updateRequirements(recipe);
        }
    }
    /**
     * Rebuilds reqTable from scratch: a title spanning the grid, a grid of cost item buttons, and
     * an info area for the cost that was clicked.
     */
    public void updateRequirements(Recipe recipe) {
        reqTable.clear();

        // Buttons per row and the title's column span; with 6 costs the grid gets a row of 4 and a
        // row of 2.
        final int buttonWidth = 4;

        ButtonGroup group = new ButtonGroup();
        group.setMaxCheckCount(1);
        group.setMinCheckCount(1);
        group.setUncheckLast(true);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = Resources.getInstance().tekton20;

        // Local table for cost details, separate from the infoTable field that shows the recipe
        // result.
        final Table infoTable = new Table();

        Table buttonTable = new Table();

        Label title = new Label("需要:", style);
        reqTable.add(title).fill().top().left().pad(7f).colspan(buttonWidth);
        reqTable.row();

        int count = 0;
        for (Item item : recipe.getCosts()) {
            final Item i = item;
            SingularItemButton button = new SingularItemButton(item);
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    i.createInfoTable(i, infoTable);
                }
            });
            group.add(button);
            buttonTable.add(button).width(75f).height(75f).left().pad(7f);

            button.update();

            count++;
            // count runs 1..4, then a new row starts and it resets, so each row holds at most
            // buttonWidth buttons.
            if (count >= buttonWidth) {
                buttonTable.row();
                count = 0;
            }
        }

        // Checks the first cost and shows its info, so the details area is never blank when the
        // recipe has costs.
        if (group.getButtons().size > 0) {
            ((Button)group.getButtons().get(0)).setChecked(true);
            recipe.getCosts().get(0).createInfoTable(recipe.getCosts().get(0), infoTable);
        }

        reqTable.add(buttonTable).pad(7f).left().top().expandX();
        reqTable.row();

        reqTable.add(infoTable).pad(7f).left().colspan(buttonWidth).expand().fill();
    }
    /**
     * Adds to both recipes and recipeGroup together, keeping the index match that getRecipe
     * depends on.
     */
    public void addRecipe(Recipe recipe) {
        recipes.add(recipe);

        Label.LabelStyle recipeButtonStyle = new Label.LabelStyle();
        recipeButtonStyle.font = Resources.getInstance().tekton20;

        Button button = new Button(Resources.getInstance().guiSkin.getDrawable("button.0.up"),
                Resources.getInstance().guiSkin.getDrawable("button.0.down"),
                Resources.getInstance().guiSkin.getDrawable("button.0.down"));

        button.add(new Image(recipe.getResult().getTexture())).width(53.57143f).height(53.57143f).left();
        button.add(new Label(recipe.getResult().getName(), recipeButtonStyle)).right();

        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Runs after the button's own click handling, so recipeGroup.getChecked() already
                // returns this button.
                selectRecipe();
            }
        });

        craftTable.add(button).pad(3f).height(62.499996f).expandX().fillX();
        craftTable.row();

        recipeGroup.add(button);
    }
    public void updateCraftButton(Recipe recipe) {
        if (recipe.canCraft(inventory)) {
            craftButton.setDisabled(false);
        } else {
            craftButton.setDisabled(true);
        }
    }
    /**
     * Compares by identity in group order and returns the recipe at the same index, or null for a
     * null button or one not in the group.
     */
    public Recipe getRecipe(Button button) {
        for (int i = 0; i < recipeGroup.getButtons().size; i++) {
            if (recipeGroup.getButtons().get(i) == button) {
                return recipes.get(i);
            }
        }
        return null;
    }

    @Override
    public void close() {

    }

    @Override
    public void update() {

    }
}
