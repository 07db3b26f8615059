/*
 * Base for pieces placed on top of a ground tile: they draw either a connection-aware region,
 * picked by the chunk's objectConnections value for the cell, or a fixed image, and never report
 * that they can spawn.
 */
package com.fentania.survival.level.tile;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.fentania.survival.level.Chunk;
import com.fentania.survival.level.Level;
import com.fentania.survival.util.Resources;

public abstract class TileObject extends Tile {
	
	public TileObject(int id, int[] cd, boolean solid, boolean connections) {
		super(id, cd, solid, connections);
	}
	
	public TileObject(int id, int[] cd, boolean solid, boolean connections, int health) {
		super(id, cd, solid, connections, health);
	}

	@Override
	public void render(Batch batch, int x, int y, int iX, int iY, Level level, Chunk chunk) {
		if (this.connections) {
			batch.draw(Resources.getInstance().terrainMap.getRegions()[this.id][chunk.objectConnections[iY][iX]], x, y, 1f, 1f);
		}
		else {
			batch.draw(Tile.getTileImage(this.cd), x, y, 1f, 1f);
		}
	}
	
	@Override
	public Shape getShape(int x, int y) {
		// A new circle about 0.44 units across is built on each call, and only for solid objects;
		// non-solid ones return null.
		CircleShape shape = null;
		if (this.solid) {
			shape = new CircleShape();
			shape.setRadius(0.22222222f);
		}
		return shape;
	}
	
	@Override
	public boolean canSpawn() {
		return false;
	}

}
