/*
 * Builds the credits screen: a top bar holds a back button and the logo, and below it a table of
 * section headers and their name lines scrolls vertically. show assembles everything into the
 * inherited guiTable. render triggers the inherited slide-in once. The back button slides the same
 * three actors out and then switches to a new main menu screen.
 */
package com.fentania.survival.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fentania.survival.util.Resources;

public class AboutScreen extends DefaultScreen {

    /**
     * Each header's index selects its row in body, so both arrays must keep the same length and
     * order; five headers need five body rows.
     */
    private static final String[] headers = {
            "Programming, Design & Production",
            "Artwork",
            "Sound",
            "Everything Else",
            "Made With"};

    private static final String[][] body = {
            {
                    "Alex Rowan"
            },
            {
                    "Sam Hollis",
                    "Kenney.nl",
                    "Alex Rowan"
            },
            {
                    "Chris Avery",
                    "Kenney.nl",
            },
            {
                    "Alex Rowan",
            },
            {
                    "libGDX",
            }
    };

    private Table aboutContent;
    private ScrollPane aboutScroll;
    private Image title;
    private TextButton backButton;

    @Override
    public void show() {
        super.show();

        title = new Image(Resources.getInstance().guiSkin.getDrawable("logo"));

        TextButton.TextButtonStyle backStyle = new TextButton.TextButtonStyle();
        backStyle.up = Resources.getInstance().guiSkin.getDrawable("button.0.up");
        backStyle.down = Resources.getInstance().guiSkin.getDrawable("button.0.down");
        backStyle.font = Resources.getInstance().tekton24;

        Label.LabelStyle headerStyle = new Label.LabelStyle();
        headerStyle.font = Resources.getInstance().survivant30;

        Label.LabelStyle bodyStyle = new Label.LabelStyle();
        bodyStyle.font = Resources.getInstance().tekton30;

        aboutScroll = new ScrollPane(aboutContent);
        // Horizontal scrolling is disabled and vertical scrolling kept, so long credit lists move
        // only up and down, and flick scrolling allows dragging them.
        aboutScroll.setFlickScroll(true);
        aboutScroll.setScrollingDisabled(true, false);

        aboutContent = new Table();
        aboutContent.row();

        // Each section adds a header cell padded 16, one cell padded 8 per name and then an empty
        // cell padded 16 as a gap; every cell is followed by row(), so all sit in one column.
        for (int i = 0; i < headers.length; i++) {
            aboutContent.add(new Label(headers[i], headerStyle)).pad(16f);
            aboutContent.row();
            for (int j = 0; j < body[i].length; j++) {
                aboutContent.add(new Label(body[i][j], bodyStyle)).pad(8f);
                aboutContent.row();
            }
            aboutContent.add().pad(16f);
            aboutContent.row();
        }

        backButton = new TextButton("返回", backStyle);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The last actor passed, aboutScroll, is the one whose slide ends with the stage
                // fade and the switch to the main menu.
                leave(new Runnable() {
                    @Override
                    public void run() {
                        onLeave(ID_MAIN);
                    }
                }, backButton, title, aboutScroll);
            }
        });

        // The scroll pane was created before this table existed, so the filled table is attached
        // to it here.
        aboutScroll.setWidget(aboutContent);

        Table topBar = new Table();
        topBar.add(backButton).left().pad(16f);
        topBar.add(title).center();

        guiTable.setBackground(Resources.getInstance().guiSkin.getDrawable("bg"));
        guiTable.add(topBar).expandX().top().left();
        guiTable.row();
        guiTable.add(aboutScroll).top().expandX().expandY();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // enter is called every frame but animates only on the first call, which comes after the
        // first draw has laid out the actors whose positions it reads.
        enter(backButton, title, aboutScroll);
    }

}
