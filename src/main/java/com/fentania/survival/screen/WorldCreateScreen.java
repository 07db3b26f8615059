/*
 * Lets the player name and create a new world through a name field capped at MAX_LENGTH
 * characters, a create button and two hidden overlay windows, one for loading and one asking for
 * another name. A click trims the name with validate and checks it with isValid. If the name
 * passes, the controls are disabled, the loading window fades in, and createWorld builds the world
 * in a task on executor before returning to the world list through leave. A rejected name or a
 * failed build shows the name window instead, and its Ok button enables the controls again.
 */
package com.fentania.survival.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.async.AsyncTask;
import com.fentania.survival.level.util.WorldFactory;
import com.fentania.survival.util.Resources;

public class WorldCreateScreen extends DefaultScreen {

	private final int MAX_LENGTH = 12;
	private TextButton createButton, invalidButton;
	private Window nameWindow, loadingWindow,invalidWindow;

	@Override
	public void show() {
		super.show();
		TextButton.TextButtonStyle minimalTextButton = new TextButton.TextButtonStyle();
		minimalTextButton.up = Resources.getInstance().guiSkin.getDrawable("button.0.up");
		minimalTextButton.down = Resources.getInstance().guiSkin.getDrawable("button.0.down");

		minimalTextButton.font = Resources.getInstance().tekton24;

		TextField.TextFieldStyle t = new TextField.TextFieldStyle();
		t.font = Resources.getInstance().tekton24;
		t.fontColor = Color.WHITE;
		t.background = Resources.getInstance().guiSkin.getDrawable("textbox");
		t.cursor = Resources.getInstance().guiSkin.getDrawable("cursor");

		Label.LabelStyle l = new Label.LabelStyle();
		l.font = Resources.getInstance().survivant30;

		Label.LabelStyle label = new Label.LabelStyle();
		label.font = Resources.getInstance().tekton24;

		Window.WindowStyle window = new Window.WindowStyle();
		window.background = Resources.getInstance().guiSkin.getDrawable("button.0.up");
		window.titleFont = Resources.getInstance().tekton24;

		Window.WindowStyle dialogWindow = new Window.WindowStyle();
		dialogWindow.titleFont = Resources.getInstance().tekton20;
		dialogWindow.stageBackground = Resources.getInstance().guiSkin.getDrawable("background.5");
	
		final TextField nameField = new TextField("", t);
		nameField.setMaxLength(MAX_LENGTH);
		nameWindow = new Window("", window);
		nameWindow.setMovable(false);
		nameWindow.add(new Label("世界名字", l));
		nameWindow.row();
		nameWindow.add(nameField).width(480).pad(16);

		loadingWindow = new Window("", dialogWindow);
		loadingWindow.setMovable(false);
		loadingWindow.setVisible(false);
		loadingWindow.setPosition(stage.getWidth() / 2 - loadingWindow.getWidth() / 2, stage.getHeight() / 2 - loadingWindow.getHeight() / 2);
		loadingWindow.add(new Label("装载中...", label));
		
		
		invalidButton = new TextButton("Ok", minimalTextButton);
		
		// The listener reads invalidWindow and createButton only when clicked, so it may be
		// attached before those fields are assigned below.
		invalidButton.addListener(new ClickListener() {
			public void clicked(InputEvent ev, float x, float y) {
				invalidWindow.addAction(Actions.sequence(Actions.fadeOut(0.25f), Actions.run(new Runnable() {
					public void run() {
						invalidWindow.setVisible(false);
						createButton.setDisabled(false);
						nameField.setDisabled(false);
					}
				})));
			}
		});
		invalidWindow = new Window("", dialogWindow);
		invalidWindow.setMovable(false);
		invalidWindow.setVisible(false);
		// Covering the whole stage puts the centered position at the origin: a 1280 by 720 stage
		// gives x = 640 - 640 = 0 and y = 360 - 360 = 0.
		invalidWindow.setSize(stage.getWidth(), stage.getHeight());
		invalidWindow.setPosition(stage.getWidth() / 2 - invalidWindow.getWidth() / 2, stage.getHeight() / 2 - invalidWindow.getHeight() / 2);
		invalidWindow.add(new Label("请选择其他名字", label));
		invalidWindow.row();
		invalidWindow.add(invalidButton).pad(16);

		createButton = new TextButton("创建", minimalTextButton);
		createButton.addListener(new ClickListener() {
			public void clicked(InputEvent ev, float x, float y) {
				// Input such as "  frost  " becomes "frost" before the check, and the trimmed name
				// is the one that gets created.
				String fin = validate(nameField.getText());
				if (isValid(fin)) {
					// Alpha is reset to 0 before the 0.25-second fade, so the window fades in from
					// transparent each time it is shown.
					loadingWindow.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.25f)));
					loadingWindow.setVisible(true);
					createButton.setDisabled(true);
					nameField.setDisabled(true);
					// The world is built inside a task handed to executor, and the on-screen
					// keyboard opened in show is hidden here.
					createWorld(fin, 0, loadingWindow);
					Gdx.input.setOnscreenKeyboardVisible(false);
				} else {
					invalidWindow.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.25f)));
					invalidWindow.setVisible(true);
					createButton.setDisabled(true);
					nameField.setDisabled(true);
				}
			}
		});

		guiTable.setBackground(Resources.getInstance().guiSkin.getDrawable("bg"));
		guiTable.top().pad(30);
	
		guiTable.add(nameWindow);
		guiTable.row();
		guiTable.add(createButton).pad(30);
		
		stage.addActor(loadingWindow);
		stage.addActor(invalidWindow);
		// Focus goes to the name field so typing lands there without a tap, and the on-screen
		// keyboard is opened for it.
		stage.setKeyboardFocus(nameField);
		Gdx.input.setOnscreenKeyboardVisible(true);

	}

	@Override
	public void render(float delta) {
		super.render(delta);
		enter(nameWindow, createButton);
	}

	/**
	 * worldSize is passed on to WorldFactory unchanged, and the create button always sends 0;
	 * loadingWindow is hidden in both outcomes.
	 */
	public void createWorld(final String worldName, final int worldSize, final Actor loadingWindow) {
		executor.submit(new AsyncTask<Object>() {
			public Object call() {
				try {
					WorldFactory.getInstance().createWorld(worldName, worldSize);
				} catch (Exception e) {
					// Nothing reads the task's result, so the failure is shown here: the name
					// window asks for another name, and its Ok enables the controls again.
					e.printStackTrace();
					Gdx.app.postRunnable(new Runnable() {
						public void run() {
							loadingWindow.setVisible(false);
							invalidWindow.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.25f)));
							invalidWindow.setVisible(true);
						}
					});
					return null;
				}
				// The stage belongs to the render thread, so the UI work is posted back to it.
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						loadingWindow.setVisible(false);
						// On success the controls are never enabled again: the runnable given to
						// leave replaces this screen with a new WorldSelectScreen.
						leave(new Runnable() {
							public void run() {
								 ((Game)(Gdx.app.getApplicationListener())).setScreen(new WorldSelectScreen());
							}
						}, nameWindow, createButton);
					}
				});
				return null;
			}

		});
	}

	/**
	 * True only for a non-empty name with no file or folder at bin/data/worlds/<name>; an empty
	 * string points at the worlds folder itself and is rejected by the existence test or by the
	 * length test.
	 */
	public boolean isValid(String s) {
		return !Gdx.files.local("bin/data/worlds/" + s).exists() && s.length() > 0;
	}

	/**
	 * Only strips leading and trailing whitespace, so inner spaces and all other characters pass
	 * through unchanged.
	 */
	public String validate(String s) {
		s = s.trim();
		return s;

	}

}
