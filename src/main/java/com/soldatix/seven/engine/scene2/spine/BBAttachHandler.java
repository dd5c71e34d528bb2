/*
 * Callbacks SkeletonActor sends for a touch on one registered bounding-box area.
 */
package com.soldatix.seven.engine.scene2.spine;

public interface BBAttachHandler {
    boolean isEnabled();
    void onTouchDown(float x, float y);
    void onTouchUp(float x, float y, boolean isOver);
    void onEnter(float x, float y);
    void onExit(float x, float y);
}
