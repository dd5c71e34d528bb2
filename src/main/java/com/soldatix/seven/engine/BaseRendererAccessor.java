/*
 * Exposes a BaseRenderer's fade overlay alpha and its camera position to the tween engine, so the
 * renderer's fade sequences can animate them.
 */
package com.soldatix.seven.engine;

import aurelienribon.tweenengine.TweenAccessor;

public final class BaseRendererAccessor implements TweenAccessor<BaseRenderer> {

    public static final int FADE_OUT_NON_TRANSPARENCY = 0;
    public static final int CAM_POSITION = 1;

    @Override
    public int getValues(BaseRenderer target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case FADE_OUT_NON_TRANSPARENCY:
                returnValues[0] = target.fadeOutNonTransparency;
                return 1;
            case CAM_POSITION:
                // getCamPosition builds a new Vector2 on each call.
                returnValues[0] = target.getCamPosition().x;
                returnValues[1]  = target.getCamPosition().y;
                return 2;
            default: return -1;
        }
    }

    @Override
    public void setValues(BaseRenderer target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case FADE_OUT_NON_TRANSPARENCY: target.fadeOutNonTransparency = newValues[0]; break;
            // Goes through setCamPosition, which also updates the camera after every tween step.
            case CAM_POSITION: target.setCamPosition(newValues[0], newValues[1]); break;
        }
    }
}
