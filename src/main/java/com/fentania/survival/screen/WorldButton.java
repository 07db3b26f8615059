/*
 * Builds a clickable card for one saved world, with its name, a 96-pixel icon picked by whether
 * the world is alive, and a status line that reads "defeated" in red otherwise. Clicking the card
 * switches the game straight to a PlayScreen for that world's name.
 */
package com.fentania.survival.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fentania.survival.level.util.WorldParameters;
import com.fentania.survival.util.Resources;

class WorldButton extends Button {

	private Image playerImage;
	public WorldParameters params;

	public WorldButton(final WorldParameters params) {
		this.params = params;
		ButtonStyle btnStyle = new ButtonStyle();
		btnStyle.up = Resources.getInstance().guiSkin.getDrawable("button.0.up");
		btnStyle.down = Resources.getInstance().guiSkin.getDrawable("button.0.down");
		Label.LabelStyle minimal30 = new Label.LabelStyle();
		minimal30.font = Resources.getInstance().survivant30;

		setStyle(btnStyle);
		top();
		Label name = new Label(params.name, minimal30);

		// Added even for a living world, where it stays empty, so both states keep the same three
		// rows.
		Label ms = new Label("", minimal30);

		add(name);
		row();
		if (params.alive) {
			add(new Image(Resources.getInstance().assetMap.getRegions()[6][0])).size(96);
		} else {
			add(new Image(Resources.getInstance().assetMap.getRegions()[3][2])).size(96);
			ms.setText("defeated");
			ms.setColor(Color.RED);
		}

		row();
		add(ms);

		addListener(new ClickListener() {
			// This captures the final constructor argument, not the public field, so reassigning
			// params later does not change which world opens.
			public void clicked(InputEvent ev, float x, float y) {
				((Game) Gdx.app.getApplicationListener()).setScreen(new PlayScreen(params.name));
			}
		});
	}

}
