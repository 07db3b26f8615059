/*
 * Checks the shared game's startup: resources loaded, first-run preference defaults and the main
 * menu; and that a resize reaches the screen's stage viewport and the game's letterboxed viewport.
 */
package com.fentania.survival;

import com.badlogic.gdx.Gdx;
import com.fentania.survival.screen.DefaultScreen;
import com.fentania.survival.screen.MainMenuScreen;
import com.fentania.survival.util.Resources;
import org.junit.Test;

import static com.fentania.survival.GameTestSupport.*;
import static org.junit.Assert.*;

public class GdxGameTest {

    @Test
    public void startLoadsResourcesAndPreferencesThenShowsMainMenu() throws Exception {
        final GdxGame game = game();
        waitFor(() -> game.getScreen() instanceof MainMenuScreen);
        assertNotNull(Resources.getInstance().guiSkin);
        assertNotNull(Resources.getInstance().a_playerAnim);
        // First run: the defaults are stored and read back.
        assertTrue(GdxGame.sound && GdxGame.music && GdxGame.graphics && GdxGame.autosave);
        assertFalse(GdxGame.hasIntroduced);
    }

    @Test
    public void resizeReachesTheScreensViewport() throws Exception {
        final GdxGame game = game();
        // Resizing and reading back in one task keeps both on the render thread with no frame in
        // between.
        float[] seen = onRenderThread(() -> {
            game.resize(1920, 1200);
            return new float[]{((DefaultScreen) game.getScreen()).getStage().getViewport().getScreenWidth(),
                    game.viewport.height, game.viewport.y};
        });
        // Restores the real window size so later tests in the same JVM see the normal viewport.
        onRenderThread(() -> {
            game.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            return null;
        });
        assertEquals(1920, seen[0], 0f);
        // 16:10 is letterboxed to 16:9.
        assertEquals(1080, seen[1], 0.01f);
        // 1920 wide at 16:9 is 1080 tall, leaving 1200 - 1080 = 120 spare rows, split so the
        // viewport starts at y = 60.
        assertEquals(60, seen[2], 0.01f);
    }
}
