/*
 * End-to-end tests of the play screen that drive the running game through the test support
 * helpers, doing every game read or write inside a task handed to the render thread. Before each
 * test a fresh world named "Play" is created from an empty world folder, the screen is opened, and
 * a 7 by 7 patch around the player is cleared. Input is simulated by holding a key until a
 * condition holds, then releasing it. After each test the game returns to the main menu and the
 * world folder is deleted again, so no test sees another's saves. Tests that leave to a menu call
 * open again, which replaces the play, world and player fields with the reloaded ones.
 */
package com.fentania.survival.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.ai.steer.proximities.FieldOfViewProximity;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.fentania.survival.GdxGame;
import com.fentania.survival.entity.Cow;
import com.fentania.survival.entity.Entity;
import com.fentania.survival.entity.ItemEntity;
import com.fentania.survival.entity.Player;
import com.fentania.survival.entity.Skeleton;
import com.fentania.survival.entity.interact.InteractEvent;
import com.fentania.survival.entity.Wizard;
import com.fentania.survival.entity.Zombie;
import com.fentania.survival.entity.ai.CreatureState;
import com.fentania.survival.item.ArmorItem;
import com.fentania.survival.item.Item;
import com.fentania.survival.item.PlaceType;
import com.fentania.survival.level.Block;
import com.fentania.survival.level.Chunk;
import com.fentania.survival.level.GameWorld;
import com.fentania.survival.level.Level;
import com.fentania.survival.level.tile.Tile;
import com.fentania.survival.level.tile.TileObject;
import com.fentania.survival.level.tile.WarpTile;
import com.fentania.survival.level.util.WorldFactory;
import com.fentania.survival.screen.gui.ContentWindow;
import com.fentania.survival.screen.gui.HeartImage;
import com.fentania.survival.screen.gui.PlayUI;
import com.fentania.survival.level.tile.object.ChestObject;
import com.fentania.survival.screen.gui.inventory.ChestTable;
import com.fentania.survival.screen.gui.inventory.InventoryManager;
import com.fentania.survival.screen.gui.inventory.InventoryScroller;
import com.fentania.survival.screen.gui.inventory.SingularItemButton;
import com.fentania.survival.screen.gui.inventory.ItemButton;
import com.fentania.survival.screen.gui.inventory.dragdrop.InterInventoryItemButtonSource;
import com.fentania.survival.screen.gui.inventory.dragdrop.ItemButtonSource;
import com.fentania.survival.screen.gui.inventory.dragdrop.ItemButtonTarget;
import com.fentania.survival.screen.gui.inventory.dragdrop.TrashButtonTarget;
import com.fentania.survival.util.Resources;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

import static com.fentania.survival.GameTestSupport.*;
import static org.junit.Assert.*;

public class PlayScreenTest {

    /**
     * Set by open, not by the constructor; after a test reopens the world these point at the new
     * screen and the reloaded world, so older references held by a test are stale.
     */
    private GdxGame game;
    private PlayScreen play;
    private GameWorld world;
    private Player player;

    @Before
    public void start() throws Exception {
        game = game();
        // Deleting the folder first makes createWorld build a new world rather than meet leftovers
        // from an earlier run that stopped before its teardown.
        Gdx.files.local(WorldFactory.PATH).deleteDirectory();
        onRenderThread(() -> {
            WorldFactory.getInstance().createWorld("Play", 0);
            return null;
        });
        // Clearing must follow open, since the player and its level only exist once the screen has
        // loaded the world.
        open();
        clearAround();
    }

    @After
    public void leave() throws Exception {
        onRenderThread(() -> {
            game.setScreen(new MainMenuScreen());
            return null;
        });
        // The hidden play screen disposes itself on the next frame.
        frames(1);
        // This runs only after that frame, so the folder is removed once the screen is gone rather
        // than while it may still be in use.
        Gdx.files.local(WorldFactory.PATH).deleteDirectory();
    }

