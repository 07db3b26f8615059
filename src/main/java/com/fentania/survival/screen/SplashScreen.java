/*
 * Loading screen that shows a text label while the asset manager in Resources loads, then switches
 * to a new main menu screen. render polls the manager once per frame, after drawing.
 */
package com.fentania.survival.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.fentania.survival.util.Resources;

public class SplashScreen extends DefaultScreen {
	
	private BitmapFont font;
	private Label loading;
	
	private boolean finished = false;
	
	@Override
	public void show() {
		super.show();
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("data/font/ttf/SilkyWonderland.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
		param.size = 24;
		font = generator.generateFont(param);
		// The generated font keeps its own textures, so the generator can be disposed here; the
		// font itself is released in dispose.
		generator.dispose();

        Label.LabelStyle loadingStyle = new Label.LabelStyle();
        loadingStyle.font = font;
		loading = new Label("Loading...", loadingStyle);
		guiTable.setFillParent(true);
		guiTable.add(loading);
		stage.addAction(Actions.alpha(0f));
		stage.addAction(Actions.fadeIn(0.1f));
	}
	
	@Override
	public void render(float delta) {
		super.render(delta);
		// update returns true once every queued asset has loaded, and finished keeps setScreen
		// from running more than once.
		if (Resources.getInstance().manager.update() && !finished) {
			((Game) Gdx.app.getApplicationListener()).setScreen(new MainMenuScreen());
			finished = true;
		}
	}
	
	@Override
	public void dispose() {
		super.dispose();
		font.dispose();
	}

}
