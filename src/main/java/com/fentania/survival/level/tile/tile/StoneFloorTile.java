/*
 * Stone floor tile that keeps the base behaviour; createInstance ignores its argument and returns
 * the shared stoneFloorTile field.
 */
package com.fentania.survival.level.tile.tile;

import com.fentania.survival.level.tile.Tile;

public class StoneFloorTile extends Tile {
    public StoneFloorTile(int id, int[] cd, boolean solid) {
        super(id, cd, solid, true);
    }

    @Override
    public Tile createInstance(String args) {
        return Tile.stoneFloorTile;
    }
}