    private void open() throws Exception {
        play = show(() -> new PlayScreen("Play"));
        // The world is read from the screen's private field through the reflective helper, and the
        // player is taken from it, so both must be read again whenever the screen is rebuilt.
        world = field(play, "world");
        player = world.getPlayer();
        // Past the fade-in, so the world ticks.
        frames(20);
    }

    private void frames(int count) throws Exception {
        // Each pass hands an empty task to the render thread and waits for it, so the render loop
        // gets to advance between passes.
        for (int i = 0; i < count; i++) onRenderThread(() -> null);
    }

    /**
     * Returns whatever the task returns; the tests use it both for side effects, with a null
     * result, and to read state safely.
     */
    private <T> T run(Callable<T> task) throws Exception {
        return onRenderThread(task);
    }

    /** Holds the key until the condition holds, then lets it go. */
    private void holdUntil(int key, Callable<Boolean> condition) throws Exception {
        run(() -> {
            hold(key, true);
            return null;
        });
        // The release sits in finally, so a waiting step that throws cannot leave the key held for
        // the teardown or the next test.
        try {
            waitFor(condition);
        } finally {
            run(() -> {
                hold(key, false);
                return null;
            });
        }
    }

    /** Clears the ground around the player to grass with nothing on it, so nothing blocks a test. */
    private void clearAround() throws Exception {
        run(() -> {
            Level level = world.getCurrentLevel();
            // The offsets run from -3 to +3 on both axes, so 49 tiles are reset: the object layer
            // is emptied first, then the ground is set to grass.
            for (int x = player.getTileX() - 3; x <= player.getTileX() + 3; x++) {
                for (int y = player.getTileY() - 3; y <= player.getTileY() + 3; y++) {
                    level.setTile(PlaceType.Object, null, x, y, false);
                    level.setTile(PlaceType.Tile, Tile.grassTile, x, y, false);
                }
            }
            return null;
        });
    }

    /** Clears the tile the player faces to grass and puts the object on it. */
    private int[] facing(final TileObject object) throws Exception {
        return run(() -> {
            // The cast truncates, which for nonnegative positions picks the tile the point lies
            // in, for example 12.7 gives tile 12.
            int x = (int) player.getInteractTilePos().x;
            int y = (int) player.getInteractTilePos().y;
            Level level = world.getCurrentLevel();
            level.setTile(PlaceType.Object, null, x, y, false);
            level.setTile(PlaceType.Tile, Tile.grassTile, x, y, false);
            // With a null object the tile is left bare, which lets the torch test detect placement
            // by the object appearing.
            if (object != null) level.setTile(PlaceType.Object, object, x, y, false);
            return new int[]{x, y};
        });
    }

    /** The object on the tile; read it on the render thread. */
    private TileObject objectAt(int[] pos) {
        // No render-thread call is made here, so callers must already be inside run or a wait
        // condition.
        return world.getCurrentLevel().getChunkFromTile(pos[0], pos[1]).getObject(pos[0], pos[1], false);
    }

    private void hand(final Item item) throws Exception {
        run(() -> {
            // The item always goes in slot 0 and that slot becomes active, so each call replaces
            // whatever was held; passing null leaves an empty hand.
            player.getInventory().setItem(0, item);
            player.setActiveItem(0);
            return null;
        });
    }

    @Test
    public void firstPlayShowsLevelHudAndTutorialUntilItsLastPage() throws Exception {
        // The game starts from the first-run preferences, so the tutorial opens.
        assertNotNull(world.getCurrentLevel());
        assertNotNull(world.getRenderer().getRayHandler());
        // The level plays its music.
        assertNotNull(run(() -> field(world.getCurrentLevel(), "currentMusic")));
        assertFalse(run(() -> find(play.getStage(), PlayUI.class)).isEmpty());
        // Ten heart images are expected on the HUD at the start.
        assertEquals(10, (int) run(() -> find(play.getStage(), HeartImage.class).size()));
        final Dialog tutorial = run(() -> find(play.getStage(), Dialog.class).get(0));
        assertTrue(tutorial.isVisible() && tutorial.hasParent());
        // The tutorial button is clicked once per page; the flag is checked before every click, so
        // it must stay false until the last page has been passed.
        for (int i = 0; i < PlayScreen.tutStrings.length; i++) {
            assertFalse(GdxGame.hasIntroduced);
            run(() -> {
                click(button(tutorial, "继续"));
                return null;
            });
        }
        assertTrue(GdxGame.hasIntroduced);
        // Resetting the flag and flushing preferences restores the first-run state, so this test
        // and later runs see the tutorial again.
        run(() -> {
            GdxGame.hasIntroduced = false;
            game.flushPreferences();
            return null;
        });
    }

