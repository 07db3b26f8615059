package com.fentania.survival;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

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
}
