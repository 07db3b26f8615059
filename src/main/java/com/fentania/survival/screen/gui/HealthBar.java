/*
 * Draws a nine-patch bar over a creature, converting the creature's world position into window
 * pixels. act works out a world point from the creature's position and hover, and the overridden
 * setPosition projects that point through the camera before placing the actor. The result is in
 * window pixels with y measured up from the bottom.
 */
package com.fentania.survival.screen.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.fentania.survival.entity.Creature;
import com.fentania.survival.util.Resources;

public class HealthBar extends Actor {
	private static final float SHAKE_THRESHOLD = 0.1f;
	
	private Creature creature;
	private OrthographicCamera camera;
	private NinePatch patch;
	private Drawable bg, fg;
	
	private float hoverMin = SHAKE_THRESHOLD;
	private float hoverMax = SHAKE_THRESHOLD * 2.0f;
	private float hover = hoverMin;
	
	private float elapsed;
	private float frequency = 1.0f;
	private float amplitude = SHAKE_THRESHOLD;

	public HealthBar(Creature creature, OrthographicCamera camera) {
		this.creature = creature;
		this.camera = camera;
		
		patch = Resources.getInstance().guiAtlas.createPatch("bar.back");
		bg = Resources.getInstance().guiSkin.getDrawable("cursor");
		
		setSize(30, 7);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		// The patch is stretched by the actor's scale, so the default 30x7 size grows with
		// setScale.
		patch.draw(batch, getX(), getY(), getWidth() * getScaleX(), getHeight() * getScaleY());
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		
		elapsed += delta;
		elapsed %= (1.0f / frequency);
		
		// The world point starts half the creature's width to the left of its x and sits at its
		// top edge plus hover.
		setPosition(creature.getX() - creature.getWidth()/2.0f, creature.getY() + creature.getHeight() + hover);
	}

	/** Projects world coordinates to screen coordinates before positioning. */
	@Override
	public void setPosition(float x, float y) {
		Vector3 trans = new Vector3(x, y, 0);
		trans.prj(camera.combined);
		// prj yields -1..1, with the zoom already in the projection. A value of 0 maps to half
		// the screen width.
		trans.x = Gdx.graphics.getWidth() * (trans.x + 1.0f) / 2.0f;
		trans.y = Gdx.graphics.getHeight() * (trans.y + 1.0f) / 2.0f;
		
		// Subtracting the bar's own size puts its top-right corner on the projected point, e.g.
		// (500,300) with 30x7 places the bar at (470,293).
		super.setPosition(0 + trans.x - getWidth(), 0 + trans.y - getHeight());
	}
}
