/*
 * Runs one play session of a loaded world. The constructor loads the world by name. show() builds
 * the renderer, the inventory manager, the HUD, the pause, death, content and tutorial windows,
 * the on-screen controls and the joystick, then adds them all to the stage. Each render() call
 * draws the world and then the stage. While RUNNING it also ticks the world and feeds it input,
 * which comes from the keyboard or the touch widgets and is packed into two small arrays for
 * world.handleInput. Pausing goes through setPause from the pause button, the continue button and
 * the application pause callback. Saves run on the inherited executor, and their completion is
 * posted back to the render thread.
 */
package com.fentania.survival.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.async.AsyncTask;
import com.fentania.survival.GdxGame;
import com.fentania.survival.entity.Creature;
import com.fentania.survival.level.GameWorld;
import com.fentania.survival.level.WorldRenderer;
import com.fentania.survival.level.util.WorldFactory;
import com.fentania.survival.screen.gui.ContentWindow;
import com.fentania.survival.screen.gui.Joystick;
import com.fentania.survival.screen.gui.PlayUI;
import com.fentania.survival.screen.gui.inventory.InventoryManager;
import com.fentania.survival.util.Resources;

/**
 * Screen for active gameplay. stage, batch, executor and guiTable are inherited from
 * DefaultScreen, and guiTable is replaced with a PlayUI in show().
 */
public class PlayScreen extends DefaultScreen {

    /**
     * Tutorial pages, shown one at a time in array order; tutIndex selects the page and the
     * dialog's button steps through them until the end.
     */
    public static final String[] tutStrings = new String[]{
        "欢迎来到困境求生! 在开始之前有些重要的事必须让你知道！",
        "你可能注意到你被困在了一个荒岛上. 在岛上探索及生存下去是你的任务！",
        "首先你要做的就是收集一些木头。这个岛上到处都有埋在地下的木材。走到那些木头那里，然后面朝它们，按下互动按钮。地上就会出现一块木头了！",
        "当你找到一些木头后，也许8块，你就要准备制作些什么了，你可以按下物品旁的按钮打开详细列表。你可以在制作界面制作一个工作台。",
        "在制作了一个工作台后，将其拖到你的物品条中，按下第二互动按钮（当拖动工作台时会出现）将其替换。",
        "使用第二互动按钮与工作台互动。你可以看到你可以制作很多东西！制作一把木斧，这样你就可以收集更多木头！",
        "一旦你收集了更多木头，你需要制作其他工具，以及一些住所。",
        "在岛屿各个角落，你可以根据栏索和梯子的指引找到洞穴。根据这些碎片的指引，你可以进入洞穴！",
        "你在洞穴里面哭找到很多珍贵的材料，比如宝石和矿石。但是你必须要小心，怪兽埋伏在地表下面！",
        "你越深入洞穴，危险就更多！谁知道洞穴底下有什么东西……",
        "你想在海岛上生存的话，食品是很重要的东西。你可以通过杀一些动物、采一些野果、种地和捕鱼来获取食物！大多数食材要用烤箱烹饪。",
        "你需要制作一把锄头来种田。除草要用锄头。当土地翻松过后，你就可以播撒种子了。种子可以通过铲草和清除长草来发现",
        "捕鱼：一个重要的生存方式。当你制作了鱼竿之后，你可以去水源旁边，按下互动按钮开始捕鱼。你会看到一条鱼出现在你眼前，并且来回游动。当它上下游动时，看准时机按下互动按钮！",
        "煤炭：照明的必需品。你可以用镐击碎石头来开采煤矿。",
        "祝你好运，玩得愉快！"
    };

    private GameWorld world;
    private WorldRenderer worldRenderer;
    /**
     * Index 0 is the primary interact input and index 1 the secondary one, each true while its key
     * or on-screen button is held.
     */
    private boolean[] buttonInputs;
    /**
     * Movement axes x and y: exactly -1, 0 or 1 from the keyboard on desktop, otherwise the
     * touchpad knob percentages, which lie in -1..1.
     */
    private float[] joystickInputs;

