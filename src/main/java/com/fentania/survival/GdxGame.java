/*
 * Sets up the game: on start it loads resources, shows the splash screen and reads settings into
 * static flags, and each frame it clears the screen and hands drawing to the current screen.
 * resize keeps a letterboxed rectangle of the 960x540 design size. The static requestSoundPlay
 * methods play a sound only while the sound flag is on. Every preference method uses prefs, so
 * loadPreferences must run before them.
 */
package com.fentania.survival;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.fentania.survival.screen.SplashScreen;
import com.fentania.survival.util.Resources;

public class GdxGame extends Game {
	
	public static final int WIDTH = 960;
	public static final int HEIGHT = 540;
	public static final int PPM = 16;
    public static final float ASPECT_RATIO = (float)WIDTH/(float)HEIGHT;
	public static final String NAME = "Stranded Survival";
    /**
     * Rebuilt by resize as the largest 16:9 area centred in the window; it starts as the full
     * design size.
     */
    public Rectangle viewport;
	
	private FPSLogger logger;
	private Preferences prefs;
	
	/**
	 * Until loadPreferences runs, these flags hold Java's default false, which includes the moment
	 * the splash screen is set.
	 */
	public static boolean sound;
	public static boolean music;
	public static boolean graphics;
	public static boolean autosave;
	public static boolean hasIntroduced;

    @Override
    public void create() {

        viewport = new Rectangle(0,0,WIDTH,HEIGHT);
        
        Resources.getInstance().load(); //Load all resources
		
		logger = new FPSLogger();
		
		setScreen(new SplashScreen());
		
		loadPreferences();
    }

    @Override
    public void render() {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        super.render(); //important!
		logger.log();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        float aspectRatio = (float) width /height;
        float scale = 1f;
        Vector2 crop = new Vector2(0f,0f);
        // Example: a 1280x540 window is wider than 960:540, so scale = 540/540 = 1 and crop.x =
        // (1280 - 960)/2 = 160, giving viewport (160, 0, 960, 540).
        if(aspectRatio > ASPECT_RATIO) {
            scale = (float)height/(float)HEIGHT;
            crop.x = (width - WIDTH*scale)/2f;
        }
        else if(aspectRatio < ASPECT_RATIO) {
            scale = (float)width/(float)WIDTH;
            crop.y = (height - HEIGHT*scale)/2f;
        }
        else {
            scale = (float)width/(float)WIDTH;
        }

        float w = WIDTH*scale;
        float h = HEIGHT*scale;
        viewport = new Rectangle(crop.x, crop.y, w, h);
		
    }
	
	@Override
	public void dispose() {
		// Only the stored values are rewritten here, with missing keys filled; changes to the
		// static flags reach storage only through flushPreferences.
		updatePreferences();
		prefs.flush();
	}
	
	public static boolean requestSoundPlay(Sound sound) {
		if(GdxGame.sound) {
			sound.play();
			return true;
		}
		return false;
	}
	
	public static boolean requestSoundPlay(Sound sound, float volume) {
		if(GdxGame.sound) {
			sound.play(volume);
			return true;
		}
		return false;
	}
	
	public void loadPreferences() {
		prefs = Gdx.app.getPreferences("settings");
		// Defaults are written for absent keys first, so on a first run the reads below see sound,
		// music, graphics and autosave on and intro off.
		updatePreferences();
		sound = prefs.getBoolean("sound");
		music = prefs.getBoolean("music");
		graphics = prefs.getBoolean("graphics");
		autosave = prefs.getBoolean("autosave");
		hasIntroduced = prefs.getBoolean("intro");
	}
	
	public void updatePreferences() {
		prefs.putBoolean("sound", prefs.getBoolean("sound", true));
		prefs.putBoolean("music", prefs.getBoolean("music", true));
		prefs.putBoolean("graphics", prefs.getBoolean("graphics", true));
		prefs.putBoolean("autosave", prefs.getBoolean("autosave", true));
		prefs.putBoolean("intro", prefs.getBoolean("intro", false));
	}
	
	public void flushPreferences() {
		prefs.putBoolean("sound", sound);
		prefs.putBoolean("music", music);
		prefs.putBoolean("graphics", graphics);
		prefs.putBoolean("autosave", autosave);
		prefs.putBoolean("intro", hasIntroduced);
		prefs.flush();
	}
}
