/*
 * Boots one shared GdxGame and routes all test work through its render thread. game() starts the
 * LWJGL3 application on a daemon thread and blocks until it is running; onRenderThread, show and
 * waitFor post tasks to that thread and wait for their results. find, button and click walk a
 * Scene2D actor tree and call click listeners directly, hold writes the input backend's key arrays
 * by reflection, and field reads private state. Call game() before any other helper, since they
 * all need Gdx.app and show needs the static game.
 */
package com.fentania.survival;

import com.badlogic.gdx.AbstractInput;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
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

    /**
     * Set once by the first game() call and kept for the whole JVM.
     */
    private static GdxGame game;

    private GameTestSupport() {
    }

    /**
     * synchronized so that callers racing on the first call still start only one application.
     */
    public static synchronized GdxGame game() throws Exception {
        if (game == null) {
            game = new GdxGame();
            final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
            config.setTitle(GdxGame.NAME);
            config.setWindowedMode(GdxGame.WIDTH, GdxGame.HEIGHT);
            // A fresh absolute preferences directory, deleted first, gives every test JVM the
            // first-run defaults; MenuScreensTest reads the saved settings file from here.
            String prefs = System.getProperty("user.dir") + "/prefs/";
            new FileHandle(prefs).deleteDirectory();
            config.setPreferencesConfig(prefs, Files.FileType.Absolute);
            // The Lwjgl3Application constructor runs the game loop and returns only when the app
            // exits, so it needs its own thread; daemon lets the JVM end while the window is still
            // open.
            Thread thread = new Thread(() -> new Lwjgl3Application(game, config), "gdx");
            thread.setDaemon(true);
            thread.start();
            // Polls for up to 30 s for the backend to set Gdx.app; if it never appears, the next
            // call throws on the null Gdx.app.
            long end = System.currentTimeMillis() + 30000;
            while (Gdx.app == null && System.currentTimeMillis() < end) Thread.sleep(50);
            // An empty task makes this call block until the loop is running posted runnables.
            onRenderThread(() -> null);
        }
        return game;
    }

    /** Runs the task on the render thread, after create() and between frames. */
    public static <T> T onRenderThread(Callable<T> task) throws Exception {
        // FutureTask is itself a Runnable; get rethrows a task failure wrapped in
        // ExecutionException, or throws TimeoutException after 60 s.
        FutureTask<T> future = new FutureTask<>(task);
        Gdx.app.postRunnable(future);
        return future.get(60, TimeUnit.SECONDS);
    }

    /** Creates the screen on the render thread and makes it the game's screen. */
    public static <S extends Screen> S show(final Callable<S> create) throws Exception {
        return onRenderThread(() -> {
            // Creating the screen inside the task keeps its GL resources on the thread that owns
            // the context.
            S screen = create.call();
            game.setScreen(screen);
            return screen;
        });
    }

    /** Waits until the condition, read on the render thread, holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each check is a full render-thread round trip, with 20 ms between polls; the deadline is
        // checked only after a false result, so a condition that already holds returns at once.
        long end = System.currentTimeMillis() + 30000;
        while (!onRenderThread(condition)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** Every actor of the type on the stage, in drawing order. */
    public static <T extends Actor> List<T> find(Stage stage, Class<T> type) {
        return find(stage.getRoot(), type);
    }

    /** Every actor of the type at or below root, in drawing order. */
    public static <T extends Actor> List<T> find(Actor root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends Actor> void collect(Actor actor, Class<T> type, List<T> found) {
        // Depth-first with the parent before its children; a match that is also a Group is still
        // searched, so nested matches are all returned.
        if (type.isInstance(actor)) found.add(type.cast(actor));
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) collect(child, type, found);
        }
    }

    /** The button that carries a label with this text. */
    public static Button button(Stage stage, String text) {
        return button(stage.getRoot(), text);
    }

    /** The button below root that carries a label with this text. */
    public static Button button(Actor root, String text) {
        // Returns the nearest Button ancestor of the first label, in drawing order, whose text
        // matches exactly; a matching label with no Button above it is skipped.
        for (Label label : find(root, Label.class)) {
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
        // The event is never fired through the stage, so only the actor's own ClickListeners see
        // it, each called with local point (1, 1).
        InputEvent event = new InputEvent();
        event.setType(InputEvent.Type.touchUp);
        event.setListenerActor(actor);
        event.setTarget(actor);
        for (EventListener listener : actor.getListeners()) {
            if (listener instanceof ClickListener) ((ClickListener) listener).clicked(event, 1, 1);
        }
    }

    /** Holds a key down, or lets it go, as the keyboard would; call on the render thread. */
    public static void hold(int key, boolean down) throws Exception {
        // Writes straight into Gdx.input's private AbstractInput arrays, indexed by key code, so
        // the key must lie within their length; releasing clears pressed and just-pressed for that
        // key but leaves the any-key flag as it was.
        java.lang.reflect.Field pressed = AbstractInput.class.getDeclaredField("pressedKeys");
        java.lang.reflect.Field justPressed = AbstractInput.class.getDeclaredField("justPressedKeys");
        java.lang.reflect.Field anyJustPressed = AbstractInput.class.getDeclaredField("keyJustPressed");
        pressed.setAccessible(true);
        justPressed.setAccessible(true);
        anyJustPressed.setAccessible(true);
        ((boolean[]) pressed.get(Gdx.input))[key] = down;
        ((boolean[]) justPressed.get(Gdx.input))[key] = down;
        if (down) anyJustPressed.setBoolean(Gdx.input, true);
    }

    /** A private field's value, for state the game keeps to itself. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        // Walks from the runtime class up through its superclasses and returns the first declared
        // field with that name, so a subclass field shadows an inherited one; the cast is
        // unchecked.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
