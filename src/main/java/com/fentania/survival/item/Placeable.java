/*
 * Items that place something expose the tile and its PlaceType.
 */
package com.fentania.survival.item;

import com.fentania.survival.level.tile.Tile;

public interface Placeable {
	public Tile getTile();
	
	public PlaceType getType();
}
