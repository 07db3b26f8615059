/*
 * Wood wall built as a tile object; createInstance ignores its argument and returns the shared
 * Tile.woodWallTile field.
 */
package com.fentania.survival.level.tile.tile;

import com.fentania.survival.level.tile.Tile;
import com.fentania.survival.level.tile.TileObject;

public class WoodWallObject extends TileObject {
    public WoodWallObject(int id, int[] cd, boolean solid) {
        super(id, cd, solid, true);
    }

    @Override
    public Tile createInstance(String args) {
        return Tile.woodWallTile;
    }
}
