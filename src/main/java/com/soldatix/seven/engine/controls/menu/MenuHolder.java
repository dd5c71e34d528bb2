/*
 * A full-screen modal menu that lays out button and toggle items in a vertical stack and animates
 * in and out with tweens. Items are added as children and restacked after each addition. show and
 * close flip the shown, touchable and drawable flags and start the throw-in or throw-out
 * timelines, both of which scale relative to the scale captured at construction. The menu, back
 * and outside-touch handlers all route to close. When a CameraHolder is set, the menu follows the
 * camera center; otherwise it uses the renderer center.
 */
package com.soldatix.seven.engine.controls.menu;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.BaseObjectAccessor;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.DelegateAction;
import com.soldatix.seven.engine.ModalObject;
import com.soldatix.seven.engine.ObjectsManager;
import com.soldatix.seven.engine.RandomProvider;
import com.soldatix.seven.engine.TweenProvider;
import com.soldatix.seven.engine.controls.Button;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.CameraHolder;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.engine.graphiccontainers.FrameBufferContainer;

public class MenuHolder extends BaseObject implements ModalObject {
    /**
     * These are static and not final, so changing them affects every menu created afterwards and
     * every animation started afterwards.
     */
    public static float ANIMATION_DURATION = .3f;
    public static float SCALE_ANIMATION_FACTOR = 1.5f;

    private final ObjectsManager objectsManager;
    private CameraHolder cameraHolder;
    private boolean isShown = false;
    private boolean isEnabled = true;
    /**
     * Runs at the start of each successful show, before the menu becomes touchable.
     */
    private DelegateAction onShowCommand;

    /**
     * Captured before the first throw-out inflates the scale, so that throw-in can return to the
     * original size.
     */
    private final float startScale;

    public MenuHolder(ObjectsManager objectsManager) {
        super(BaseRenderer.getCenterX(), BaseRenderer.getCenterY(), BaseRenderer.C_WIDTH, BaseRenderer.C_HEIGHT);
        this.objectsManager = objectsManager;

        // With the origin at the center, the scale and angle tweens pivot around the middle of the
        // screen.
        origin.set(0.5f, 0.5f);
        setDrawable(false);
        setTouchable(false);

        // The framebuffer is only 2x2 because it holds a flat translucent fill that is stretched
        // to the object's size.
        setDrawBehavior(new BasicDrawBehavior(
                new FrameBufferContainer(new MenuHolderDrawFunction(), 2, 2, this),
                this));

        startScale = getScale();
        // Starts hidden: the object is not drawable or touchable, and the throw-out animation
        // moves it to the enlarged, transparent state that show later reverses.
        performThrowOut();
    }

    public void setCameraHolder(CameraHolder cameraHolder) {
        this.cameraHolder = cameraHolder;
    }

    /**
     * Items are stacked in insertion order, so the first added sits lowest. The item is returned
     * as a Button so that callers can hold it.
     */
    public Button addButtonItem(Object key, String textDescName, DelegateAction onClickCommand) {
        MenuItem item = new ButtonItem(this, key, textDescName);
        item.setOnClickCommand(onClickCommand);

        addChild(item);
        rearrangeItems();
        return item;
    }

    public Button addToggleItem(Object key, String textDescToggledOn, String textDescToggledOff, boolean isToggled, DelegateAction onClickCommand) {
        MenuItem item = new ToggleItem(this, key, textDescToggledOn, textDescToggledOff, isToggled);
        item.setOnClickCommand(onClickCommand);

        addChild(item);
        rearrangeItems();
        return item;
    }

    /**
     * Each item's y is its predecessor's y plus one scaled height plus an indent. For example,
     * with a scaled height of 0.4 and an indent of 0.08, the items sit at base, base+0.48,
     * base+0.96, where base is 0.08 minus half the holder's height.
     */
    private void rearrangeItems() {
        for (int i = 0; i <= children.size() - 1; i++) {
            MenuItem item = (MenuItem) children.get(i);
            if (i == 0) {
                item.setY(getItemsIndent() - getHeight() / 2);
            } else {
                item.setY(((MenuItem)children.get(i - 1)).getObjPosition().y + MenuItem.getScaledHeight() + getItemsIndent());
            }
        }
    }

    /**
     * The gap is 20% of an item's scaled height, that is 0.5 * 0.8 * 0.2 = 0.08.
     */
    private float getItemsIndent() {
        return MenuItem.getScaledHeight() * .2f;
    }

    public void show() {
        // A repeat show while already open, or any show while disabled, is a no-op and does not
        // run onShowCommand.
        if (isShown || !isEnabled) {
            return;
        }

        if (onShowCommand != null) {
            onShowCommand.run();
        }

        isShown = true;
        setTouchable(true);
        setDrawable(true);
        performThrowIn();
    }

    @Override
    public void close() {
        if (!isShown) {
            return;
        }

        setTouchable(false);
        isShown = false;
        // The object gives up its modal slot in the manager before the items are reset.
        objectsManager.freeModalObject(this);

        // Focus and pressed state are cleared so that the next show does not open with an item
        // still highlighted or tinted.
        for (BaseObject object: children) {
            MenuItem menuItem = (MenuItem) object;
            menuItem.setFocused(false);
            menuItem.setPressed(false);
        }
        performThrowOut();
    }