    @Test
    public void wasdMovesTheHeroAndSpaceUsesTheHeldItem() throws Exception {
        final float x = player.getX();
        // The position is taken before the key goes down, so the wait ends only after a move of
        // more than one unit to the right.
        holdUntil(Input.Keys.D, () -> player.getX() > x + 1);

        // Eating restores hunger; using an item costs no health.
        hand(Item.r_chicken_cooked.createInstance(2));
        run(() -> {
            player.setHunger(3);
            return null;
        });
        // From hunger 3, one cooked chicken must bring it to exactly 8, a gain of 5, leaving one
        // of the two in the slot.
        holdUntil(Input.Keys.SPACE, () -> player.getHunger() == 8);
        assertEquals(20, player.getHealth());
        assertEquals(1, player.getInventory().getItem(0).count);

        // A potion restores health.
        hand(Item.potion_health_small.createInstance());
        // Health is lowered to 10 first, so any rise shows the potion worked; the single potion is
        // then used up and slot 0 empties.
        run(() -> {
            player.setHealth(10);
            return null;
        });
        holdUntil(Input.Keys.SPACE, () -> player.getHealth() > 10);
        assertNull(player.getInventory().getItem(0));
    }

    @Test
    public void spacePlacesTheHeldTileAndFOpensStationsAndChests() throws Exception {
        int[] front = facing(null);
        hand(Item.torch.createInstance(3));
        // The torch stack goes from 3 to 2, so placing one costs exactly one item.
        holdUntil(Input.Keys.SPACE, () -> objectAt(front) != null);
        assertEquals(Tile.torchTile.getId(), (int) run(() -> objectAt(front).getId()));
        assertEquals(2, player.getInventory().getItem(0).count);
        // Nothing is placed outside the map.
        assertFalse(run(() -> world.getCurrentLevel().canPlaceTile(-1, -1, PlaceType.Object, Tile.torchTile)));

        // The hand is emptied before the work bench is faced, so F meets no held item.
        hand(null);
        facing((TileObject) Tile.workBenchTile);
        holdUntil(Input.Keys.F, () -> play.getContentWindow().isVisible());
        run(() -> {
            // Closing matters: the window would otherwise stay visible and the next wait for it
            // would end at once without the chest being opened.
            play.getContentWindow().close();
            return null;
        });

        final ChestObject chest = (ChestObject) Tile.woodenChestTile.createInstance("");
        facing(chest);
        hand(Item.r_woodLog.createInstance(5));
        holdUntil(Input.Keys.F, () -> play.getContentWindow().isVisible());

        // Items drag from the inventory into the chest.
        run(() -> {
            ChestTable table = find(play.getContentWindow(), ChestTable.class).get(0);
            // The scrollers and the chest's manager are read from private fields, so a rename
            // there breaks this test rather than the game.
            ItemButton from = ((InventoryScroller) field(table, "inventoryScroller")).getButtons()[0];
            ItemButton to = ((InventoryScroller) field(table, "chestScroller")).getButtons()[0];
            InterInventoryItemButtonSource source = new InterInventoryItemButtonSource(from, play.getManager(), field(table, "chestManager"));
            // dragStart and dragStop are called directly with null events, the payload from
            // dragStart going to dragStop with the chest slot as target, which skips pointer
            // input.
            source.dragStop(null, 0, 0, 0, source.dragStart(null, 0, 0, 0), new ItemButtonTarget(to));
            return null;
        });
        assertNull(player.getInventory().getItem(0));
        // All five logs move as one stack: the inventory slot empties and chest slot 0 holds 5.
        assertEquals(5, chest.getInventory().getItem(0).count);
    }

