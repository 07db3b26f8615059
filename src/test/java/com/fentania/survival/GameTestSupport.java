package com.fentania.survival;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Starts the game once per test JVM, as the desktop launcher does, in an LWJGL3 window on a
 * background thread (under Xvfb), and runs test code on its render thread.
 */
public final class GameTestSupport {

    private static GdxGame game;

    private GameTestSupport() {
    }

    public static synchronized GdxGame game() throws Exception {
        if (game == null) {
            game = new GdxGame();
            final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
            config.setTitle(GdxGame.NAME);
            config.setWindowedMode(GdxGame.WIDTH, GdxGame.HEIGHT);
            String prefs = System.getProperty("user.dir") + "/prefs/";
            new FileHandle(prefs).deleteDirectory();
            config.setPreferencesConfig(prefs, Files.FileType.Absolute);
            Thread thread = new Thread(() -> new Lwjgl3Application(game, config), "gdx");
            thread.setDaemon(true);
            thread.start();
            long end = System.currentTimeMillis() + 30000;
            while (Gdx.app == null && System.currentTimeMillis() < end) Thread.sleep(50);
            onRenderThread(() -> null);
        }
        return game;
    }

    /** Runs the task on the render thread, after create() and between frames. */
    public static <T> T onRenderThread(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<>(task);
        Gdx.app.postRunnable(future);
        return future.get(60, TimeUnit.SECONDS);
    }

    /** Waits until the condition, read on the render thread, holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!onRenderThread(condition)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** Every actor of the type on the stage, in drawing order. */
    public static <T extends Actor> List<T> find(Stage stage, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(stage.getRoot(), type, found);
        return found;
    }

    private static <T extends Actor> void collect(Actor actor, Class<T> type, List<T> found) {
        if (type.isInstance(actor)) found.add(type.cast(actor));
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) collect(child, type, found);
        }
    }

    /** The button that carries a label with this text. */
    public static Button button(Stage stage, String text) {
        for (Label label : find(stage, Label.class)) {
            if (label.getText().toString().equals(text)) {
                Actor actor = label;
                while (actor != null && !(actor instanceof Button)) actor = actor.getParent();
                if (actor != null) return (Button) actor;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Clicks the actor as a pointer would: each of its click listeners, in order. */
    public static void click(Actor actor) {
        InputEvent event = new InputEvent();
        event.setType(InputEvent.Type.touchUp);
        event.setListenerActor(actor);
        event.setTarget(actor);
        for (EventListener listener : actor.getListeners()) {
            if (listener instanceof ClickListener) ((ClickListener) listener).clicked(event, 1, 1);
        }
    }
}
