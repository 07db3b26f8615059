/*
 * Registers the sprite accessor with the tween engine and runs position, alpha and rotation tweens
 * of one second each on one sprite, checking that each ends exactly on its target.
 */
package com.fentania.survival.util;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.graphics.g2d.Sprite;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SpriteAccessorTest {

    @Test
    public void tweensMoveFadeAndTurnTheSprite() {
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        TweenManager manager = new TweenManager();
        Sprite sprite = new Sprite();
        Tween.to(sprite, SpriteAccessor.POSITION, 1f).target(10f, 20f).start(manager);
        Tween.to(sprite, SpriteAccessor.ALPHA, 1f).target(0.25f).start(manager);
        Tween.to(sprite, SpriteAccessor.ROTATION, 1f).target(90f).start(manager);
        // The two updates, 0.5 and 0.6, add up to 1.1 seconds, past the one-second duration, so
        // every tween must have finished.
        manager.update(0.5f);
        manager.update(0.6f);
        assertEquals(10f, sprite.getX(), 1e-4f);
        assertEquals(20f, sprite.getY(), 1e-4f);
        assertEquals(0.25f, sprite.getColor().a, 1e-4f);
        assertEquals(90f, sprite.getRotation(), 1e-4f);
    }
}
