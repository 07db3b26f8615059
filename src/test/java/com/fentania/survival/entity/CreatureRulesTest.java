/*
 * Exercises two Creature rules on a Cow: isFacing, which combines the relative offset with the
 * other's direction, and the conversion between radian angles and vectors.
 */
package com.fentania.survival.entity;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;

import static com.fentania.survival.GameTestSupport.game;
import static org.junit.Assert.*;

public class CreatureRulesTest {

    @Before
    public void start() throws Exception {
        // Creatures read their art from the loaded resources.
        game();
    }

    /**
     * Forces the private direction field declared on Creature to one of its direction constants.
     */
    private static void face(Creature creature, int direction) throws Exception {
        Field field = Creature.class.getDeclaredField("direction");
        field.setAccessible(true);
        field.setInt(creature, direction);
    }

    @Test
    public void isFacingComparesTheOffsetWithTheOthersFacing() throws Exception {
        Cow self = new Cow();
        Cow other = new Cow();
        // Self is 3 units along +x from other on the same row, so only RIGHT counts as facing it.
        self.setPosition(8, 5);
        other.setPosition(5, 5);
        face(other, Creature.RIGHT);
        assertTrue(self.isFacing(other));
        face(other, Creature.LEFT);
        assertFalse(self.isFacing(other));
        face(other, Creature.UP);
        // Self moves 4 units along +y from other, which now faces UP.
        self.setPosition(5, 9);
        assertTrue(self.isFacing(other));
    }

    @Test
    public void steeringAnglesAreRadiansWrittenIntoTheGivenVector() {
        Cow cow = new Cow();
        Vector2 out = new Vector2();
        // HALF_PI gives (0, 1), written into the passed vector, and converting back gives HALF_PI
        // within 1e-6.
        assertSame(out, cow.angleToVector(out, MathUtils.HALF_PI));
        assertEquals(0f, out.x, 1e-6f);
        assertEquals(1f, out.y, 1e-6f);
        assertEquals(MathUtils.HALF_PI, cow.vectorToAngle(out), 1e-6f);
    }
}
