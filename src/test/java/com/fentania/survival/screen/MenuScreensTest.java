/*
 * Drives the menu screens through their buttons on the render thread and checks the result: which
 * screen opens, the settings written to and read back from the preferences file, the about and
 * tutorial content, the link that is opened, world creation with name checks, and listing,
 * deleting and opening worlds. Tests share one game and its static settings, so each clears the
 * worlds directory before and after, and the settings test toggles sound back to true.
 */
package com.fentania.survival.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fentania.survival.GdxGame;
import com.fentania.survival.level.util.WorldFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import static com.fentania.survival.GameTestSupport.*;
import static org.junit.Assert.*;

public class MenuScreensTest {

    /**
     * The shared game from GameTestSupport.
     */
    private GdxGame game;

    @Before
    public void start() throws Exception {
        game = game();
        Gdx.files.local(WorldFactory.PATH).deleteDirectory();
    }

    @After
    public void removeWorlds() {
        Gdx.files.local(WorldFactory.PATH).deleteDirectory();
    }

    /**
     * Polls, under waitFor's 30 s limit, until the current screen is an instance of the class.
     */
    private void waitForScreen(final Class<?> type) throws Exception {
        waitFor(() -> type.isInstance(game.getScreen()));
    }

    /**
     * Finding and clicking run together in one render-thread task because both touch the stage.
     */
    private void clickOnRenderThread(final Stage stage, final String text) throws Exception {
        onRenderThread(() -> {
            click(button(stage, text));
            return null;
        });
    }

    @Test
    public void mainMenuButtonsOpenTheirScreens() throws Exception {
        // Labels and target screens pair up by index.
        String[] buttons = {"开始游戏", "游戏设置", "关于游戏", "游戏教程"};
        Class<?>[] screens = {WorldSelectScreen.class, SettingsScreen.class, AboutScreen.class, TutorialScreen.class};
        // Each screen's batch holds a shader; a screen that is left releases it a frame later.
        show(MainMenuScreen::new);
        int shaders = onRenderThread(ShaderProgram::getNumManagedShaderPrograms);
        for (int i = 0; i < buttons.length; i++) {
            // A fresh menu each round, since the click switches away from it.
            MainMenuScreen menu = show(MainMenuScreen::new);
            clickOnRenderThread(menu.getStage(), buttons[i]);
            waitForScreen(screens[i]);
        }
        assertEquals(shaders, (int) onRenderThread(ShaderProgram::getNumManagedShaderPrograms));
    }

    @Test
    public void settingsBackSavesTheBoxesAndARestartReadsThem() throws Exception {
        final SettingsScreen settings = show(SettingsScreen::new);
        // The first CheckBox is taken as the sound box; it starts checked from the first-run
        // defaults.
        final CheckBox sound = onRenderThread(() -> find(settings.getStage(), CheckBox.class).get(0));
        assertTrue(sound.isChecked());
        onRenderThread(() -> {
            // The toggle and the back button run in one task; the file is read only after the menu
            // is back.
            click(sound);
            click(button(settings.getStage(), "返回"));
            return null;
        });
        waitForScreen(MainMenuScreen.class);
        Properties saved = new Properties();
        // Desktop preferences are an XML properties file named after the preferences, stored in
        // the directory GameTestSupport set.
        try (InputStream in = new FileInputStream(System.getProperty("user.dir") + "/prefs/settings")) {
            saved.loadFromXML(in);
        }
        assertEquals("false", saved.getProperty("sound"));
        assertEquals("true", saved.getProperty("autosave"));

        // A restart reads the saved values, and the screen shows them.
        onRenderThread(() -> {
            // loadPreferences re-reads the static flags from the saved file, as at startup.
            game.loadPreferences();
            return null;
        });
        assertFalse(GdxGame.sound);
        final SettingsScreen again = show(SettingsScreen::new);
        final CheckBox soundAgain = onRenderThread(() -> find(again.getStage(), CheckBox.class).get(0));
        assertFalse(soundAgain.isChecked());
        // Toggling back leaves sound true for the tests that follow.
        onRenderThread(() -> {
            click(soundAgain);
            click(button(again.getStage(), "返回"));
            return null;
        });
        waitForScreen(MainMenuScreen.class);
        assertTrue(GdxGame.sound);
    }

