/*
 * Lets the tween engine read and write a BaseObject's relative position, angle, scale and opacity,
 * with an integer tween type choosing which ones. getValues copies the current values into the
 * engine's array and returns how many slots it filled. setValues writes the interpolated values
 * back through the object's setters. Both switches must use the same type codes.
 */
package com.soldatix.seven.engine;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Аксесор для TweenEngine.
 *
 */
public final class BaseObjectAccessor implements TweenAccessor<BaseObject> {

    /**
     * Tween type codes passed to Tween.to; POSITION uses two value slots, the others use one.
     */
    public final static int POSITION = 0;
    public final static int ANGLE = 1;
    public final static int SCALE = 2;
    public final static int OPACITY = 3;
    public final static int X = 4;
    public final static int Y = 5;

    @Override
    public int getValues(BaseObject target, int tweenType, float[] returnValues) {
        // Reads the object's own relative fields, not the absolute getters, so a child is tweened
        // in its parent's frame: a child at relative (1, 0) under a parent turned 90 degrees
        // reports 1 here.
        switch (tweenType) {
            case POSITION:
                returnValues[0] = target.getObjPosition().x;
                returnValues[1] = target.getObjPosition().y;
                return 2;
            case SCALE:
                returnValues[0] = target.getObjScale();
                return 1;
            case ANGLE:
                returnValues[0] = target.getObjAngle();
                return 1;
            case OPACITY:
                returnValues[0] = target.getObjOpacity();
                return 1;
            case X:
                returnValues[0] = target.getObjPosition().x;
                return 1;
            case Y:
                returnValues[0] = target.getObjPosition().y;
                return 1;
            // An unknown type writes nothing and returns -1.
            default: return -1;
        }
    }

    @Override
    public void setValues(BaseObject target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case POSITION:
                target.setPosition(newValues[0], newValues[1]);
                break;
            case SCALE:
                target.setScale(newValues[0]);
                break;
            case ANGLE:
                target.setAngle(newValues[0]);
                break;
            case OPACITY:
                target.setOpacity(newValues[0]);
                break;
            case X:
                target.setX(newValues[0]);
                break;
            case Y:
                target.setY(newValues[0]);
                break;
        }
    }
}
