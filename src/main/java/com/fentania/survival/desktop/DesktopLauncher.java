/*
 * Desktop entry point: opens an LWJGL3 window titled and sized from GdxGame's constants and runs
 * the game there; the constructor runs the loop until the window closes.
 */
package com.fentania.survival.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.fentania.survival.GdxGame;

public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle(GdxGame.NAME);
		config.setWindowedMode(GdxGame.WIDTH, GdxGame.HEIGHT);
		new Lwjgl3Application(new GdxGame(), config);
	}
}