    @Test
    public void deathOpensTheDeathWindowAndRespawnRevives() throws Exception {
        assertTrue(WorldFactory.getInstance().loadWorldParameters("Play").alive);
        run(() -> {
            // A bed spawn on a level that was never saved.
            player.setSpawn(5, player.getTileX(), player.getTileY());
            // A hit of 100 is far over the full health of 20, so one hit kills.
            player.hit(null, 100);
            return null;
        });
        // The death window is picked out of all stage windows by its title text.
        final Window death = run(() -> find(play.getStage(), Window.class).stream()
                .filter(w -> w.getTitleLabel().getText().toString().equals("你死了")).findFirst().get());
        waitFor(death::isVisible);
        // Dying saves the world.
        assertTrue(WorldFactory.getInstance().loadWorldParameters("Play").alive == false);
        run(() -> {
            click(button(death, "重生"));
            return null;
        });
        assertFalse(player.isDead());
        assertEquals(20, player.getHealth());
        assertFalse(death.isVisible());
        // The missing level falls back to level 0.
        assertEquals(0, world.getCurrentLevel().getId());
    }

    @Test
    public void warpsGenerateALevelAndLeadBack() throws Exception {
        // The warp is built with zero coordinates; the source is set after placement, and the
        // target coordinates are read back only after warping.
        final WarpTile down = new WarpTile(Tile.warpTile.getId(), 0, 0, 0, WarpTile.ROPE_DOWN, 0);
        down.targetType = 1;
        int[] front = facing(down);
        // The source position is known only once the tile in front has been found, so it is filled
        // in after facing returns.
        down.sX = front[0];
        down.sY = front[1];
        // Waiting for level id 1 shows a new level was made, and nextLevelId moving to 2 shows the
        // counter was saved at once.
        holdUntil(Input.Keys.F, () -> world.getCurrentLevel().getId() == 1);
        // The new level's id is in the world file before any save.
        assertEquals(2, WorldFactory.getInstance().loadWorldParameters("Play").nextLevelId);

        // The return warp at the new level's spawn points back to the source tile.
        WarpTile back = (WarpTile) run(() -> world.getCurrentLevel().getChunkFromTile(down.tX, down.tY).getObject(down.tX, down.tY, false));
        assertEquals(1, back.sourceId);
        assertEquals(down.tX, back.sX);
        assertEquals(0, back.targetId);
        assertEquals(front[0], back.tX);
        assertEquals(front[1], back.tY);

        run(() -> {
            world.transitionLevel(back);
            return null;
        });
        assertEquals(0, world.getCurrentLevel().getId());
        // The 0.51 tolerance around the tile centre lets the player stand anywhere on the target
        // tile.
        assertEquals(front[0] + 0.5f, player.getX(), 0.51f);
    }

    @Test
    public void hungerFallsOverTimeAndStarvingHurts() throws Exception {
        run(() -> {
            player.setHunger(5);
            // One tick with 51 as its first argument must lower hunger by exactly one, from 5 to
            // 4.
            player.tick(51f, 0f);
            return null;
        });
        assertEquals(4, player.getHunger());
        run(() -> {
            player.setHunger(0);
            // At hunger 0, one tick with 3.5 must cost exactly one health, from the full 20 to 19.
            player.tick(3.5f, 0f);
            return null;
        });
        assertEquals(19, player.getHealth());
    }

