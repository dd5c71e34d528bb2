/*
 * A toggle button that shows and edits whether a card description is disabled. It starts toggled
 * on when the description is enabled, and each toggle writes the inverse state back with
 * setDisabled. Its look comes from two 400×90 frame buffers, one per state, each filled by a
 * SwitcherDrawFunction with a texture and a localized label. The draw behaviour picks one of them
 * on every draw from isToggledOn(). Pressing shrinks it, releasing springs it back, and throw-in
 * and throw-out slide it between HIDDEN_Y and SHOWN_Y.
 */
package com.soldatix.seven.achievescene.objects.cardpreviewer;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.BaseObjectAccessor;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.RenderUtils;
import com.soldatix.seven.engine.TweenProvider;
import com.soldatix.seven.engine.controls.ToggleButton;
import com.soldatix.seven.engine.drawbehaviors.DrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.engine.graphiccontainers.FrameBufferContainer;
import com.soldatix.seven.engine.graphiccontainers.GraphicContainer;
import com.soldatix.seven.gamescene.CardDescription;
import com.soldatix.seven.utils.Localization;
import com.soldatix.seven.utils.TextDescription;
import com.soldatix.seven.utils.TextureProvider;

class Switcher extends ToggleButton {

    /**
     * Width and height keep the frame buffers' aspect ratio: 2.55 / 0.57375 ≈ 4.44, the same as
     * 400 / 90.
     */
    public static final float WIDTH = 2.5500002f;
    public static final float HEIGHT = 0.57375f;
    public static final float SHOWN_Y = BaseRenderer.C_HEIGHT * 0.5f;
    /**
     * The hidden position is one switcher height past SHOWN_Y, which is half of C_HEIGHT, so the
     * throw-in moves it by exactly its own height.
     */
    public static final float HIDDEN_Y = SHOWN_Y + HEIGHT;


    public static final float ANIMATION_DURATION = 0.5f;

    public final static int BUFFER_W = 400;
    public final static int BUFFER_H = 90;

    private final CardDescription cardDescription;

    private final float defaultScale;
    /**
     * The pressed scale as a fraction of the default; for example, a default scale of 1 shrinks to
     * 0.9 while the switcher is held.
     */
    private float focusedScaleModifier = 0.9f;

    public Switcher(CardDescription cardDescription) {
        // Starts at x 0 and HIDDEN_Y, with its initial toggle state set to the inverse of the
        // description's disabled flag.
        super(0, HIDDEN_Y, WIDTH, HEIGHT, !cardDescription.isDisabled());
        this.cardDescription = cardDescription;

        setOrigin(0.5f, 1.0f);

        // Saved at construction, so defocusing always returns to this value even if a focus tween
        // was cut short.
        defaultScale = getScale();

        setDrawBehavior(new SwitcherDrawBehavior(
                this,
                new FrameBufferContainer(new SwitcherDrawFunction(true), BUFFER_W, BUFFER_H, this),
                new FrameBufferContainer(new SwitcherDrawFunction(false), BUFFER_W, BUFFER_H, this)));
    }

    @Override
    protected void onToggleStateChanged(boolean isToggledOn) {
        super.onToggleStateChanged(isToggledOn);
        // Keeps the description in step with the button: toggled on means the card is enabled.
        cardDescription.setDisabled(!isToggledOn);
    }

    @Override
    protected void onPressedChanged(boolean isPressedNow) {
        super.onPressedChanged(isPressedNow);

        if (isPressedNow) {
            performFocusing();
        } else {
            performDefocusing();
        }
    }

    private void performFocusing() {
        preventTween(BaseObjectAccessor.SCALE);
        // The press tween reaches defaultScale × 0.9 in 0.1 s, easing out.
        Timeline.createParallel()
                .push(Tween
                        .to(this, BaseObjectAccessor.SCALE, 0.1f)
                        .target(defaultScale * focusedScaleModifier)
                        .ease(Quad.OUT)
                )
                .start(TweenProvider.getManager());
    }