    @Test
    public void aboutAndTutorialShowTheirContentAndGoBack() throws Exception {
        final AboutScreen about = show(AboutScreen::new);
        List<String> lines = new ArrayList<>();
        for (Label label : onRenderThread(() -> find(about.getStage(), Label.class))) lines.add(label.getText().toString());
        // Both words must appear as separate labels.
        assertTrue(lines.contains("Made With") && lines.contains("libGDX"));
        clickOnRenderThread(about.getStage(), "返回");
        waitForScreen(MainMenuScreen.class);

        final TutorialScreen tutorial = show(TutorialScreen::new);
        // The tutorial page is the Image held by the first ScrollPane; its region must be 960
        // high.
        Image page = onRenderThread(() -> (Image) find(tutorial.getStage(), ScrollPane.class).get(0).getActor());
        assertEquals(960, ((TextureRegionDrawable) page.getDrawable()).getRegion().getRegionHeight());
        clickOnRenderThread(tutorial.getStage(), "back");
        waitForScreen(MainMenuScreen.class);
    }

    @Test
    public void moreGamesOpensTheStorePage() throws Exception {
        final Net net = Gdx.net;
        final String[] opened = new String[1];
        // A dynamic proxy over Net records the openURI argument and reports success without
        // opening anything; every other call goes on to the real Net.
        Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[]{Net.class}, (proxy, method, args) -> {
            if (method.getName().equals("openURI")) {
                opened[0] = (String) args[0];
                return true;
            }
            return method.invoke(net, args);
        });
        // finally restores the real Gdx.net even if the click throws, so later tests keep a
        // working network module.
        try {
            MainMenuScreen menu = show(MainMenuScreen::new);
            clickOnRenderThread(menu.getStage(), "更多游戏!");
        } finally {
            Gdx.net = net;
        }
        // Only the fixed prefix of the opened address is checked.
        assertTrue(opened[0].startsWith("https://play.google.com/store/apps/details?id="));
    }

    @Test
    public void createWorldTrimsTheNameAndSavesTheOverworld() throws Exception {
        final WorldCreateScreen create = show(WorldCreateScreen::new);
        onRenderThread(() -> {
            // The surrounding spaces must be trimmed away, giving the folder name Alpha.
            find(create.getStage(), TextField.class).get(0).setText("  Alpha ");
            click(button(create.getStage(), "创建"));
            return null;
        });
        waitForScreen(WorldSelectScreen.class);
        FileHandle dir = Gdx.files.local(WorldFactory.PATH + "Alpha");
        // A new world writes its world file, its player file, level 0's parameters and a level 0
        // block file named 0.0.
        assertTrue(dir.child("Alpha.xml").exists());
        assertTrue(dir.child("player.xml").exists());
        assertTrue(dir.child("0/0.xml").exists());
        assertTrue(dir.child("0/0.0.ssb").exists());
        // A single folder means the untrimmed name made no second one.
        assertEquals(1, dir.parent().list().length);
    }

    @Test
    public void blankOrTakenNameAsksForAnotherName() throws Exception {
        // Beta exists before any screen opens, so the second name below is taken.
        onRenderThread(() -> {
            WorldFactory.getInstance().createWorld("Beta", 0);
            return null;
        });
        // A blank name and a taken name must both be refused.
        for (final String name : new String[]{"   ", "Beta"}) {
            final WorldCreateScreen create = show(WorldCreateScreen::new);
            final TextField field = onRenderThread(() -> find(create.getStage(), TextField.class).get(0));
            onRenderThread(() -> {
                field.setText(name);
                click(button(create.getStage(), "创建"));
                return null;
            });
            // The window holding the Ok button is the invalid-name message.
            final Window invalid = onRenderThread(() -> (Window) button(create.getStage(), "Ok").getParent());
            assertTrue(invalid.isVisible());
            // While the message shows, the name field is disabled.
            assertTrue(field.isDisabled());
            clickOnRenderThread(create.getStage(), "Ok");
            // The field re-enables and the window hides on a later frame, hence the wait.
            waitFor(() -> !field.isDisabled() && !invalid.isVisible());
        }
        // Only Beta's folder exists, so neither refused name created one.
        assertEquals(1, Gdx.files.local(WorldFactory.PATH).list().length);
    }

    /**
     * The trash button is the first ImageButton among the children of the world button's parent.
     */
    private ImageButton trashOf(Stage stage, String world) {
        for (WorldButton button : find(stage, WorldButton.class)) {
            if (!button.params.name.equals(world)) continue;
            for (Actor actor : button.getParent().getChildren()) {
                if (actor instanceof ImageButton) return (ImageButton) actor;
            }
        }
        throw new AssertionError("no world " + world);
    }

    @Test
    public void worldSelectListsRemovesDeletesAndOpensWorlds() throws Exception {
        onRenderThread(() -> {
            WorldFactory.getInstance().createWorld("Gamma", 0);
            WorldFactory.getInstance().createWorld("Delta", 0);
            return null;
        });
        // A folder with no save and a world with only a legacy save cover the listing's edge
        // cases.
        Gdx.files.local(WorldFactory.PATH + "NoSave/notes.txt").writeString("x", false);
        Gdx.files.local(WorldFactory.PATH + "Old/Old.ssw").writeString("Old\n0\n0\n1\ntrue\n", false);

        final WorldSelectScreen select = show(WorldSelectScreen::new);
        List<String> names = new ArrayList<>();
        for (WorldButton button : onRenderThread(() -> find(select.getStage(), WorldButton.class))) names.add(button.params.name);
        // Three worlds are listed, Old's legacy file is converted on the way, and the folder
        // without a save is removed.
        assertTrue(names.contains("Gamma") && names.contains("Delta") && names.contains("Old") && names.size() == 3);
        assertTrue(Gdx.files.local(WorldFactory.PATH + "Old/Old.xml").exists());
        assertFalse(Gdx.files.local(WorldFactory.PATH + "NoSave").exists());

        // "no" keeps the world, "yes" deletes it.
        onRenderThread(() -> {
            // Trash asks for confirmation; "no" closes it and the folder stays.
            click(trashOf(select.getStage(), "Gamma"));
            click(button(select.getStage(), "no"));
            return null;
        });
        assertTrue(Gdx.files.local(WorldFactory.PATH + "Gamma").exists());
        onRenderThread(() -> {
            click(trashOf(select.getStage(), "Gamma"));
            click(button(select.getStage(), "yes"));
            return null;
        });
        assertFalse(Gdx.files.local(WorldFactory.PATH + "Gamma").exists());
        // After a delete the select screen is replaced by a rebuilt one, so wait for the switch
        // and use the new screen.
        waitFor(() -> game.getScreen() != select);

        final WorldSelectScreen rebuilt = (WorldSelectScreen) game.getScreen();
        onRenderThread(() -> {
            for (WorldButton button : find(rebuilt.getStage(), WorldButton.class)) {
                // Clicking a world's button opens that world in a PlayScreen.
                if (button.params.name.equals("Delta")) click(button);
            }
            return null;
        });
        waitForScreen(PlayScreen.class);
        onRenderThread(() -> {
            game.setScreen(new MainMenuScreen());
            return null;
        });
        // The hidden play screen disposes itself on the next frame, before the worlds are removed.
        onRenderThread(() -> null);
    }
}