    @Test
    public void contentWindowMovesTrashesEquipsAndCrafts() throws Exception {
        run(() -> {
            // Every slot is emptied first, so slot counts and hasItem checks depend only on the
            // items set here.
            for (int i = 0; i < player.getInventory().getSize(); i++) player.getInventory().setItem(i, null);
            player.getInventory().setItem(0, Item.r_woodLog.createInstance(6));
            player.getInventory().setItem(2, Item.armor_helm_leather.createInstance());
            // The dots button opens the inventory.
            Drawable dots = Resources.getInstance().guiSkin.getDrawable("dots");
            // The menu button is found by the image using the dots drawable, and its parent, the
            // clickable button, is clicked.
            click(find(play.getStage(), Image.class).stream().filter(i -> i.getDrawable() == dots).findFirst().get().getParent());
            return null;
        });
        final ContentWindow window = play.getContentWindow();
        assertTrue(window.isVisible());
        // The list order is taken to match slot indices: index 0 is slot 0 and so on.
        final List<ItemButton> slots = run(() -> find(window, ItemButton.class));
        final InventoryManager manager = play.getManager();

        // Drag slot 0 onto slot 1, then slot 1 into the trash.
        run(() -> {
            ItemButtonSource source = new ItemButtonSource(manager, slots.get(0));
            // Dropping slot 0 onto the empty slot 1 moves the whole stack of 6.
            source.dragStop(null, 0, 0, 0, source.dragStart(null, 0, 0, 0), new ItemButtonTarget(slots.get(1)));
            return null;
        });
        assertNull(player.getInventory().getItem(0));
        assertEquals(6, player.getInventory().getItem(1).count);

        // The trash takes what is dropped on it.
        run(() -> {
            player.getInventory().setItem(3, Item.r_string.createInstance(2));
            // The trash is the SingularItemButton that is not an ItemButton and holds nothing.
            SingularItemButton trash = find(window, SingularItemButton.class).stream()
                    .filter(b -> !(b instanceof ItemButton) && b.getItem() == null).findFirst().get();
            ItemButtonSource source = new ItemButtonSource(manager, slots.get(3));
            source.dragStop(null, 0, 0, 0, source.dragStart(null, 0, 0, 0), new TrashButtonTarget(trash));
            return null;
        });
        assertFalse(player.getInventory().hasItem(Item.r_string));

        // Equip moves the armour from its slot onto the player.
        run(() -> {
            // Equip acts on the active slot, so slot 2 with the helm is selected first.
            manager.setActiveItem(2);
            click(button(window, "Equip"));
            return null;
        });
        assertNull(player.getInventory().getItem(2));
        assertEquals(Item.armor_helm_leather, player.getArmor(ArmorItem.ArmorType.helm));

        // The crafting tab's work bench recipe takes four logs.
        run(() -> {
            click(button(window, "制作"));
            // Every button holding a label with the work bench's name is clicked, which selects
            // that recipe.
            for (Button recipe : find(window, Button.class)) {
                for (Label label : find(recipe, Label.class)) {
                    if (label.getText().toString().equals(Item.tile_workBench.getName())) click(recipe);
                }
            }
            // The craft button shares its text with the tab, so the tab is excluded by where it
            // sits, and reduce keeps the last remaining match.
            Button craft = find(window, TextButton.class).stream().filter(b -> b.getText().toString().equals("制作")
                    && !(b.getParent() instanceof Table && b.getParent().getParent() == window)).reduce((a, b) -> b).get();
            click(craft);
            return null;
        });
        // Crafting takes four of the six logs in slot 1, leaving 2.
        assertEquals(2, player.getInventory().getItem(1).count);
        assertTrue(player.getInventory().hasItem(Item.tile_workBench));
    }

