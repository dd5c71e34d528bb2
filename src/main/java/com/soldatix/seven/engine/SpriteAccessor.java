/*
 * Lets the tween engine read and write a Sprite's alpha, rotation, scale, X, Y or both
 * coordinates, chosen by the tween type constant. getValues fills returnValues and returns how
 * many slots it used, and setValues reads the same slots back in the same order. An unknown type
 * makes getValues return -1 and setValues do nothing.
 */
package com.soldatix.seven.engine;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

public final class SpriteAccessor implements TweenAccessor<Sprite> {

    public static final int ALPHA = 0;
    public static final int ROTATION = 1;
    public static final int SCALE = 2;
    public static final int X = 3;
    public static final int Y = 4;
    public static final int XY = 5;


    @Override
    public int getValues(Sprite target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case ALPHA:
                returnValues[0] = target.getColor().a;
                return 1;
            case ROTATION: returnValues[0] = target.getRotation(); return 1;
            // Only scaleX is read, but setValues sets both axes, so a scale tween starts from the
            // X scale and ends uniform.
            case SCALE: returnValues[0] = target.getScaleX(); return 1;
            case X: returnValues[0] = target.getX(); return 1;
            case Y: returnValues[0] = target.getY(); return 1;
            case XY: returnValues[0] = target.getX(); returnValues[1] = target.getY(); return 2;
            default: return -1;
        }
    }

    @Override
    public void setValues(Sprite target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case ALPHA: target.setAlpha(newValues[0]); break;
            case ROTATION: target.setRotation(newValues[0]); break;
            case SCALE: target.setScale(newValues[0]); break;
            case X: target.setX(newValues[0]); break;
            case Y: target.setY(newValues[0]); break;
            case XY: target.setX(newValues[0]); target.setY(newValues[1]); break;
            default: break;
        }
    }

}
