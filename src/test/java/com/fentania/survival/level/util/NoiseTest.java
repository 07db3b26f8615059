/*
 * Checks that Noise's cellular automaton builds each pass on the previous one and keeps a wall
 * border, and that generated cave terrain has few cells its rules would smooth away.
 */
package com.fentania.survival.level.util;

import org.junit.Test;

import static org.junit.Assert.*;

public class NoiseTest {

    @Test
    public void eachAutomatonPassWorksOnThePreviousOne() {
        Noise noise = new Noise(9, 9);
        double[][] map = new double[9][9];
        map[4][4] = 1;
        // Born with one neighbour, never survives: the lone cell becomes a ring, and the ring a
        // wider one.
        double[][] result = noise.automate(map, new int[]{1}, new int[]{}, 2);
        // In pass two the corner (6, 6) touches only (5, 5) of the first ring, so its single live
        // neighbour makes it born.
        assertEquals(0, result[4][4], 0);
        assertEquals(0, result[4][5], 0);
        assertEquals(1, result[6][6], 0);
        // The border is always wall.
        assertEquals(1, result[0][3], 0);
    }

    @Test
    public void caveTerrainIsSmoothedByItsBirthAndSurvivalRules() {
        double[][] cave = new Noise(64, 64).generateCaveTerrain();
        int rough = 0;
        // The outer ring is skipped so every checked cell has eight in-bounds neighbours.
        for (int y = 1; y < 63; y++) {
            for (int x = 1; x < 63; x++) {
                int alive = 0;
                for (int dy = -1; dy <= 1; dy++)
                    for (int dx = -1; dx <= 1; dx++)
                        if (dx != 0 || dy != 0) alive += cave[y + dy][x + dx];
                // A lone wall or an enclosed hole is what the rules smooth away.
                if ((cave[y][x] == 1 && alive < 3) || (cave[y][x] == 0 && alive >= 6)) rough++;
            }
        }
        // At most 5% of the 62 × 62 interior may be rough: 3844 / 20 = 192 in integer division, so
        // fewer than 192.
        assertTrue("rough cells: " + rough, rough < 62 * 62 / 20);
    }
}
