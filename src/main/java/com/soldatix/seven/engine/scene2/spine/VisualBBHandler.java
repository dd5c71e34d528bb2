package com.soldatix.seven.engine.scene2.spine;

/**
 * Shows a press while the touch is held inside the area and fires onClick on release over the
 * actor; subclasses choose how the press looks by overriding visualizePress and
 * visualizeRelease.
 */
public abstract class VisualBBHandler implements BBAttachHandler {

    private boolean focused = false;
    private boolean enabled = true;

    //<editor-fold desc="========= BB HANDLER =========">
    @Override
    public void onTouchDown(float x, float y) {
        // A press starts only here; enter and exit events before it are ignored.
        focused = true;
        visualizePress();
    }

    @Override
    public void onEnter(float x, float y) {
        // Enter and exit only change the look during a press started on this handler.
        if (!focused) return;
        visualizePress();
    }

    @Override
    public void onExit(float x, float y) {
        if (!focused) return;
        visualizeRelease();
    }

    @Override
    public void onTouchUp(float x, float y, boolean isOver) {
        focused = false;
        // The release look is shown on every touch-up, even if the touch had already exited.
        visualizeRelease();
        // The click fires whenever the touch ends over the actor, even after leaving and coming
        // back.
        if (isOver) onClick();
    }
    //</editor-fold>

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        // Leaves a press that is already running as it is.
        this.enabled = enabled;
    }

    protected void visualizePress() {
    }

    protected void visualizeRelease() {
    }

    protected abstract void onClick();
}
