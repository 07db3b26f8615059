/*
 * Main menu with a logo, play and settings buttons, a row holding the about and tutorial buttons,
 * and a separate more-games button. show builds the layout into guiTable. Each of the four screen
 * buttons calls leave with the same six actors and a callback that switches to its screen through
 * onLeave. render runs the one-time entry and keeps the logo wobbling.
 */
package com.fentania.survival.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fentania.survival.item.Item;
import com.fentania.survival.util.Resources;

public class MainMenuScreen extends DefaultScreen {
	
	private Image logo;
	private ImageTextButton playButton;
	private ImageTextButton settingsButton;
	private ImageTextButton aboutButton;
	private ImageTextButton tutorialButton;
	private TextButton moreButton;

    /**
     * Seconds since the first render; drives the logo's sine wobble.
     */
    private float sinTime;

	@Override
	public void show() {
		super.show();

		Label.LabelStyle headerStyle = new Label.LabelStyle();
        headerStyle.font = Resources.getInstance().survivant48;

		logo = new Image(Resources.getInstance().guiSkin.getDrawable("logo"));
        logo.setScale(2.3f);
		
		ImageTextButton.ImageTextButtonStyle buttonStyle = new ImageTextButton.ImageTextButtonStyle();
		buttonStyle.font = Resources.getInstance().tekton24;
        buttonStyle.up = Resources.getInstance().guiSkin.getDrawable("button.0.up");
        buttonStyle.down = Resources.getInstance().guiSkin.getDrawable("button.0.down");
        buttonStyle.fontColor = Color.WHITE;
		
		playButton = new ImageTextButton("开始游戏", buttonStyle);
        // Appends a 42-unit icon cell and a left-aligned label cell to the button's own table, so
        // the icon sits before the text.
        playButton.add(new Image(new TextureRegionDrawable(Item.tool_woodPick.getTexture())))
                .expandX()
                .size(42);
        playButton.add(playButton.getLabel()).expandX().left();
		playButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// moreButton is the last of the six actors, so its slide ends with the stage fade
				// and the switch to world selection.
				leave(new Runnable() {
					@Override
					public void run() {
						onLeave(ID_SELECT);
					}
				}, logo, playButton, settingsButton, aboutButton, tutorialButton, moreButton);
			}
		});

		settingsButton = new ImageTextButton("游戏设置", buttonStyle);
        settingsButton.add(new Image(Resources.getInstance().guiSkin.getDrawable("cog")))
                .expandX()
                .size(42);
        settingsButton.add(settingsButton.getLabel()).expandX().left();
		settingsButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				leave(new Runnable() {
					@Override
					public void run() {
						onLeave(ID_SETTINGS);
					}
				}, logo, playButton, settingsButton, aboutButton, tutorialButton, moreButton);
			}
		});

        aboutButton = new ImageTextButton("关于游戏", buttonStyle);
        // clear removes the button's default cells, so the button then shows only a new label in
        // the same font and colour, padded 8 from the top.
        aboutButton.clear();
        aboutButton.add(new Label("关于游戏", new Label.LabelStyle(buttonStyle.font, buttonStyle.fontColor)))
                .padTop(8f);
        aboutButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                leave(new Runnable() {
                    @Override
                    public void run() {
                        onLeave(ID_ABOUT);
                    }
                }, logo, playButton, settingsButton, aboutButton, tutorialButton, moreButton);
            }
        });

        tutorialButton = new ImageTextButton("游戏教程", buttonStyle);
        tutorialButton.clear();
        tutorialButton.add(new Label("游戏教程", new Label.LabelStyle(buttonStyle.font, buttonStyle.fontColor))).padTop(8f);
        tutorialButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                leave(new Runnable() {
                    @Override
                    public void run() {
                        onLeave(ID_TUTORIAL);
                    }
                }, logo, playButton, settingsButton, aboutButton, tutorialButton, moreButton);
            }
        });

        // moreButton is added straight to the stage rather than to guiTable, so it keeps its fixed
        // 164 by 64 size at (16, 16) from the bottom left.
        moreButton = new TextButton("更多游戏!", buttonStyle);
        moreButton.padTop(16f);
        moreButton.setSize(164f, 64f);
        moreButton.setPosition(16f, 16f);
        moreButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Opens an external page through Gdx.net, which hands the address to the platform.
                Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.dots.android");
            }
        });
        Table botBar = new Table();
        // Each half is 640/3 ≈ 213 units wide with padding 4, so together they fill the row of the
        // 640-wide column.
        botBar.add(aboutButton).left().pad(4).height(50f).width(640f / 3f);
        botBar.add(tutorialButton).right().pad(4).height(50f).width(640f / 3f);
		
		guiTable.setBackground(Resources.getInstance().guiSkin.getDrawable("bg"));
		guiTable.add(logo).colspan(2).pad(40f).top();
		guiTable.row();
		guiTable.add(playButton).width(640f).height(75f).padTop(15f).padBottom(15f);
		guiTable.row();
		guiTable.add(settingsButton).width(640f).height(75f).padTop(15f).padBottom(15f);
		guiTable.row();
		guiTable.add(botBar).width(640f).height(75f).padTop(15f).padBottom(15f);

        // Centres the origin so the rotation and scaling in render pivot around the middle of the
        // logo.
        logo.setOrigin(logo.getWidth() / 2f, logo.getHeight() / 2f);

        stage.addActor(moreButton);
	}

    @Override
    protected void onEnter() {
        super.onEnter();
        // Runs as soon as the entry starts, so moreButton, which enterActor has just made visible,
        // is hidden again.
        moreButton.setVisible(false);
    }

	@Override
	public void render(float delta) {
		super.render(delta);
		sinTime += delta;
		// moreButton comes last here, so it carries the onEnter action.
		enter(logo, playButton, settingsButton, tutorialButton, aboutButton, moreButton);
        // Rotation swings between -2 and 2 degrees. The scale changes by sin(sinTime)/500 each
        // frame rather than each second, so the swing depends on frame rate: at 60 frames per
        // second, about 188 frames over half a cycle average sin 0.64, which raises the scale from
        // 2.3 to about 2.54 before it falls back.
        logo.setRotation(2f * MathUtils.sin(sinTime));
        logo.setScale(logo.getScaleX() + MathUtils.sin(sinTime) / 500f);
	}

}
