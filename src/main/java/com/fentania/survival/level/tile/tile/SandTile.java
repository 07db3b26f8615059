/*
 * Sand tile that reports it can be overwritten; createInstance ignores its argument and returns
 * the shared Tile.sandTile field.
 */
package com.fentania.survival.level.tile.tile;

import com.fentania.survival.level.tile.Tile;

public class SandTile extends Tile {
    public SandTile(int id, int[] cd, boolean solid) {
        super(id, cd, solid, true);
    }

    @Override
    public boolean canOverwrite() {
        return true;
    }

    @Override
    public Tile createInstance(String args) {
        return Tile.sandTile;
    }
}
