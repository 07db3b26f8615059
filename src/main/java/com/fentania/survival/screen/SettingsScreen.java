/*
 * Settings screen with three toggles, for sound, high graphics quality and autosave, tied to
 * static flags on GdxGame. show builds label and checkbox pairs in a two-column guiTable and loads
 * the current flag values into the boxes. Each click writes its box's new state straight back to
 * its flag. The back button slides all seven actors out, calls flushPreferences on the game and
 * returns to the main menu.
 */
package com.fentania.survival.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fentania.survival.GdxGame;
import com.fentania.survival.util.Resources;

public class SettingsScreen extends DefaultScreen {

    private Label soundLabel;
    private Label graphicsLabel;
    private Label saveLabel;
    private CheckBox soundBox;
    private CheckBox graphicsBox;
    private CheckBox saveBox;
    private TextButton backButton;

    @Override
    public void show() {
        super.show();

        Label.LabelStyle headerStyle = new Label.LabelStyle();
        headerStyle.font = Resources.getInstance().survivant48;

        CheckBox.CheckBoxStyle checkStyle = new CheckBox.CheckBoxStyle();
        checkStyle.checkboxOn = Resources.getInstance().guiSkin.getDrawable("radio.down");
        checkStyle.checkboxOff = Resources.getInstance().guiSkin.getDrawable("radio.up");
        checkStyle.font = Resources.getInstance().survivant48;

        TextButton.TextButtonStyle backStyle = new TextButton.TextButtonStyle();
        backStyle.up = Resources.getInstance().guiSkin.getDrawable("button.0.up");
        backStyle.down = Resources.getInstance().guiSkin.getDrawable("button.0.down");
        backStyle.font = Resources.getInstance().tekton24;

        soundLabel = new Label("声音", headerStyle);
        graphicsLabel = new Label("高画质", headerStyle);
        saveLabel = new Label("自动保存", headerStyle);

        // With empty text only the checkbox image shows; it sits in the first cell, which is sized
        // to 96 below.
        soundBox = new CheckBox("", checkStyle);
        graphicsBox = new CheckBox("", checkStyle);
        saveBox = new CheckBox("", checkStyle);
        soundBox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The button's own listener, added in its constructor, runs before this one and
                // toggles the box, so isChecked already gives the new value.
                GdxGame.sound = soundBox.isChecked();
            }
        });
        graphicsBox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GdxGame.graphics = graphicsBox.isChecked();
            }
        });
        saveBox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GdxGame.autosave = saveBox.isChecked();
            }
        });

        soundBox.getCells().get(0).size(96f);
        graphicsBox.getCells().get(0).size(96f);
        saveBox.getCells().get(0).size(96f);

        backButton = new TextButton("返回", backStyle);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                leave(new Runnable() {
                    @Override
                    public void run() {
                        ((GdxGame) Gdx.app.getApplicationListener()).flushPreferences();
                        onLeave(ID_MAIN);
                    }
                }, backButton, soundLabel, soundBox, graphicsLabel, graphicsBox, saveLabel,
                        saveBox);
            }
        });

        Table topBar = new Table();
        topBar.add(backButton).left().pad(16f);

        guiTable.setBackground(Resources.getInstance().guiSkin.getDrawable("bg"));
        guiTable.top();
        // colspan 2 lets the top bar span both the label column and the checkbox column.
        guiTable.add(topBar).top().left().expandX().colspan(2);
        guiTable.row();
        guiTable.add(soundLabel);
        guiTable.add(soundBox);
        guiTable.row();
        guiTable.add(graphicsLabel).padTop(16f);
        guiTable.add(graphicsBox).padTop(16f);
        guiTable.row();
        guiTable.add(saveLabel).padTop(16f);
        guiTable.add(saveBox).padTop(16f);

        // Setting the state in code fires a change event, not a click, so these lines do not
        // trigger the ClickListeners above.
        soundBox.setChecked(GdxGame.sound);
        graphicsBox.setChecked(GdxGame.graphics);
        saveBox.setChecked(GdxGame.autosave);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // The seven actors slide in with index/9 delays, so saveBox, the last, starts moving at
        // 6/9 ≈ 0.67 s and carries onEnter.
        enter(backButton, soundLabel, soundBox, graphicsLabel, graphicsBox, saveLabel, saveBox);
    }

}
