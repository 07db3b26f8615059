/*
 * Grass tile that spreads by itself: a tick may turn one neighbouring dirt tile with no object on
 * it into grass through the level. createInstance ignores its argument and returns the shared
 * grass field.
 */
package com.fentania.survival.level.tile.tile;

import com.badlogic.gdx.math.MathUtils;
import com.fentania.survival.item.PlaceType;
import com.fentania.survival.level.Chunk;
import com.fentania.survival.level.Level;
import com.fentania.survival.level.tile.Tile;

public class GrassTile extends Tile {
    public GrassTile(int id, int[] cd, boolean solid) {
        super(id, cd, solid, true);
    }

    @Override
    public void tick(Chunk chunk, int x, int y, int iX, int iY, Level level) {
        // Occasionally spread onto a neighbouring dirt tile with no object on it
        if(MathUtils.random(40) == 0) {
            int xS = x, yS = y;
            // Only one axis is shifted, by -1, 0 or 1, so diagonal neighbours are never picked and
            // a zero offset leaves the target at (x, y).
            if(MathUtils.randomBoolean()) xS += MathUtils.random(-1, 1);
            else yS += MathUtils.random(-1, 1);

            if(chunk != null)
                if(chunk.getObject(xS, yS, false) == null)
                    if(chunk.getTile(xS, yS, false).equals(dirtTile)) {
                        level.setTile(PlaceType.Tile, grassTile, xS, yS, false);
                    }
        }
    }

    @Override
    public boolean canOverwrite() {
        return true;
    }

    @Override
    public Tile createInstance(String args) {
        return Tile.grassTile;
    }

    @Override
    public String save() {
        return super.save();
    }
}
