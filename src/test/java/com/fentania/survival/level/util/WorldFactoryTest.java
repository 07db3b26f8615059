/*
 * Checks that WorldFactory converts plain-text world, level and player saves to XML when they are
 * first loaded, and that their values come through, including empty level args and the bed spawn.
 * Each test starts and ends with the worlds directory removed, so no other test's saves get listed
 * or converted.
 */
package com.fentania.survival.level.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.fentania.survival.item.Item;
import com.fentania.survival.level.GameWorld;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static com.fentania.survival.GameTestSupport.*;
import static org.junit.Assert.*;

public class WorldFactoryTest {

    private final WorldFactory factory = WorldFactory.getInstance();

    @Before
    public void start() throws Exception {
        game();
        Gdx.files.local(WorldFactory.PATH).deleteDirectory();
    }

    @After
    public void removeWorlds() {
        Gdx.files.local(WorldFactory.PATH).deleteDirectory();
    }

    @Test
    public void legacySavesAreConvertedToXml() {
        FileHandle dir = Gdx.files.local(WorldFactory.PATH + "Old");
        // A world, its level 0 and its player, written in the line-based legacy format.
        dir.child("Old.ssw").writeString("Old\n0\n0\n2\nfalse\n", false);
        dir.child("0/0.ssl").writeString("96.72\n40.41\n12.5\n0\n0.25\n0.5\n0\nnone\n", false);
        dir.child("player.ssp").writeString("0\n40.5,41.5\n18\n15\n3\ntrue\n14,5;;1,2;\n;;\n7.0,9.0\n2", false);

        // Loading the parameters parses the old file and also writes Old.xml beside it.
        WorldParameters world = factory.loadWorldParameters("Old");
        assertEquals(2, world.nextLevelId);
        assertFalse(world.alive);
        assertTrue(dir.child("Old.xml").exists());

        GameWorld gameWorld = factory.loadWorld("Old");
        LevelParameters level = factory.loadLevelParameters(gameWorld, 0);
        // The first level line, 96.72, carries the width and height split at the dot; 40.41 gives
        // spawnY 41.
        assertEquals(96, level.width);
        assertEquals(72, level.height);
        assertEquals(41, level.spawnY);
        assertEquals(0.5f, level.sunTime, 0f);
        assertTrue(dir.child("0/0.xml").exists());
        // A level saved with empty args ends in an empty line.
        dir.child("1/1.ssl").writeString("96.72\n40.41\n0\n1\n0\n0\n1\n\n", false);
        assertEquals("", factory.loadLevelParameters(gameWorld, 1).args);

        PlayerParameters player = factory.loadPlayerParameters(gameWorld);
        assertEquals(18, player.health);
        assertEquals(15, player.hunger);
        assertTrue(player.alive);
        // Slots are separated by semicolons, and an empty field leaves that slot null.
        assertEquals(Item.r_woodLog, player.inventory[0]);
        assertEquals(5, player.inventory[0].count);
        assertNull(player.inventory[1]);
        assertEquals(2, player.inventory[2].count);
        // The bed spawn survives the conversion.
        assertEquals(7, player.spawnX);
        assertEquals(9, player.spawnY);
        assertEquals(2, player.spawnId);
        assertTrue(dir.child("player.xml").exists());
    }
}
