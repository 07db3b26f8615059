/*
 * Lists saved worlds as a horizontal row of cards, each a WorldButton above a delete button, with
 * a create button at the end. show scans bin/data/worlds once, builds the cards, deletes folders
 * that hold no save file, and starts the scroll pane and top bar hidden. render passes both of
 * them to enter every frame, and the create and back buttons pass the same two to leave with
 * runnables calling onLeave with ID_CREATE or ID_MAIN. A confirmed delete removes the world, fades
 * the stage, and replaces this screen with a fresh WorldSelectScreen.
 */
package com.fentania.survival.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fentania.survival.level.util.WorldFactory;
import com.fentania.survival.level.util.WorldParameters;
import com.fentania.survival.util.Resources;

public class WorldSelectScreen extends DefaultScreen {

	private TextButton createButton, backButton;
	
	private ScrollPane scroller;
	private Table topBar, worlds;
	private int headerHeight = 196;
	private Label header;
	
	public static final int BUTTON_WIDTH = 300;
	public static final int BUTTON_HEIGHT = 200;
	
	@Override
	public void show() {
		super.show();

		scroller = new ScrollPane(null);
		worlds = new Table();
		scroller.setFlickScroll(true);
		// Horizontal scrolling stays on and vertical is disabled, which matches the single row of
		// cards, since worlds never gets a row() call.
		scroller.setScrollingDisabled(false, true);
		scroller.setFadeScrollBars(true);
		scroller.setScrollbarsOnTop(true);
		scroller.setWidget(worlds);
		
		TextButton.TextButtonStyle minimalTextButton = new TextButton.TextButtonStyle();
		minimalTextButton.up = Resources.getInstance().guiSkin.getDrawable("button.disabled");
		minimalTextButton.down = Resources.getInstance().guiSkin.getDrawable("button.0.down");
		
		minimalTextButton.font = Resources.getInstance().tekton24;
		
		final TextButton.TextButtonStyle backTextButton = new TextButton.TextButtonStyle();
		backTextButton.up = Resources.getInstance().guiSkin.getDrawable("button.0.up");
		backTextButton.down = Resources.getInstance().guiSkin.getDrawable("button.0.down");
		
		backTextButton.font = Resources.getInstance().tekton24;
		
		Label.LabelStyle label = new Label.LabelStyle();
		label.font = Resources.getInstance().survivant48;
		
		final Window.WindowStyle dialog = new Window.WindowStyle();
		dialog.stageBackground = Resources.getInstance().guiSkin.getDrawable("background.5");
		dialog.titleFont = Resources.getInstance().tekton24;
		
		createButton = new TextButton("创建", minimalTextButton);	
		createButton.addListener(new ClickListener() {
			public void clicked(InputEvent ev, float x, float y) {
				leave(new Runnable(){
					public void run(){
						onLeave(ID_CREATE);
					}
				},scroller, topBar);
			}
		});
		
		backButton = new TextButton("返回", backTextButton);	
		backButton.addListener(new ClickListener() {
			public void clicked(InputEvent ev, float x, float y) {
				leave(new Runnable(){
					public void run(){
						onLeave(ID_MAIN);
					}
				},scroller, topBar);
			}
		});
		
		// A folder counts as a world only when it holds a save named after itself, such as
		// worlds/frost/frost.xml or worlds/frost/frost.ssw.
		FileHandle[] list = Gdx.files.local("bin/data/worlds/").list();
		for (int i = 0; i < list.length; i++) {
			if (Gdx.files.local("bin/data/worlds/" + list[i].name() + "/" + list[i].name() + ".xml").exists() || Gdx.files.local("bin/data/worlds/" + list[i].name() + "/" + list[i].name() + ".ssw").exists()) {
				// Held final so that the card and the delete dialog below share the same
				// parameters for this world.
				final WorldParameters params = WorldFactory.getInstance().loadWorldParameters(list[i].name());
				
				final WorldButton button = new WorldButton(params);
				
				ImageButton b = new ImageButton(Resources.getInstance().guiSkin.getDrawable("rubbish.up"), Resources.getInstance().guiSkin.getDrawable("rubbish.down"));
				b.setTransform(true);
				// setTransform(true) is needed for setScale to affect drawing, and the icon is
				// drawn at three times its size.
				b.setScale(3);
				b.addListener(new ClickListener() {
					public void clicked(InputEvent ev, float x, float y) {
						// Each click builds a new dialog the size of the stage; no only closes it,
						// while yes deletes the world first and then closes it.
						final Dialog confirm = new Dialog("", dialog);
						confirm.setMovable(false);
						confirm.setResizable(false);
						confirm.setSize(stage.getWidth(), stage.getHeight());
						
						TextButton yes = new TextButton("yes", backTextButton);
						yes.addListener(new ClickListener() {
							public void clicked(InputEvent ev, float x, float y) {
								WorldFactory.getInstance().deleteWorld(params.name);
								confirm.hide();
								// Fading the whole stage and then building a new WorldSelectScreen
								// rebuilds the list from the folder.
								stage.addAction(Actions.sequence(Actions.fadeOut(0.25f), Actions.run(new Runnable() {
									public void run() {
										((Game)(Gdx.app.getApplicationListener())).setScreen(new WorldSelectScreen());
									}
								})));
							}
						});
						
						TextButton no = new TextButton("no", backTextButton);
						no.addListener(new ClickListener() {
							public void clicked(InputEvent ev, float x, float y) {
								confirm.hide();
							}
						});
						confirm.add(no).pad(16).width(stage.getWidth()/8);
						confirm.add(yes).pad(16).width(stage.getWidth()/8);
						confirm.show(stage);
					}
				});
				Table container = new Table();
				container.add(button).pad(32).width(BUTTON_WIDTH).height(BUTTON_HEIGHT);
				container.row();
				container.add(b).pad(32);
				
				// Each card is added to the same row, and the create button goes at its end after
				// the loop, so with no saved worlds it is the only card.
				worlds.add(container);
			}else if(Gdx.files.local("bin/data/worlds/" + list[i].name()).exists()){
				// a world folder without a save file is removed
				Gdx.files.local("bin/data/worlds/" + list[i].name()).deleteDirectory();
			}
		}
		
		header = new Label("Worlds", label);
		
		worlds.add(createButton).width(BUTTON_WIDTH).height(BUTTON_HEIGHT).pad(32).top();
		
		topBar = new Table();
		
		topBar.add(backButton).left().padLeft(16);
		topBar.row();
		// Left padding of half the stage width less half the label width centers the header: a
		// 1280-pixel stage and a 200-pixel label give 640 - 100 = 540.
		topBar.add(header).padLeft(stage.getWidth()/2-header.getWidth()/2);
		
		guiTable.setBackground(Resources.getInstance().guiSkin.getDrawable("bg"));
		guiTable.top();
	
		guiTable.add(topBar).left().top();
		guiTable.row();		
		// The scroll pane fills the stage width and the height left below headerHeight, e.g. 720 -
		// 196 = 524.
		guiTable.add(scroller).height(stage.getHeight() - headerHeight).width(stage.getWidth());
	
		scroller.setVisible(false);
		topBar.setVisible(false);
	}

	@Override
	public void render(float delta) {	
		super.render(delta);
		enter(scroller, topBar);
	}
	
}
