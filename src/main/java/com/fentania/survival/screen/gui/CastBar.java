/*
 * Draws a bar just above a creature whose width follows how far the creature's current interact
 * event has progressed. Each act call moves the bar to follow the creature, and draw only paints
 * it while an interact event exists.
 */
package com.fentania.survival.screen.gui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.fentania.survival.entity.Creature;
import com.fentania.survival.util.Resources;

public class CastBar extends Actor {
	private static final float SHAKE_THRESHOLD = 0.1f;
	
	private Creature creature;
	private Drawable bg, fg;
	
	private float hoverMin = SHAKE_THRESHOLD;
	private float hoverMax = SHAKE_THRESHOLD * 2.0f;
	private float hover = hoverMin;
	
	private float elapsed;
	private float frequency = 1.0f;
	private float amplitude = SHAKE_THRESHOLD;
	
	private float percentDone = 0.0f;

	public CastBar(Creature creature) {
		this.creature = creature;
		
		bg = Resources.getInstance().guiSkin.getDrawable("cursor");
		
		setSize(1, 0.0625f);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		if(creature.getInteractEvent() != null) {
			// The drawn width is the event's getAmountDone scaled by the 1-unit actor width, so
			// 0.5 paints half the bar.
			bg.draw(batch, getX(), getY(), creature.getInteractEvent().getAmountDone() * getWidth(), getHeight());
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		
		if(creature.getInteractEvent() != null) {
			// Frequency rises with progress, e.g. amountDone 1 gives 1.5, and elapsed then wraps
			// within one period of 1/1.5 ≈ 0.667.
			frequency = 1 + creature.getInteractEvent().getAmountDone() / 2.0f;
			elapsed += delta;
			elapsed %= (1.0f / frequency);
			
			// Hover starts at hoverMin and becomes 0 once an event is seen; nothing in this class
			// raises it again.
			hover = 0;
		}
		
		// The bar sits above the creature's top edge by its own 0.0625 height plus hover.
		setPosition(creature.getX(), creature.getY() + creature.getHeight() + 0.0625f + hover);
	}
}