    private Label debugLabel;
    private Touchpad joystick;
    private ImageButton interactButtonA, interactButtonB;
    /**
     * Held state of the two on-screen buttons, set on touchDown and cleared on touchUp;
     * handleInput ORs it with the keyboard keys.
     */
    private boolean[] interactButtons = new boolean[2];

    private Dialog tutDialog;
    /**
     * Current tutorial page; reset to 0 by showTutorial and advanced by the tutorial button.
     */
    private int tutIndex;
    private Label tutLabel;
    private ContentWindow contentWindow;
    private InventoryManager manager;
    private Window pauseWindow;
    private Window deathWindow;
    private GameState currentState = GameState.RUNNING;
    /**
     * Active inventory slot saved when the content window opens, so closing it can restore the
     * previous selection.
     */
    private int lastActiveItem = 0;

    FPSLogger logger = new FPSLogger();

    /**
     * Only the world is loaded here; everything that needs the stage is built later in show().
     */
    public PlayScreen(String worldName) {
        world = WorldFactory.getInstance().loadWorld(worldName);
        world.setScreen(this);
        buttonInputs = new boolean[2];
        joystickInputs = new float[2];
    }

    @Override
    public void show(){
        super.show();

        // The renderer is created and attached to the world before world.begin, which receives the
        // same executor that executeSave later submits save tasks to.
        worldRenderer = new WorldRenderer(stage, world);
        world.setRenderer(worldRenderer);

        world.begin(executor);

        worldRenderer.begin(world);

        // The manager wraps the player's inventory and is registered back on it, linking the
        // inventory and its manager in both directions.
        manager = new InventoryManager(world.getPlayer().getInventory());
        world.getPlayer().getInventory().setManager(manager);

        // Health and hunger changes refresh the HUD bars through the PlayUI instance assigned to
        // guiTable further down.
        world.getPlayer().addHealthListener(new Creature.AttributeListener(){
            @Override
            public void onChange(){
                ((PlayUI)guiTable).getHeartBar().update();
            }
        });

        world.getPlayer().addHungerListener(new Creature.AttributeListener(){
            @Override
            public void onChange(){
                ((PlayUI)guiTable).getHungerBar().update();
            }
        });

        guiTable = new PlayUI(this, world.getPlayer(), manager);

        Label.LabelStyle debugStyle = new Label.LabelStyle();
        debugStyle.font = Resources.getInstance().tekton24;
        debugStyle.fontColor = Color.RED;

        // Declared but not passed to any window in this method.
        Window.WindowStyle infoWindowStyle = new Window.WindowStyle();
        infoWindowStyle.titleFont = Resources.getInstance().survivant48;

        Window.WindowStyle windowStyle = new Window.WindowStyle();
        windowStyle.titleFont = Resources.getInstance().survivant48;
        windowStyle.stageBackground = Resources.getInstance().guiSkin.getDrawable("background.5");

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.font = Resources.getInstance().tekton24;
        buttonStyle.up = Resources.getInstance().guiSkin.getDrawable("button.0.up");
        buttonStyle.down = Resources.getInstance().guiSkin.getDrawable("button.0.down");

        //init interaction windows
        contentWindow = new ContentWindow(this, windowStyle, manager){
            @Override
            public void open(){
                super.open();
                PlayScreen.this.lastActiveItem = PlayScreen.this.manager.getActiveItemIndex();
            }

            @Override
            public void close(){
                super.close();
                if(PlayScreen.this.lastActiveItem > PlayScreen.this.manager.getInventory().getWidth())
                    PlayScreen.this.lastActiveItem = 0;
                PlayScreen.this.manager.setActiveItem(PlayScreen.this.lastActiveItem);
            }
        };
        // Fills the stage minus a 10-pixel margin on each side; on a 1280x720 stage it is
        // 1260x700, placed at (10, 10).
        contentWindow.setSize(stage.getWidth() - 20, stage.getHeight() - 20);
        contentWindow.setPosition(stage.getWidth() / 2 - contentWindow.getWidth() / 2, stage.getHeight() / 2 - contentWindow.getHeight() / 2);
        contentWindow.setMovable(false);
        contentWindow.setVisible(false);

        pauseWindow = new Window("暂停", windowStyle);
        pauseWindow.padTop(32);
        pauseWindow.setMovable(false);
        pauseWindow.setVisible(false);

        // Two thirds of the stage width and five sixths of its height, centred; on 1280x720 that
        // is about 853x600 at about (213, 60).
        pauseWindow.setSize(stage.getWidth() / 1.5f, stage.getHeight() / 1.2f);
        pauseWindow.setPosition(stage.getWidth() / 2 - pauseWindow.getWidth() / 2,
                stage.getHeight() / 2 - pauseWindow.getHeight() / 2);

        deathWindow = new Window("你死了", windowStyle);
        deathWindow.padTop(32);
        deathWindow.setMovable(false);
        deathWindow.setVisible(false);

        deathWindow.setSize(stage.getWidth() / 1.5f, stage.getHeight() / 1.2f);
        // Centring uses pauseWindow's size, which equals deathWindow's because both were sized
        // with the same formulas.
        deathWindow.setPosition(stage.getWidth() / 2 - pauseWindow.getWidth() / 2,
                stage.getHeight() / 2 - pauseWindow.getHeight() / 2);

        //add interact buttons
        interactButtonA = new ImageButton(Resources.getInstance().guiSkin.getDrawable("button.a"));
        // touchDown returns true so the button also receives the matching touchUp; the flag stays
        // set for as long as the finger is down.
        interactButtonA.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                interactButtons[0] = true;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                interactButtons[0] = false;
            }
        });

        interactButtonB = new ImageButton(Resources.getInstance().guiSkin.getDrawable("button.b"));
        interactButtonB.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                interactButtons[1] = true;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                interactButtons[1] = false;
            }
        });

        // Button A sits at five sixths of the stage width and 40% of its height. Button B sits at
        // three quarters of the width and 20% of the height, so on a 1280-wide stage A is at
        // x≈1067 and B at x=960.
        interactButtonA.setPosition(stage.getWidth() - stage.getWidth() / 6, stage.getHeight() / 2.5f);
        interactButtonB.setPosition(stage.getWidth() - 1.5f * (stage.getWidth() / 6), stage.getHeight() / 5);
        interactButtonB.setColor(1,1,1,1);

        //Init pause Menu
        TextButton continueButton = new TextButton("继续", buttonStyle);
        TextButton levelButton = new TextButton("等级选择", buttonStyle);
        TextButton exitButton = new TextButton("离开", buttonStyle);
        TextButton saveButton = new TextButton("保存", buttonStyle);
        TextButton deathButton = new TextButton("重生", buttonStyle);
        TextButton helpButton = new TextButton("帮助", buttonStyle);

        // Respawns the player and hides the death window; render shows it again only when the
        // player is dead while the window is hidden.
        deathButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                world.respawn();
                deathWindow.setVisible(false);
            }
        });

        continueButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                setPause(false, true);
            }
        });

        // Saves without leaving; the empty completion means only the loading dialog is hidden when
        // the save finishes.
        saveButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                executeSave(windowStyle, new Runnable(){
                    @Override
                    public void run(){

                    }
                });
            }
        });

        // Asks whether to save, then leaves the screen and opens world selection. leave also
        // disposes the world.
        levelButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                requestSave(windowStyle, buttonStyle, new Runnable(){
                    @Override
                    public void run(){
                        leave(new Runnable(){
                            @Override
                            public void run(){
                                ((Game)Gdx.app.getApplicationListener()).setScreen(new WorldSelectScreen());
                            }
                        });
                    }
                });
            }
        });

        exitButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                requestSave(windowStyle, buttonStyle, new Runnable() {
                    @Override
                    public void run() {
                        leave(new Runnable(){
                            @Override
                            public void run(){
                                ((Game)Gdx.app.getApplicationListener()).setScreen(new MainMenuScreen());
                            }
                        });
                    }
                });
            }
        });

        // Restarts the tutorial from its first page, even after it has been completed.
        helpButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                showTutorial();
            }
        });

        // One button per row, each half the stage width and 72 pixels high.
        pauseWindow.add(saveButton).pad(5).width(stage.getWidth() / 2).height(72);
        pauseWindow.row();
        pauseWindow.add(continueButton).pad(5).width(stage.getWidth() / 2).height(72);
        pauseWindow.row();
        pauseWindow.add(levelButton).pad(5).width(stage.getWidth() / 2).height(72);
        pauseWindow.row();
        pauseWindow.add(exitButton).pad(5).width(stage.getWidth() / 2).height(72);
        pauseWindow.row();
        pauseWindow.add(helpButton).pad(5).width(stage.getWidth() / 2).height(72);

        deathWindow.add(deathButton).pad(5).width(stage.getWidth() / 2);

        // Square 75-pixel pause button in the top-right corner with a 5-pixel margin; clicking it
        // pauses and shows the pause window.
        Button pause = new Button(Resources.getInstance().guiSkin.getDrawable("button.0.up"), Resources.getInstance().guiSkin.getDrawable("button.0.down"));
        pause.setSize(75, 75);
        pause.setPosition(stage.getWidth() - pause.getWidth() - 5, stage.getHeight() - pause.getHeight() - 5);
        pause.pad(5);
        pause.add(new Image(Resources.getInstance().guiSkin.getDrawable("bars"))).width(37).height(37).center();

        pause.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                setPause(true, true);
            }
        });

        //init joystick
        Touchpad.TouchpadStyle joystickStyle = new Touchpad.TouchpadStyle();
        joystickStyle.background = Resources.getInstance().guiSkin.getDrawable("joystick");
        joystickStyle.knob = Resources.getInstance().guiSkin.getDrawable("knob");
        joystick = new Joystick(10, joystickStyle);
        joystick.setBounds(65, 65, 225, 225);

        // Desktop reads movement from W, A, S and D in handleInput, so the touch joystick is
        // hidden there.
        if(Gdx.app.getType() == Application.ApplicationType.Desktop)
            joystick.setVisible(false);

        //init tutorial dialog
        Window.WindowStyle tutStyle = new Window.WindowStyle();
        tutStyle.titleFont = Resources.getInstance().survivant48;
        tutStyle.stageBackground = Resources.getInstance().guiSkin.getDrawable("background.5");
        tutStyle.background = Resources.getInstance().guiSkin.getDrawable("window.0.0");

        Label.LabelStyle ltStyle = new Label.LabelStyle();
        ltStyle.font = Resources.getInstance().tekton24;

        // A fixed preferred width of stage width divided by 1.7 gives the wrapping label a stable
        // width instead of one sized by the longest text line.
        tutLabel = new Label(tutStrings[0], ltStyle){
            @Override
            public float getPrefWidth(){
                return PlayScreen.this.stage.getWidth() / 1.7f;
            }
        };

        tutLabel.setWrap(true);

        TextButton tutButton = new TextButton("继续", buttonStyle);
        tutButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                // Past the last page, the dialog fades out and hasIntroduced is set and flushed to
                // preferences, so later show() calls skip the automatic tutorial.
                tutIndex++;
                if(tutIndex < tutStrings.length){
                    tutLabel.setText(tutStrings[tutIndex]);
                }else{
                    tutDialog.hide(Actions.fadeOut(0.25f));
                    GdxGame.hasIntroduced = true;
                    ((GdxGame)Gdx.app.getApplicationListener()).flushPreferences();
                }
            }
        });

        tutDialog = new Dialog("教程", tutStyle);
        tutDialog.padTop(64);
        tutDialog.setSize(stage.getWidth() / 1.5f, stage.getHeight() / 1.5f);
        tutDialog.setPosition(stage.getWidth() / 2 - tutDialog.getWidth() / 2, stage.getHeight() / 2 - tutDialog.getHeight() / 2);
        tutDialog.getContentTable().add(tutLabel).expand().pad(16);
        tutDialog.getContentTable().row();
        tutDialog.getContentTable().add(tutButton).width(128).height(64);

        //init debug label
        debugLabel = new Label("", debugStyle);
        debugLabel.setPosition(0, stage.getHeight() - debugLabel.getHeight() * 2);

        // The tutorial opens automatically only until it has been completed once; after that it
        // stays hidden until help is pressed.
        if(GdxGame.hasIntroduced){
            tutDialog.setVisible(false);
        }else{
            showTutorial();
        }

        // Actors are drawn in the order they are added, so later windows cover earlier ones and
        // the tutorial and pause windows sit above the HUD. The alpha and fadeIn actions on the
        // stage fade the whole UI in over a quarter second.
        stage.addActor(guiTable);
        stage.addActor(joystick);
        stage.addActor(pause);
        stage.addActor(interactButtonA);
        stage.addActor(interactButtonB);
        stage.addActor(contentWindow);
        stage.addActor(deathWindow);
        stage.addActor(tutDialog);
        stage.addActor(pauseWindow);
        stage.addAction(Actions.alpha(0));
        stage.addAction(Actions.fadeIn(0.25f));
        stage.addActor(debugLabel);
    }

    /**
     * Dialog.show packs the dialog to its preferred size, so the fixed size and centred position
     * are applied again after showing it.
     */
    public void showTutorial(){
        tutIndex = 0;
        tutDialog.setVisible(true);
        tutLabel.setText(tutStrings[tutIndex]);
        tutDialog.show(getStage(), Actions.sequence(Actions.alpha(0),Actions.fadeIn(0.25f)));
        tutDialog.setSize(stage.getWidth() / 1.5f, stage.getHeight() / 1.5f);
        tutDialog.setPosition(stage.getWidth() / 2 - tutDialog.getWidth() / 2, stage.getHeight() / 2 - tutDialog.getHeight() / 2);
    }

    /**
     * Reads movement and the two interact inputs, then passes them to the world; render calls it
     * only in the RUNNING state.
     */
    public void handleInput(){

        // D takes precedence over A and W over S, so holding A and D together moves right (x =
        // 1.0) instead of cancelling out.
        if(Gdx.app.getType() == Application.ApplicationType.Desktop) {
            // set joystick input to keyboard input on desktop
            if (Gdx.input.isKeyPressed(Input.Keys.D)) {
                joystickInputs[0] = 1.0f;
            } else if (Gdx.input.isKeyPressed(Input.Keys.A)) {
                joystickInputs[0] = -1.0f;
            } else {
                joystickInputs[0] = 0;
            }

            if (Gdx.input.isKeyPressed(Input.Keys.W)) {
                joystickInputs[1] = 1.0f;
            } else if (Gdx.input.isKeyPressed(Input.Keys.S)) {
                joystickInputs[1] = -1.0f;
            } else {
                joystickInputs[1] = 0;
            }
        }else{
            joystickInputs[0] = joystick.getKnobPercentX();
            joystickInputs[1] = joystick.getKnobPercentY();
        }

        // Space or on-screen button A drives the primary input, and F or on-screen button B drives
        // the secondary input.
        buttonInputs[0] = Gdx.input.isKeyPressed(Input.Keys.SPACE) || interactButtons[0];
        buttonInputs[1] = Gdx.input.isKeyPressed(Input.Keys.F) || interactButtons[1];

        if(world != null){
            // Button B appears only when the player can interact with a tile; hiding it also
            // clears its held flag so a stale press is not sent.
            if(world.getCurrentLevel() != null && world.getPlayer() != null && world.getPlayer().getLevel() != null) {
                if(world.getPlayer().canTileInteract()){
                    interactButtonB.setVisible(true);
                }else{
                    interactButtonB.setVisible(false);
                    interactButtons[1] = false;
                }
            }

            world.handleInput(joystickInputs, buttonInputs);
        }
    }

    @Override
    public void render(float delta){
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // enter() is inherited; this class hooks into it through onEnter, which broadcasts
        // inventory updates.
        enter();

        // While PAUSED, only the stage acts, so windows keep animating but the world is not ticked
        // and input is not read.
        switch (currentState){
            case RUNNING:
                world.tick(delta);
                stage.act(delta);
                handleInput();
                break;
            case PAUSED:
                stage.act(delta);
                break;
        }

        // The world is drawn with the batch before the stage, so the UI always appears on top of
        // it.
        batch.begin();
        worldRenderer.act(delta);
        worldRenderer.draw(batch, 1.0f);
        batch.end();

        stage.draw();

        // The window's visibility guards this block, so the fade-in and the save happen once per
        // death rather than every frame. This save runs on the render thread, unlike executeSave.
        if(world != null && world.getPlayer() != null && world.getPlayer().isDead() && !deathWindow.isVisible()){
            deathWindow.setVisible(true);
            deathWindow.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(3.0f)));
            WorldFactory.getInstance().saveWorld(world);
        }
    }

    /**
     * Pausing shows the pause window only when window is true, while resuming always hides it.
     * Both paths also pause or resume the world.
     */
    public void setPause(boolean pause, boolean window){
        if(pause){
            if(window)
                pauseWindow.setVisible(true);
            currentState = GameState.PAUSED;
            world.pause();
        }else{
            pauseWindow.setVisible(false);
            currentState = GameState.RUNNING;
            world.resume();
        }
    }

    @Override
    protected void onEnter(){
        manager.broadcastUpdate();
    }

    /**
     * Yes saves first and runs the continuation after the save completes; No runs the continuation
     * at once. In both cases the question dialog is hidden straight away.
     */
    private void requestSave(Window.WindowStyle windowStyle, TextButton.TextButtonStyle buttonStyle, final Runnable runnable){
        final Dialog dialog = new Dialog("保存", windowStyle);
        dialog.row();
        TextButton yesButton = new TextButton("是", buttonStyle);
        TextButton noButton = new TextButton("否", buttonStyle);
        yesButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                executeSave(windowStyle, runnable);
                dialog.hide();
            }
        });
        noButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                runnable.run();
                dialog.hide();
            }
        });

        dialog.add(yesButton).width(64).pad(10);
        dialog.add(noButton).width(64).pad(10);

        dialog.show(stage);
    }

    /**
     * A loading dialog stays up while the world is saved on the executor thread. The finish action
     * and the dialog hide are posted back with postRunnable, because scene2d actors must only be
     * changed on the render thread.
     */
    private void executeSave(Window.WindowStyle windowStyle, final Runnable finish){
        final Dialog load = new Dialog("载入中...", windowStyle);
        load.row();
        load.padTop(32);
        load.add();

        load.show(stage);

        executor.submit(new AsyncTask<Object>() {
            @Override
            public Object call() {
                WorldFactory.getInstance().saveWorld(world);
                Gdx.app.postRunnable(new Runnable(){
                    @Override
                    public void run(){
                        finish.run();
                        load.hide();
                    }
                });
                return null;
            }
        });
    }

    public ContentWindow getContentWindow(){
        return contentWindow;
    }

    public InventoryManager getManager(){
        return manager;
    }

    /**
     * Disposes the world after the inherited leave call, so any screen switch through here
     * releases it.
     */
    @Override
    protected void leave(Runnable runnable, Actor... actors){
        super.leave(runnable, actors);

        world.dispose();
    }

    /**
     * When the application is paused by the system, the game pauses too and shows the pause
     * window, so the player returns to the pause menu.
     */
    @Override
    public void pause(){
        super.pause();
        setPause(true, true);
    }

    @Override
    public void dispose(){
        super.dispose();
        world.dispose();
    }

    /**
     * RUNNING ticks the world and reads input, while PAUSED only updates the UI.
     */
    public enum GameState{
        RUNNING, PAUSED;
    }
}
