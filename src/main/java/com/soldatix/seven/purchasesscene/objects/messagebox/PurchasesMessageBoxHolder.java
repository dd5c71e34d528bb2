/*
 * Modal overlay that dims the screen and slides a PurchasesMessageBox in and out with tween
 * animations. It starts invisible, untouchable and fully transparent, with the box parked off to
 * the side at HIDE_X. show plays the throw-in animation. close releases the modal slot, runs the
 * optional close action and plays the throw-out animation, whose completion callback removes the
 * holder from its ObjectsHolder. The overlay is centred on the camera when one is set, and the
 * box's own coordinates are offsets from it.
 */
package com.soldatix.seven.purchasesscene.objects.messagebox;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Back;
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
import com.soldatix.seven.engine.ObjectsHolder;
import com.soldatix.seven.engine.RandomProvider;
import com.soldatix.seven.engine.TweenProvider;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.CameraHolder;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.engine.graphiccontainers.FrameBufferContainer;

public class PurchasesMessageBoxHolder extends BaseObject implements ModalObject, TweenCallback {
    public static final String CLOSE_BUTTON_TEXTURE = "rb_cancel";

    public static final float SHOWN_X = 0;

    public static final float HIDE_X = 3;

    public static final float ANIMATION_DURATION = 0.3f;

    /**
     * Tag placed on the throw-out timeline so that onEvent can tell its completion apart from
     * other tween events.
     */
    public static int END_THROWOUT_TOKEN = 23;

    private final ObjectsHolder objectHolder;

    private final PurchasesMessageBox messageBox;

    private CameraHolder cameraHolder;

    private boolean isShown = false;

    private DelegateAction backButtonAction;

    private DelegateAction closeAction;

    public PurchasesMessageBoxHolder(String titleKey, String messageKey, String purchaseImageName, ObjectsHolder objectHolder) {
        // The overlay is 3 units wide and as tall as the renderer's canvas; its dark fill comes
        // from a tiny 2x2 buffer stretched over that area.
        super(0f, 0f, 3f, BaseRenderer.C_HEIGHT);
        this.objectHolder = objectHolder;

        setOrigin(0.5f, 0.5f);

        setDrawable(false);
        setTouchable(false);

        setDrawBehavior(new BasicDrawBehavior(new FrameBufferContainer(new ItemDrawingFunction(), 2, 2, this), this));

        messageBox = new PurchasesMessageBox(messageKey, titleKey, purchaseImageName);
        messageBox.setX(HIDE_X);
        addChild(messageBox);
        setOpacity(0.0f);
    }

    /**
     * Once set, the overlay and box are positioned at this camera's centre instead of the
     * renderer's centre.
     */
    public void setCameraHolder(CameraHolder cameraHolder) {
        this.cameraHolder = cameraHolder;
    }

    public void addButton(String textureRegionName, DelegateAction action) {
        messageBox.addButton(textureRegionName, action);
    }

    public void addCloseButton() {
        // Close button with no key, which pressButton can never reach; clicking it calls close.
        messageBox.addButton(CLOSE_BUTTON_TEXTURE, new DelegateAction() {
            @Override
            public void run() {
                PurchasesMessageBoxHolder.this.close();
            }
        });
    }

    public void setCloseAction(DelegateAction closeAction) {
        this.closeAction = closeAction;
    }

    /**
     * Ignored while already shown, so repeated calls do not restart the animation.
     */
    public void show() {
        if (!isShown) {
            isShown = true;
            setTouchable(true);
            setDrawable(true);
            performThrowIn();
        }
    }

    /**
     * isShown is cleared first, so a second close during the animation does nothing. The modal
     * slot is freed and the close action runs before the animation starts, not when it ends.
     */
    public void close() {
        if (isShown) {
            setTouchable(false);
            isShown = false;

            objectHolder.freeModalObject(this);
            if (closeAction != null) {
                closeAction.run();
            }

            performThrowOut();
        }
    }

    @Override
    public void performThrowIn() {
        preventTween();
        // Box position, box rotation and overlay opacity all animate together over 0.3 s; the box
        // overshoots slightly (Back.OUT) and settles at x = 0 with its angle back at 0.
        Timeline.createParallel()
                .push(Tween.to(messageBox, BaseObjectAccessor.X, ANIMATION_DURATION).target(SHOWN_X).ease(Back.OUT))
                .push(Tween.to(messageBox, BaseObjectAccessor.ANGLE, ANIMATION_DURATION).target(SHOWN_X).ease(Quad.OUT))
                .push(Tween.to(this, BaseObjectAccessor.OPACITY, ANIMATION_DURATION).target(1).ease(Linear.INOUT))
                .start(TweenProvider.getManager());
    }

    @Override
    public void performThrowOut() {
        preventTween();
        Timeline.createParallel()
                .push(Tween.to(messageBox, BaseObjectAccessor.X, ANIMATION_DURATION).target(HIDE_X).ease(Back.IN))
                .push(Tween.to(messageBox, BaseObjectAccessor.ANGLE, ANIMATION_DURATION).target(RandomProvider.getRandom().nextInt(100) - 50f).ease(Quad.IN))
                .push(Tween.to(this, BaseObjectAccessor.OPACITY, ANIMATION_DURATION).target(0).ease(Linear.INOUT))
                .setUserData(END_THROWOUT_TOKEN)
                .setCallback(this)
                .start(TweenProvider.getManager());
    }

    public boolean isShown() {
        return isShown;
    }

    @Override
    public float getX() {
        // The box's getX adds this value, so the message box stays at the camera centre as the
        // camera moves.
        return cameraHolder != null ? cameraHolder.getCamCenterX() : BaseRenderer.getCenterX();
    }

    @Override
    public float getY() {
        return cameraHolder != null ? cameraHolder.getCamCenterY() : BaseRenderer.getCenterY();
    }

    @Override
    public void menuButtonPressed() {
    }

    /**
     * A custom action from overrideBackButtonAction replaces the default close; that action then
     * decides whether the box closes.
     */
    @Override
    public void backButtonPressed() {
        if (backButtonAction != null) {
            backButtonAction.run();
        } else {
            close();
        }
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        // Deletes the holder from the scene only when the tagged throw-out timeline has fully
        // completed.
        if (type == TweenCallback.COMPLETE && source.getUserData().equals(END_THROWOUT_TOKEN)) {
            objectHolder.deleteObject(this);
        }
    }

    public void pressButton(String key) {
        messageBox.pressButton(key);
    }

    public void overrideBackButtonAction(DelegateAction action) {
        backButtonAction = action;
    }

    /**
     * Fills the buffer with 80% opaque black to dim whatever lies beneath the message box.
     */
    private class ItemDrawingFunction implements DrawFunction {

        @Override
        public Disposable[] draw(SpriteBatch spriteBatch, int bufferWidth, int bufferHeight) {
            // A new 1x1 pixmap and texture are created on every draw. They are returned as
            // Disposables rather than disposed here, because SpriteBatch draws lazily and the
            // texture must remain valid until the batch flushes.
            Pixmap background = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            background.setColor(new Color(0f, 0f, 0f, 0.8f));
            background.fill();
            Texture texture = new Texture(background);
            spriteBatch.draw(texture, 0, 0, 2, 2);
            return new Disposable[] {background, texture};
        }
    }

}
