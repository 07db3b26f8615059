/*
 * Hedge built as a tile object rather than a plain tile; createInstance ignores its argument and
 * returns the shared Tile.hedgeTile field.
 */
package com.fentania.survival.level.tile.tile;

import com.fentania.survival.level.tile.Tile;
import com.fentania.survival.level.tile.TileObject;

public class HedgeObject extends TileObject {


    public HedgeObject(int id, int[] cd, boolean solid) {
        super(id, cd, solid, true);
    }

    @Override
    public Tile createInstance(String args) {
        return Tile.hedgeTile;
    }
}
