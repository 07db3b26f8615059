/*
 * Wood floor tile with the base behaviour; createInstance ignores its argument and returns the
 * shared woodFloorTile field.
 */
package com.fentania.survival.level.tile.tile;

import com.fentania.survival.level.tile.Tile;

public class WoodFloorTile extends Tile {
    public WoodFloorTile(int id, int[] cd, boolean solid) {
        super(id, cd, solid, true);
    }

    @Override
    public Tile createInstance(String args) {
        return Tile.woodFloorTile;
    }
}