    @Test
    public void creaturesFightDieAndDropLootThatThePlayerPicksUp() throws Exception {
        // A zombie that has found the player pursues and hits it.
        final Zombie zombie = run(() -> {
            Zombie z = new Zombie(0);
            world.getCurrentLevel().spawn(z, player.getX() + 1.5f, player.getY());
            // The target and pursue state are set by hand, so the zombie attacks without first
            // having to find the player.
            z.setTarget(player);
            z.getStateMachine().changeState(new CreatureState.StatePursueAndAttack());
            return z;
        });
        waitFor(() -> player.getHealth() < 20);
        run(() -> {
            // A hit of 1000 ensures a kill; the wait then lets the death play out on the render
            // thread.
            zombie.hit(player, 1000);
            return null;
        });
        waitFor(zombie::isDead);
        // The zombie's knockback may have pushed the player off the cleared ground.
        clearAround();

        // A dead cow always drops its beef, and walking onto it picks it up.
        final Cow cow = run(() -> (Cow) world.getCurrentLevel().spawn(new Cow(), player.getX() + 1.5f, player.getY()));
        run(() -> {
            cow.hit(player, 1000);
            return null;
        });
        waitFor(cow::isDead);
        final ItemEntity beef = run(() -> {
            for (Entity e : world.getCurrentLevel().entities) {
                // The beef is found by comparing each item entity's private item with a new raw
                // beef instance.
                if (e instanceof ItemEntity && field(e, "item").equals(Item.r_beef_raw.createInstance())) return (ItemEntity) e;
            }
            return null;
        });
        // Once the beef has slid to rest, the player stands a tile left of it, in line, and walks on.
        waitFor(() -> beef.getBody().getLinearVelocity().len() < 0.01f);
        run(() -> {
            player.getBody().setTransform(beef.getBody().getPosition().x - 1, beef.getBody().getPosition().y, 0);
            return null;
        });
        // Holding D walks the player right, onto the beef, until it is in the inventory.
        holdUntil(Input.Keys.D, () -> player.getInventory().hasItem(Item.r_beef_raw));

        // The wizard sees twice as far as other creatures.
        FieldOfViewProximity<?> sight = run(() -> field(new Wizard(), "proximity"));
        // An exact radius of 3 is required, with no tolerance.
        assertEquals(3f, sight.getRadius(), 0f);
    }

    @Test
    public void farTargetsAreGivenUpAndWarpsAvoidUnloadedGround() throws Exception {
        // A skeleton whose target has stayed out of range for almost ten seconds.
        final CreatureState.SkeletonState chase = new CreatureState.SkeletonState();
        // The private timer is set to 9.9 by reflection, so the give-up point is reached after a
        // short wait instead of about ten seconds.
        java.lang.reflect.Field pursueTime = CreatureState.SkeletonState.class.getDeclaredField("pursueTime");
        pursueTime.setAccessible(true);
        pursueTime.setFloat(chase, 9.9f);
        final Skeleton skeleton = run(() -> {
            // Nine tiles to the right keeps the target out of range, so the timer is not reset
            // before the state changes.
            Skeleton s = (Skeleton) world.getCurrentLevel().spawn(new Skeleton(), player.getX() + 9, player.getY());
            s.setTarget(player);
            s.getStateMachine().changeState(chase);
            return s;
        });
        waitFor(() -> skeleton.getStateMachine().getCurrentState() instanceof CreatureState.StateWander);

        // A warp whose destination lies outside the map does not land there.
        final Zombie zombie = run(() -> (Zombie) world.getCurrentLevel().spawn(new Zombie(0), player.getX() + 2, player.getY()));
        run(() -> {
            // The warp's target of -5, -5 lies outside the map; onFinish is called directly
            // instead of waiting for an interaction.
            new InteractEvent.WarpInteract(0, zombie, 1f, -5, -5).onFinish(0, 0);
            return null;
        });
        // The zombie must keep a positive x and an alpha of 1, so it was neither moved off the map
        // nor left faded.
        assertTrue(zombie.getBody().getPosition().x > 0);
        assertEquals(1f, zombie.getColor().a, 0f);
    }

    @Test
    public void chunksStillLoadAfterABlockFailsToSave() throws Exception {
        final int[] to = run(() -> {
            // A folder where the player's block file goes makes writing that block fail.
            int bX = player.getTileX() / Chunk.SIZE / Block.SIZE, bY = player.getTileY() / Chunk.SIZE / Block.SIZE;
            FileHandle block = Gdx.files.local(WorldFactory.getInstance().getBlockPath(world, 0, bX, bY));
            // Deleting the file and making a folder at its path leaves a directory where the block
            // file must be written, so writing it fails.
            block.delete();
            block.mkdirs();
            // Six chunks away, every chunk of that block leaves the view and is stored.
            int x = player.getTileX() + (player.getTileX() < 128 ? 72 : -72);
            // Adding 0.5 centres the body on the chosen tile.
            player.getBody().setTransform(x + 0.5f, player.getTileY() + 0.5f, 0);
            return new int[]{x, player.getTileY()};
        });
        // The test passes only if the chunk at the new spot still loads after the failed block
        // write.
        waitFor(() -> world.getCurrentLevel().getChunkFromTile(to[0], to[1]) != null);
    }

