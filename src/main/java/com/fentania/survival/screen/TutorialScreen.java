/*
 * Shows the image loaded from data/texture/tutorial.png in a scroll pane, under a top bar that
 * holds a back button and the logo. show builds the widgets and loads the texture, and render
 * hands the same three actors to enter every frame. The back button passes them to leave with a
 * runnable that calls onLeave(ID_MAIN), and the override below disposes the texture there.
 */
package com.fentania.survival.screen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fentania.survival.util.Resources;

public class TutorialScreen extends DefaultScreen {
	private ScrollPane content;
	private TextButton back;
	private Image title;
	private Texture tex;

	@Override
	public void show() {
		super.show();
		title = new Image(Resources.getInstance().guiSkin.getDrawable("logo"));
		TextButton.TextButtonStyle minimalTextButton = new TextButton.TextButtonStyle();
		minimalTextButton.up = Resources.getInstance().guiSkin.getDrawable("button.0.up");
		minimalTextButton.down = Resources.getInstance().guiSkin.getDrawable("button.0.down");
		minimalTextButton.font = Resources.getInstance().tekton24;
		back = new TextButton("back", minimalTextButton);

		back.addListener(new ClickListener() {
			public void clicked(InputEvent ev, float x, float y) {
				leave(new Runnable() {
					public void run() {
						onLeave(ID_MAIN);
					}
				}, back, title, content);
			}
		});
		// Loaded anew on every show and owned by this screen, so it must not be drawn after
		// onLeave has disposed it.
		tex = new Texture("data/texture/tutorial.png");
		Image image = new Image(tex);
		content = new ScrollPane(image);

		Table topBar = new Table();
		topBar.add(back).left().pad(16);
		topBar.add(title).center();
		guiTable.setBackground(Resources.getInstance().guiSkin.getDrawable("bg"));
		guiTable.add(topBar).expandX().top().left();
		guiTable.row();
		guiTable.add(content).top().expandX().expandY();
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		enter(back, title, content);
	}

	@Override
	public void onLeave(int id) {
		super.onLeave(id);
		// Pairs with the load in show: each show creates one texture and each onLeave disposes it.
		tex.dispose();
	}
}
