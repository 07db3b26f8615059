/*
 * Calls LevelType's private generateVeinMask by reflection and checks that the mask's bounds cover
 * every marked cell.
 */
package com.fentania.survival.level.type;

import com.fentania.survival.level.tile.Tile;
import org.junit.Test;

import java.lang.reflect.Method;

import static com.fentania.survival.GameTestSupport.game;
import static org.junit.Assert.*;

public class LevelTypeTest {

    @Test
    public void oreVeinMaskKeepsEveryMarkedCell() throws Exception {
        // Tiles read their art from the loaded resources.
        game();
        Method mask = LevelType.class.getDeclaredMethod("generateVeinMask", double[][].class, double.class, Tile.class);
        mask.setAccessible(true);
        // The leftmost marked cell lies in a later row than the rightmost one.
        double[][] ore = {{0, 0, 0, 0}, {0, 0, 0, 1}, {0, 1, 0, 0}};
        Tile[][] vein = (Tile[][]) mask.invoke(LevelType.getType(0), ore, 1d, Tile.grassTile);
        assertEquals(2, vein.length);
        assertEquals(3, vein[0].length);
        assertSame(Tile.grassTile, vein[0][2]);
        assertSame(Tile.grassTile, vein[1][0]);
    }
}
