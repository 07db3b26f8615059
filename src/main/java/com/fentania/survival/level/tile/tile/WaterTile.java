/*
 * Water tile whose canSpawn reports false; createInstance ignores its argument and returns the
 * shared Tile.waterTile field.
 */
package com.fentania.survival.level.tile.tile;

import com.fentania.survival.level.tile.Tile;

public class WaterTile extends Tile {
    public WaterTile(int id, int[] cd, boolean solid) {
        super(id, cd, solid, true);
    }

    @Override
    public Tile createInstance(String args) {
        return Tile.waterTile;
    }

    @Override
    public boolean canSpawn() {
        return false;
    }
}
