/*
 * Checks that TileData refuses an object on water but keeps one on grass, using the torch tile as
 * the object.
 */
package com.fentania.survival.level.tile;

import org.junit.Before;
import org.junit.Test;

import static com.fentania.survival.GameTestSupport.game;
import static org.junit.Assert.*;

public class TileDataTest {

    @Before
    public void start() throws Exception {
        game();
    }

    @Test
    public void waterTakesNoObjectButGrassDoes() {
        TileData water = new TileData();
        water.setTile(Tile.waterTile);
        water.setObject((TileObject) Tile.torchTile);
        // A refused object leaves the water tile's object null.
        assertNull(water.getObject());

        TileData grass = new TileData();
        grass.setTile(Tile.grassTile);
        grass.setObject((TileObject) Tile.torchTile);
        assertSame(Tile.torchTile, grass.getObject());
    }
}
