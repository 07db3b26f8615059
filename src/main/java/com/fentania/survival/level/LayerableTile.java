/*
 * Contract for a tile drawn at tile and render coordinates within a chunk.
 */
package com.fentania.survival.level;

import com.badlogic.gdx.graphics.g2d.Batch;

public interface LayerableTile {
	
	public void layer(Batch batch, int tX, int tY, int rX, int rY, Level level, Chunk chunk);

}