    /**
     * Draws the dimming layer behind the items as a single 80%-opaque black pixel stretched over
     * the buffer.
     */
    private class MenuHolderDrawFunction implements DrawFunction {

        @Override
        public Disposable[] draw(SpriteBatch sb, int bufferWidth, int bufferHeight) {
            // Drawing semi transparent black background.
            Pixmap backgroundPix = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            backgroundPix.setColor(new Color(0f, 0f, 0f, .8f));
            backgroundPix.fill();
            Texture backgroundTexture = new Texture(backgroundPix);
            sb.draw(backgroundTexture, 0, 0, bufferWidth, bufferHeight);

            return new Disposable[] { backgroundPix, backgroundTexture };
        }
    }

    /**
     * The first child whose key matches is changed; an unknown key throws instead of being
     * ignored.
     */
    public void setItemActive(Object key, boolean isActive) {
        for (BaseObject object: children) {
            MenuItem currentItem = (MenuItem) object;

            if (currentItem.compareKey(key)) {
                currentItem.setActive(isActive);
                return;
            }
        }

        throw new IllegalArgumentException("Menu has no item with such key: " + key);
    }

    /**
     * Plain button items are skipped, so a key that belongs only to a ButtonItem still ends in the
     * exception.
     */
    public void setItemToggled(Object key, boolean isToggled) {
        for (BaseObject object: children) {
            if (!(object instanceof ToggleItem)) {
                continue;
            }

            ToggleItem currentItem = (ToggleItem) object;
            if (currentItem.compareKey(key)) {
                currentItem.setToggled(isToggled);
                return;
            }
        }

        throw new IllegalArgumentException("Menu has no toggle item with such key: " + key);
    }

    /**
     * Like setItemToggled, this looks only at ToggleItem children and throws when no toggle item
     * has the key.
     */
    public boolean isItemToggled(Object key) {
        for (BaseObject object: children) {
            if (!(object instanceof ToggleItem)) {
                continue;
            }

            ToggleItem currentItem = (ToggleItem) object;
            if (currentItem.compareKey(key)) {
                return currentItem.isToggled();
            }
        }

        throw new IllegalArgumentException("Menu has no toggle item with such key: " + key);
    }


    /**
     * Stops running tweens first so a quick close then open does not fight the earlier animation.
     * Angle, scale and opacity go here to 0, the start scale and 1.
     */
    @Override
    public void performThrowIn() {
        preventTween();

        Timeline.createParallel()
                .push(Tween.to(this, BaseObjectAccessor.ANGLE, ANIMATION_DURATION)
                        .target(0).ease(Quad.OUT))
                .push(Tween.to(this, BaseObjectAccessor.SCALE, ANIMATION_DURATION)
                        .target(startScale)
                        .ease(Quad.OUT))
                .push(Tween.to(this, BaseObjectAccessor.OPACITY, ANIMATION_DURATION)
                        .target(1)
                        .ease(Linear.INOUT))
                .start(TweenProvider.getManager());
    }

    @Override
    public void performThrowOut() {
        preventTween();

        // nextInt(20) - 10 gives a whole-degree tilt from -10 to 9, so each close spins the menu
        // off at a slightly different angle while it grows to 1.5 times startScale and fades to 0.
        Timeline.createParallel()
                .push(Tween.to(this, BaseObjectAccessor.ANGLE, ANIMATION_DURATION)
                        .target(RandomProvider.getRandom().nextInt(20) - 10).ease(Quad.IN))
                .push(Tween.to(this, BaseObjectAccessor.SCALE, ANIMATION_DURATION)
                        .target(startScale * SCALE_ANIMATION_FACTOR)
                        .ease(Quad.IN))
                .push(Tween.to(this, BaseObjectAccessor.OPACITY, ANIMATION_DURATION)
                        .target(0)
                        .ease(Linear.INOUT))
                .start(TweenProvider.getManager());
    }

    /**
     * A touch that lands on the holder itself dismisses the menu.
     */
    @Override
    protected void onTouchDown(float x, float y) {
        close();
    }



    public boolean isShown() {
        return isShown;
    }

    public boolean hasItems() {
        return children.size() > 0;
    }

    /**
     * The position ignores any stored x and follows the camera center, so the menu stays centered
     * when the camera moves.
     */
    @Override
    public float getX() {
        if (cameraHolder != null) {
            return cameraHolder.getCamCenterX();
        }

        return BaseRenderer.getCenterX();
    }

    @Override
    public float getY() {
        if (cameraHolder != null) {
            return cameraHolder.getCamCenterY();
        }

        return BaseRenderer.getCenterY();
    }





    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setOnShowAction(DelegateAction action) {
        this.onShowCommand = action;
    }



    @Override
    public void menuButtonPressed() {
        close();
    }

    @Override
    public void backButtonPressed() {
        close();
    }
}
