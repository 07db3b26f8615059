/*
 * Contract for an object drawn with a batch and matrix, with settable x and y and a separate y for
 * layering.
 */
package com.fentania.survival.level;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;

public interface Layerable {
	
	public void layer(Batch batch, Matrix4 mat);
	
	public void l_setX(float x);
	
	public void l_setY(float y);
	
	public float l_getX();
	
	public float l_getY();
	
	public float getLayerableY();

}
