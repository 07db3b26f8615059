/*
 * Chooses where TileItem asks Level to place its tile: Tile or Object.
 */
package com.fentania.survival.item;

public enum PlaceType {
	Tile,
	Object;
}
