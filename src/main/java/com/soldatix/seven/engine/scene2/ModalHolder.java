package com.soldatix.seven.engine.scene2;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntSet;

/**
 * Full-stage modal: dims everything below it with a tint, shows its content centred and fades in
 * when added to a stage. dismiss() fades it out and then removes it. Keys reach it through
 * StageX, which sends them to the top modal first; touches and keys it consumes are not passed on
 * to the processors after the stage.
 */
public class ModalHolder extends Group {

    /**
     * Fully transparent, so no dim is drawn until dimTint sets some alpha.
     */
    private final Color dimColor = new Color(0x00000000);
    private final IntSet ignoredKeys = new IntSet();

    /**
     * Zero durations make the fades complete on the first act.
     */
    private float fadeInDuration = 0f;
    private float fadeOutDuration = 0f;
    private boolean cancelable = true;
    private boolean dismissOnBack = true;
    private boolean consumeInput = false;

    private Actor content;
    private Texture dimTexture;
    private boolean appeared = false;
    private boolean dismissed = false;

    public ModalHolder() {
        // The modal has no scale or rotation, so children are drawn offset by its position without
        // a transform matrix.
        setTransform(false);
        // Touches on the dim area hit the group itself, which isOutsideContent counts as outside.
        setTouchable(Touchable.enabled);
        addListener(new OutsideTapListener());
    }

    //<editor-fold desc="========= BUILDER =========">
    /**
     * Whether a tap outside the content dismisses the modal.
     */
    public ModalHolder cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ModalHolder dismissOnBack(boolean dismissOnBack) {
        this.dismissOnBack = dismissOnBack;
        return this;
    }

    /**
     * While shown, every touch and key is swallowed, except the keys given to ignoreKeys.
     */
    public ModalHolder consumeInput(boolean consumeInput) {
        this.consumeInput = consumeInput;
        return this;
    }

    public ModalHolder ignoreKeys(int... keycodes) {
        ignoredKeys.addAll(keycodes);
        return this;
    }

    /**
     * RGBA8888 colour of the dim drawn over the whole stage, e.g. 0x000000BB.
     */
    public ModalHolder dimTint(int rgba8888) {
        Color.rgba8888ToColor(dimColor, rgba8888);
        return this;
    }

    public ModalHolder fadeDuration(float fadeIn, float fadeOut) {
        this.fadeInDuration = fadeIn;
        this.fadeOutDuration = fadeOut;
        return this;
    }

    /**
     * Replaces the content; it is kept centred on the stage.
     */
    public ModalHolder content(Actor content) {
        // The old content is taken off this group; null leaves the modal empty.
        if (this.content != null) this.content.remove();
        this.content = content;
        if (content != null) {
            addActor(content);
            // Before the modal is on a stage its size is 0, so this centres the content on the
            // origin until fillStage runs.
            layoutContent();
        }
        return this;
    }
    //</editor-fold>

    /**
     * Fades out, then removes itself. From the call on it takes no input; further calls do
     * nothing.
     */
    public void dismiss() {
        if (dismissed) return;
        dismissed = true;
        // Hit tests skip a disabled group and its children, so the fading modal takes no touches.
        setTouchable(Touchable.disabled);
        // Stops a fade-in that is still running, so the fade-out starts from the current alpha.
        clearActions();
        addAction(Actions.sequence(Actions.fadeOut(fadeOutDuration), Actions.removeActor()));
    }

    boolean isDismissed() {
        return dismissed;
    }

    //<editor-fold desc="========= INPUT (through StageX) =========">
    /**
     * Returns true when the key is taken: BACK with dismissOnBack, or any key not ignored while
     * consuming input.
     */
    boolean onKeyDown(int keycode) {
        // BACK is taken here even when consumeInput is false.
        if (dismissOnBack && keycode == Input.Keys.BACK) {
            dismiss();
            return true;
        }
        return consumesKey(keycode);
    }

    boolean onKeyUp(int keycode) {
        return consumesKey(keycode);
    }

    /**
     * ignoredKeys holds key codes, so it has no effect on typed characters.
     */
    boolean onKeyTyped(char character) {
        return consumeInput;
    }

    boolean consumesInput() {
        return consumeInput;
    }

    private boolean consumesKey(int keycode) {
        return consumeInput && !ignoredKeys.contains(keycode);
    }

    /**
     * Takes a touch outside the content when cancelable, and dismisses the modal if the touch also
     * ends outside.
     */
    private class OutsideTapListener extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Returning true makes this listener the touch's target, so touchUp arrives even if
            // the finger ends elsewhere.
            return cancelable && isOutsideContent(x, y);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // A press that starts outside but ends on the content does not dismiss.
            if (cancelable && isOutsideContent(x, y)) dismiss();
        }
    }

    private boolean isOutsideContent(float x, float y) {
        // With touchable true, a non-touchable part of the content is not hit, so a tap on it
        // counts as outside.
        Actor hit = hit(x, y, true);
        return hit == null || hit == this;
    }
    //</editor-fold>

    //<editor-fold desc="========= STAGE / LAYOUT =========">
    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage == null) {
            // Removed from its stage, or the stage was cleared or disposed.
            if (dimTexture != null) {
                // The texture is made again if the modal is later put on a stage.
                dimTexture.dispose();
                dimTexture = null;
            }
            return;
        }
        if (dimTexture == null) {
            // One white pixel, stretched over the stage and tinted by the batch colour in draw.
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();
            dimTexture = new Texture(pixmap);
            pixmap.dispose();
        }
        fillStage();
        // Appearing starts the first time the modal is put on a stage.
        if (!appeared) {
            // Adding the modal again after a removal does not fade it in a second time.
            appeared = true;
            getColor().a = 0f;
            addAction(Actions.fadeIn(fadeInDuration));
        }
    }

    @Override
    public void act(float delta) {
        // The stage size follows viewport updates, so the modal follows it every frame.
        fillStage();
        super.act(delta);
    }

    private void fillStage() {
        Stage stage = getStage();
        if (stage == null) return;
        setBounds(0f, 0f, stage.getWidth(), stage.getHeight());
        layoutContent();
    }

    private void layoutContent() {
        if (content == null) return;
        content.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
    }
    //</editor-fold>

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (dimTexture != null && dimColor.a > 0f) {
            float oldColor = batch.getPackedColor();
            // The dim fades along with the modal and its parents. Example: a tint alpha of 0xBB
            // (about 0.73) is drawn at about 0.37 halfway through the fade-in.
            batch.setColor(dimColor.r, dimColor.g, dimColor.b, dimColor.a * getColor().a * parentAlpha);
            batch.draw(dimTexture, getX(), getY(), getWidth(), getHeight());
            // Restores the batch colour so the content and later actors are not tinted.
            batch.setPackedColor(oldColor);
        }
        super.draw(batch, parentAlpha);
    }
}
