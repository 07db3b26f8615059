package com.fentania.survival;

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
}
