/*
 * One icon in a row of stat icons, showing how much of the stat falls within its own slot.
 */
package com.fentania.survival.screen.gui;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class HeartImage extends Image {
	private Drawable[] images;
	private int index;

	public HeartImage(int index, Drawable... drawables) {
		super(drawables[0]);
		
		images = drawables;
		this.index = index;
	}
	
	public void updateStage(int health, int maxHealth) {
		// Each slot spans length-1 points, e.g. five images, index 1 and health 6 give
		// clamp(2,0,4)=2.
		int thisHealth = MathUtils.clamp(health - (images.length-1) * index, 0, images.length-1);
		setDrawable(images[(images.length - 1) - thisHealth]);
	}

}
