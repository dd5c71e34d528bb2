/*
 * Gives press feedback by moving a bone's local y by a fixed shift while a touch is held over the
 * area. It calls onClick when that touch is released with isOver true.
 */
package com.soldatix.seven.engine.scene2.spine;

import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;

public abstract class BoneShiftBBHandler implements BBAttachHandler {

    private final Bone bone;
    /**
     * Captured once at construction; every release returns the bone to this value, even if an
     * animation has moved it since.
     */
    private final float originalY;

    private float yPressShift = -2f;
    private boolean focused = false;
    private boolean enabled = true;

    public BoneShiftBBHandler(Skeleton skeleton, String boneName) {
        bone = skeleton.findBone(boneName);
        originalY = bone.getY();
    }

    //<editor-fold desc="========= BB HANDLER =========">
    @Override
    public void onTouchDown(float x, float y) {
        focused = true;
        // With the default shift of -2, a bone at y 10 drops to 8.
        bone.setY(originalY + yPressShift);
    }

    @Override
    public void onEnter(float x, float y) {
        // Enter and exit only matter during a press that began on this area.
        if (!focused) return;
        bone.setY(originalY + yPressShift);
    }

    @Override
    public void onExit(float x, float y) {
        if (!focused) return;
        bone.setY(originalY);
    }

    @Override
    public void onTouchUp(float x, float y, boolean isOver) {
        focused = false;
        bone.setY(originalY);
        if (isOver) onClick();
    }
    //</editor-fold>

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public BoneShiftBBHandler pressShift(float yPressShift) {
        this.yPressShift = yPressShift;
        return this;
    }

    protected abstract void onClick();
}