    @Test
    public void autosaveWritesThePlayer() throws Exception {
        run(() -> {
            player.setHunger(6);
            // The test relies on these two calls, 60 then 0.1, together to make a save, after
            // which hunger 6 must be in the saved player data.
            world.doAutoSave(60f);
            world.doAutoSave(0.1f);
            return null;
        });
        assertEquals(6, WorldFactory.getInstance().loadPlayerParameters(world).hunger);
    }

    @Test
    public void savingAndReloadingKeepsTheWorld() throws Exception {
        int[] front = facing((TileObject) Tile.woodenChestTile.createInstance(""));
        run(() -> {
            player.getInventory().setItem(3, Item.r_woodLog.createInstance(5));
            player.setHunger(7);
            ((ChestObject) objectAt(front)).getInventory().setItem(1, Item.ore_coal.createInstance(4));
            // A flint drop is placed near the player to check that ground items are saved as well
            // as tiles and inventories.
            world.getCurrentLevel().spawn(new ItemEntity(Item.r_flint.createInstance(3)), player.getTileX() - 1.5f, player.getTileY() + 2.5f);
            // The world is saved here before leaving, so the reload reads this state.
            WorldFactory.getInstance().saveWorld(world);
            return null;
        });
        final float x = player.getX();
        final float y = player.getY();
        run(() -> {
            game.setScreen(new MainMenuScreen());
            return null;
        });
        // open rebuilds the screen from the saved files and does not clear the ground, so the
        // chest in front is the saved one.
        open();
        assertEquals(x, player.getX(), 0.51f);
        assertEquals(y, player.getY(), 0.51f);
        assertEquals(7, player.getHunger());
        assertEquals(5, player.getInventory().getItem(3).count);
        TileObject chest = run(() -> objectAt(front));
        assertEquals(Tile.woodenChestTile.getId(), chest.getId());
        assertEquals(4, ((ChestObject) chest).getInventory().getItem(1).count);
        // Items on the ground come back too.
        waitFor(() -> {
            for (Entity e : world.getCurrentLevel().entities) {
                if (e instanceof ItemEntity && Item.r_flint.equals(field(e, "item"))) return true;
            }
            return false;
        });
    }

    private void pauseAndLeave(final String leave, final String save) throws Exception {
        run(() -> {
            // The pause button is the root-level stage button that is 75 wide; then the leave
            // option and the save answer are clicked by their texts.
            click(find(play.getStage(), Button.class).stream()
                    .filter(b -> b.getParent() == play.getStage().getRoot() && b.getWidth() == 75).findFirst().get());
            click(button(play.getStage(), leave));
            click(button(play.getStage(), save));
            return null;
        });
    }

    @Test
    public void pauseMenuLeavesWithOrWithoutSaving() throws Exception {
        run(() -> {
            player.setHunger(4);
            return null;
        });
        // Leaving through level select with saving goes to the world selection screen and stores
        // hunger 4.
        pauseAndLeave("等级选择", "是");
        waitFor(() -> game.getScreen() instanceof WorldSelectScreen);
        assertEquals(4, WorldFactory.getInstance().loadPlayerParameters(world).hunger);

        open();
        run(() -> {
            player.setHunger(9);
            return null;
        });
        // Leaving without saving after setting hunger 9 must keep the saved value at 4.
        pauseAndLeave("离开", "否");
        waitFor(() -> game.getScreen() instanceof MainMenuScreen);
        assertEquals(4, WorldFactory.getInstance().loadPlayerParameters(world).hunger);
    }
}

