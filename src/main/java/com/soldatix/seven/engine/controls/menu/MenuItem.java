/*
 * Base for entries in MenuHolder: a fixed-size Button carrying a key that the holder matches
 * against. It scales itself to SCALE_FACTOR. On click it closes the holder, and it animates focus
 * by pulsing its opacity. setActive dims an item and stops it from taking touches.
 */
package com.soldatix.seven.engine.controls.menu;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;

import com.soldatix.seven.engine.BaseObjectAccessor;
import com.soldatix.seven.engine.TweenProvider;
import com.soldatix.seven.engine.controls.Button;

abstract class MenuItem extends Button {

    public static final float HEIGHT = 0.5f;
    public static final float WIDTH = 2f;

    public static final float SCALE_FACTOR = .8f;

    /**
     * The buffer is 320x80, a 4:1 ratio that matches WIDTH / HEIGHT = 2 / 0.5, so the rendered
     * image is not stretched.
     */
    public static final int BUFFER_WIDTH = 320;
    public static final int BUFFER_HEIGHT = 80;

    private final MenuHolder menuHolder;
    private boolean isActive = true;

    public MenuItem(MenuHolder menuHolder, Object key) {
        super(0, 0, WIDTH, HEIGHT);

        this.key = key;
        this.menuHolder = menuHolder;

        // The origin is centered horizontally and sits at zero vertically, so scaling keeps the
        // item anchored at the y that rearrangeItems assigns.
        origin.set(0.5f, 0f);
        setScale(SCALE_FACTOR);
    }

    public static float getScaledHeight() {
        return HEIGHT * SCALE_FACTOR;
    }

    public void setActive(boolean isActive) {
        // An inactive item drops to 30% opacity and stops receiving touches.
        setOpacity(isActive ? 1f : .3f);
        setTouchable(isActive);
        this.isActive = isActive;
    }

    @Override
    public final void setFocused(boolean isFocused) {
        super.setFocused(isFocused);
    }

    @Override
    protected void onClick() {
        // The holder closes first, so by the time the base click runs the menu is already marked
        // not shown and a command can call show again.
        menuHolder.close();
        super.onClick();
    }

    @Override
    protected void onFocusChanged(boolean newFocused) {
        super.onFocusChanged(newFocused);
        if (newFocused) {
            performFocusing();
        } else {
            performDefocusing();
        }
    }

    protected void performFocusing() {
        // Only opacity tweens are stopped before the pulse starts, so other running tweens on the
        // item carry on.
        preventTween(BaseObjectAccessor.OPACITY);

        // Swings opacity toward 0.7 over half a second and back, with no pause, for as long as the
        // item stays focused.
        Timeline.createParallel().push(
                Tween.to(this, BaseObjectAccessor.OPACITY, .5f)
                        .target(0.7f)
                        .ease(Quad.INOUT)
        ).repeatYoyo(Tween.INFINITY, 0).start(TweenProvider.getManager());
    }

    protected void performDefocusing() {
        // Every tween is stopped, which ends the endless pulse, and opacity is reset to full.
        preventTween();
        setOpacity(1);
    }

}
