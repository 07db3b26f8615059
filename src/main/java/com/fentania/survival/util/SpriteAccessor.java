/*
 * Lets the tween engine read and write a sprite's rotation, alpha or position through float
 * arrays, with the POSITION, ALPHA and ROTATION codes selecting which one.
 */
package com.fentania.survival.util;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * {@link com.badlogic.gdx.graphics.g2d.Sprite} accessor class for {@link aurelienribon.tweenengine.Tween}
 */
public class SpriteAccessor implements TweenAccessor<Sprite> {

    public static final int POSITION = 0, ALPHA = 1, ROTATION = 2;

    @Override
    public int getValues(Sprite target, int tweenType, float[] returnValues) {
        // The return value is how many slots of returnValues were filled: 1 for rotation or alpha,
        // 2 for x and y. An unknown type leaves -1, and the assert stops it only when assertions
        // are enabled.
        int returnType = -1;
        switch (tweenType) {
            case ROTATION:{
                returnType = 1;
                returnValues[0] = target.getRotation();
                break;
            }
            case ALPHA:{
                returnType = 1;
                returnValues[0] = target.getColor().a;
                break;
            }
            case POSITION:{
                returnType = 2;
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                break;
            }
            default : assert false;
        }

        return returnType;
    }

    @Override
    public void setValues(Sprite target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case ROTATION:{
                target.setRotation(newValues[0]);
                break;
            }
            case ALPHA:{
                // Only alpha is replaced, while red, green and blue are read back and kept.
                target.setColor(target.getColor().r, target.getColor().g, target.getColor().b, newValues[0]);
                break;
            }
            case POSITION:{
                target.setPosition(newValues[0], newValues[1]);
                break;
            }
            default : assert false;
        }
    }
}
