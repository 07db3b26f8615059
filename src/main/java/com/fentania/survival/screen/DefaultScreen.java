/*
 * Base for the menu screens: each one owns a batch, a single-thread executor and a stage, with
 * guiTable filling the stage for subclasses to fill in show. Subclasses call enter from render to
 * slide their actors in from the left and fade the stage up, once. They call leave from a click to
 * slide the actors out to the right, fade the stage and run a callback, which usually calls
 * onLeave. onLeave builds a fresh screen for an id, and the screen being replaced disposes itself
 * a frame later.
 */
package com.fentania.survival.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.viewport.FitViewport;

public abstract class DefaultScreen implements Screen {

	protected SpriteBatch batch;
	protected AsyncExecutor executor;
	protected Stage stage;
	protected Table guiTable;

    /**
     * Set after the first enter call so that the entry animation, which render requests every
     * frame, is built only once.
     */
    protected boolean entered = false;

    private final static float FADE_TIME = 0.175f;

    /**
     * Ids accepted by onLeave; each one maps to one screen class, which is built anew on every
     * switch.
     */
    protected final static int ID_MAIN = 0;
    protected final static int ID_SELECT = 1;
    protected final static int ID_CREATE = 2;
    protected final static int ID_SETTINGS = 3;
    protected final static int ID_ABOUT = 4;
    protected final static int ID_TUTORIAL = 5;
	
	public DefaultScreen() {
		batch = new SpriteBatch();
		executor = new AsyncExecutor(1);
		// The stage works in a 960 by 540 virtual area that FitViewport scales to the window.
		stage = new Stage(new FitViewport(960f, 540f), batch);
		guiTable = new Table();
		guiTable.setFillParent(true);
		stage.addActor(guiTable);
        // The stage starts fully transparent, so the first frame, drawn before enter moves the
        // actors off screen, shows nothing.
        stage.addAction(Actions.alpha(0f));
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// Passing true recenters the camera on the virtual area after each resize.
		stage.getViewport().update(width,  height,  true);
	}

	/**
	 * Every screen change builds a new screen, so the hidden one is disposed. That waits for the
	 * next frame, since the change usually runs inside this screen's render.
	 */
	@Override
	public void hide() {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				dispose();
			}
		});
	}

	@Override
	public void pause() {}

	@Override
	public void resume() {}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void dispose() {
		stage.dispose();
		// The stage was handed this batch, so it does not dispose it.
		batch.dispose();
		executor.dispose();
	}

    protected void leave(final Runnable runnable, Actor... actors) {
        // Every actor but the last waits i/9 seconds, using a moveTo to its own spot as a delay,
        // and then slides to the stage's right edge over 1 second. The last actor waits (n-1)/7
        // seconds, slides over 0.5 seconds and then fades the stage and runs the callback. With
        // six actors the fifth ends at 4/9+1 ≈ 1.44 s and the last at 5/7+0.5 ≈ 1.21 s, so the
        // fade can begin while the others are still moving.
        if (actors.length > 0) {
            for (int i = 0; i < actors.length - 1; i++) {
                actors[i].addAction(
                        Actions.sequence(
                                Actions.moveTo(actors[i].getX(), actors[i].getY(), i / 9f),
                                Actions.moveTo(stage.getWidth(), actors[i].getY(), 1f,
                                        Interpolation.pow5In)
                        )
                );
            }
            actors[actors.length - 1].addAction(
                    Actions.sequence(
                            Actions.moveTo(actors[actors.length - 1].getX(),
                                    actors[actors.length - 1].getY(), (actors.length - 1) / 7f),
                            Actions.moveTo(stage.getWidth(), actors[actors.length - 1].getY(), 0.5f,
                                    Interpolation.pow5In),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    stage.addAction(Actions.sequence(Actions.fadeOut(FADE_TIME), Actions.run(runnable)));
                                }
                            })
                    )
            );
        } else {
            // With no actors, only the fade and the callback run.
            stage.addAction(Actions.sequence(Actions.fadeOut(FADE_TIME), Actions.run(runnable)));
        }
    }

    protected void enter(Actor... actors) {
        if (!entered) {
            if (actors.length > 0) {
                // The alpha reset and the fade-in are separate stage actions, so they run
                // alongside each actor's slide.
                stage.addAction(Actions.alpha(0f));
                stage.addAction(Actions.fadeIn(FADE_TIME));
                for (int i = 0; i < actors.length; i++) {
                    enterActor(i, actors[i]);
                }
                // This run action is added next to the actor's slide sequence rather than inside
                // it, so onEnter fires on the next stage act, not after the slide ends.
                actors[actors.length - 1].addAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        onEnter();
                    }
                }));
                guiTable.setVisible(true);
            } else {
                // Without actors the stage is shown at once and onEnter runs immediately.
                stage.addAction(Actions.alpha(1f));
                onEnter();
            }
        }

        entered = true;
    }

    /**
     * Moves the actor just past the left edge, waits index/9 seconds and slides it back over 0.5
     * seconds to the x that layout gave it; for index 3 the slide starts at about 0.33 s.
     */
    private void enterActor(int index, Actor actor) {
        actor.setVisible(true);
        float tX = actor.getX();
        actor.setX(-actor.getWidth());
        actor.addAction(
                Actions.sequence(
                        Actions.moveTo(actor.getX(), actor.getY(), index / 9f),
                        Actions.moveTo(tX, actor.getY(), 0.5f,
                                Interpolation.pow5Out),
                        Actions.alpha(1f)
                )
        );
    }

    /**
     * Hook for subclasses, called once the entry has started; it is empty here.
     */
    protected void onEnter() {}

    /**
     * Switches to a new screen instance; an id outside the constants does nothing. Game.setScreen
     * hides this screen, which then disposes itself.
     */
    public void onLeave(int id) {
        switch (id) {
            case ID_MAIN:
                ((Game) Gdx.app.getApplicationListener()).setScreen(new MainMenuScreen());
                break;
            case ID_SELECT:
                ((Game) Gdx.app.getApplicationListener()).setScreen(new WorldSelectScreen());
                break;
            case ID_CREATE:
                ((Game) Gdx.app.getApplicationListener()).setScreen(new WorldCreateScreen());
                break;
            case ID_SETTINGS:
                ((Game) Gdx.app.getApplicationListener()).setScreen(new SettingsScreen());
                break;
            case ID_ABOUT:
                ((Game) Gdx.app.getApplicationListener()).setScreen(new AboutScreen());
                break;
            case ID_TUTORIAL:
                ((Game) Gdx.app.getApplicationListener()).setScreen(new TutorialScreen());
                break;
        }
    }

	public Stage getStage() {
		return stage;
	}

}
