/*
 * Plays a one-shot down animation on a chosen track when the area is pressed and a one-shot up
 * animation when it is released, after the base class's own press or release handling.
 */
package com.soldatix.seven.engine.scene2.spine;

import com.esotericsoftware.spine.AnimationState;

public abstract class AnimPressBBHandler extends VisualBBHandler {

    private final String downAnimation;
    private final String upAnimation;
    private final AnimationState animState;
    private final int track;

    public AnimPressBBHandler(AnimationState animState, int track, String downAnimation, String upAnimation) {
        this.downAnimation = downAnimation;
        this.upAnimation = upAnimation;
        this.animState = animState;
        this.track = track;
    }

    @Override
    protected void visualizePress() {
        super.visualizePress();
        // Clearing first leaves no current entry to mix from, so the new animation starts at once.
        animState.clearTrack(track);
        animState.setAnimation(track, downAnimation, false);
    }

    @Override
    protected void visualizeRelease() {
        super.visualizeRelease();
        animState.clearTrack(track);
        animState.setAnimation(track, upAnimation, false);
    }

}