    private void performDefocusing() {
        // The release tween returns to defaultScale over 0.2 s; Back.OUT overshoots slightly
        // before it settles.
        preventTween(BaseObjectAccessor.SCALE);
        Timeline.createParallel()
                .push(Tween
                        .to(this, BaseObjectAccessor.SCALE, 0.2f)
                        .target(defaultScale)
                        .ease(Back.OUT)
                ).start(TweenProvider.getManager());
    }

    @Override
    public void performThrowIn() {
        // The base throw-in runs first, then only Y is tweened to SHOWN_Y over 0.5 s.
        super.performThrowIn();
        Timeline.createParallel()
                .push(Tween.to(this, BaseObjectAccessor.Y, ANIMATION_DURATION)
                                .target(SHOWN_Y).ease(Quad.OUT))
                .start(TweenProvider.getManager());
    }

    @Override
    public void performThrowOut() {
        // The mirror of the throw-in, speeding up (Quad.IN) on its way back to HIDDEN_Y.
        super.performThrowOut();
        Timeline.createParallel()
                .push(Tween.to(this, BaseObjectAccessor.Y, ANIMATION_DURATION)
                                .target(HIDDEN_Y).ease(Quad.IN))
                .start(TweenProvider.getManager());
    }

    /**
     * Holds both state images and, before the children are drawn, draws the one that matches the
     * switcher's current toggle state; nothing is drawn after the children.
     */
    private class SwitcherDrawBehavior extends DrawBehavior {
        private final GraphicContainer toggledOn;
        private final GraphicContainer toggledOff;

        public SwitcherDrawBehavior(BaseObject obj, GraphicContainer toggledOn, GraphicContainer toggledOff) {
            super(obj);
            this.toggledOn = toggledOn;
            this.toggledOff = toggledOff;

            // Both containers are registered with the behaviour before redraw() is called.
            registerGraphicContainer(toggledOn);
            registerGraphicContainer(toggledOff);

            redraw();
        }

        @Override
        public void preChildrenDraw(SpriteBatch batch, float parentAlpha) {
            if (Switcher.this.isToggledOn()) {
                toggledOn.draw(batch);
            } else {
                toggledOff.draw(batch);
            }
        }

        @Override
        public void postChildrenDraw(SpriteBatch batch, float parentAlpha) {
        }
    }

    /**
     * Renders one toggle state into a frame buffer: first the state's texture, stretched over the
     * whole buffer, then the localized label on top.
     */
    private class SwitcherDrawFunction implements DrawFunction {
        private final String TOGGLED_ON_TEXT_KEY = "cardswitch_turn_off";
        private final String TOGGLED_OFF_TEXT_KEY = "cardswitch_turn_on";

        private final String TOGGLED_ON_TEXTURE = "cardswitch_on";
        private final String TOGGLED_OFF_TEXTURE = "cardswitch_off";

        private final boolean toggled;

        public SwitcherDrawFunction(boolean toggled) {
            this.toggled = toggled;
        }

        @Override
        public Disposable[] draw(SpriteBatch batch, int width, int height) {
            TextDescription text = Localization.getTextDescription(toggled ? TOGGLED_ON_TEXT_KEY : TOGGLED_OFF_TEXT_KEY);

            batch.draw(
                    RenderUtils.loadTextureRegion(
                            "environment",
                            toggled ? TOGGLED_ON_TEXTURE : TOGGLED_OFF_TEXTURE),
                    0, 0, width, height);

            // The text is placed at (200, 45), the centre of the 400×90 buffer.
            TextureProvider.getInstance().drawText(batch, text, 200, 45, 0.5f, 0.8f, Color.WHITE);

            // Returns an empty array, so this function hands the caller nothing to dispose.
            return new Disposable[0];
        }
    }
}
