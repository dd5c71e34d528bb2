/*
 * A sliding panel that holds the electro launch button and is drawn through a 420x120 frame buffer
 * containing a back region and localized text. It slides in from the left while rotating from -90
 * to 0 degrees, and slides back out when the button is clicked. It forwards startTimer to the
 * current ElectroCard, which setElectroCard can replace, throwing the panel in again if it is
 * hidden. The player can drag the panel vertically; on release it tweens back inside the screen
 * bounds. Gaining focus nudges it right by a tenth of its width.
 */
package com.soldatix.seven.gamescene.objects.cards.electrocardobjects;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.BaseObjectAccessor;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.TweenProvider;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.engine.graphiccontainers.FrameBufferContainer;
import com.soldatix.seven.gamescene.objects.cards.ElectroCard;
import com.soldatix.seven.utils.Localization;
import com.soldatix.seven.utils.TextDescription;
import com.soldatix.seven.utils.TextureProvider;

public class ElectroStarter extends BaseObject implements ElectroCardController, TweenCallback {
    public static final int BUFFER_HEIGHT = 120;
    public static final int BUFFER_WIDTH = 420;

    public static final float HEIGHT = 3f / 4;
    /**
     * 0.75 * 3.5 = 2.625 units wide, the same 3.5 ratio as the 420x120 buffer.
     */
    public static final float WIDTH = HEIGHT * 3.5f;
    
    public static final float ORIGIN_COEF_X = 0.1905f;
    public static final float ORIGIN_COEF_Y = 0.5833f;

    private Vector2 touchOffset;
    private ElectroCard electroCard;
    private final ElectroLaunchButton launchButton;
    /**
     * Records the last requested direction rather than whether the tween finished; onEvent uses it
     * to ignore a throw-out completion that a newer throw-in has superseded.
     */
    private boolean isShown = false;

    public ElectroStarter(float x, float y, ElectroCard electroCard) {
        super(x, y, WIDTH, HEIGHT);
        this.electroCard = electroCard;

        origin.set(ORIGIN_COEF_X, ORIGIN_COEF_Y);

        // The starter passes itself as controller, so a click goes through startTimer here to the
        // current card.
        launchButton = new ElectroLaunchButton(1.8125f, 0, this);
        addChild(launchButton);

        setDrawBehavior(new BasicDrawBehavior(
                new FrameBufferContainer(new ButtonDrawFunction(), BUFFER_WIDTH, BUFFER_HEIGHT, this),
                this));

        // The hidden pose is set before throwing in, so the first slide starts WIDTH to the left
        // at -90 degrees.
        setDefaultState();
        performThrowIn();

        if (BaseRenderer.isLargeScreen()) {
            setScale(0.75f);
        }
    }

    private void setDefaultState() {
        // Hidden x is startPosition.x - 2.625, exactly one panel width to the left of the shown
        // position.
        setPosition(startPosition.x - WIDTH, getY());
        setAngle(-90);
    }

    @Override
    public void startTimer() {
        electroCard.startTimer();
    }

    public void setElectroCard(ElectroCard electroCard) {
        this.electroCard = electroCard;
        // Throws in only when hidden, so a visible panel keeps its current tweens.
        if (!isShown) {
            performThrowIn();
        }
    }

    @Override
    public void performThrowIn() {
        super.performThrowIn();
        // Touch is enabled as soon as the slide-in begins.
        setTouchable(true);
        isShown = true;

        // The position and angle tweens are cancelled before new ones start, so a reversal midway
        // does not fight the old tween.
        preventTween(BaseObjectAccessor.POSITION);
        preventTween(BaseObjectAccessor.ANGLE);

        // Only the position tween carries the callback and user data, so onEvent gets one
        // completion per throw.
        Tween.to(this, BaseObjectAccessor.POSITION, 0.75f)
                .target(startPosition.x, getY())
                .ease(Back.OUT)
                .setUserData("ThrowIn")
                .setCallback(this)
                .start(TweenProvider.getManager());

        Tween.to(this, BaseObjectAccessor.ANGLE, 0.75f)
                .target(0)
                .ease(Back.OUT)
                .start(TweenProvider.getManager());
    }

    @Override
    public void performThrowOut() {
        super.performThrowOut();
        // Touch is cut at once, so the panel cannot be dragged or clicked while it slides out.
        setTouchable(false);
        isShown = false;

        preventTween(BaseObjectAccessor.POSITION);
        preventTween(BaseObjectAccessor.ANGLE);

        Tween.to(this, BaseObjectAccessor.POSITION, 0.75f)
                .target(startPosition.x - WIDTH, getY())
                .ease(Back.IN)
                .setUserData("ThrowOut")
                .setCallback(this)
                .start(TweenProvider.getManager());

        Tween.to(this, BaseObjectAccessor.ANGLE, 0.75f)
                .target(-90)
                .ease(Back.IN)
                .start(TweenProvider.getManager());
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        // Both tweens that use this callback set user data, so getUserData is not null here.
        if (type == TweenCallback.COMPLETE && source.getUserData().equals("ThrowOut")) {
            // If a throw-in started after this throw-out, isShown is true again and the panel
            // stays drawable.
            if (!isShown) {
                setDrawable(false);
            }
        }
    }

    private void performFocusing() {
        // Cancels any running X tween, so quick focus changes do not stack.
        super.preventTween(BaseObjectAccessor.X);
        // Focused x is startPosition.x + 0.2625, a tenth of WIDTH to the right.
        final float xPosition = startPosition.x + WIDTH * 0.1f;
        Tween.to(this, BaseObjectAccessor.X, 0.1F)
                .target(xPosition).ease(Quad.INOUT)
                .start(TweenProvider.getManager());
    }

    private void performDefocusing() {
        super.preventTween(BaseObjectAccessor.X);
        final float xPosition = startPosition.x;
        Tween.to(this, BaseObjectAccessor.X, 0.1F)
                .target(xPosition).ease(Quad.INOUT)
                .start(TweenProvider.getManager());
    }

    private void constraintY() {
        // Clamps y into [HEIGHT, C_HEIGHT - HEIGHT]; for example, y = 0.3 becomes 0.75.
        float newY = position.y < HEIGHT ? HEIGHT:
                position.y > BaseRenderer.C_HEIGHT - HEIGHT ? BaseRenderer.C_HEIGHT - HEIGHT:
                position.y;
        // Tweens only when the panel is outside the range, so a drop inside the bounds leaves it
        // in place.
        if (newY != position.y) {
            Tween.to(this, BaseObjectAccessor.Y, 0.5F)
                    .target(newY).ease(Back.INOUT)
                    .start(TweenProvider.getManager());
        }
    }

    @Override
    protected void onTouchDown(float x, float y) {
        super.onTouchDown(x, y);
        // Stores where the finger grabbed the panel, so dragging moves the panel without snapping
        // its anchor to the finger.
        touchOffset = new Vector2(x - getX(), y - getY());
    }

    @Override
    protected void onTouchDragged(float x, float y) {
        super.onTouchDragged(x, y);
        // Only y follows the finger and is set directly with no tween; x stays under focus tween
        // control.
        position.y = y - touchOffset.y;
    }

    @Override
    protected void onTouchUp(float x, float y) {
        super.onTouchUp(x, y);
        // After release the panel eases back if it was dropped too close to the top or bottom
        // edge.
        constraintY();
    }

    @Override
    protected void onFocusChanged(boolean inFocus) {
        super.onFocusChanged(inFocus);

        if (inFocus) {
            performFocusing();
        } else {
            performDefocusing();
        }
    }

    private class ButtonDrawFunction implements DrawFunction {
        @Override
        public Disposable[] draw(SpriteBatch batch, int bufferWidth, int bufferHeight) {
            final TextureProvider textureProvider = TextureProvider.getInstance();
            // draw back
            batch.draw(
                    textureProvider.obtainRegion("environment", "button_electro_back"),
                    0, 0);

            // draw text
            final TextDescription description = Localization.getTextDescription("electro_button");
            // Text is centered at (200, 70) in buffer pixels; the two 0.5 arguments anchor the
            // text at its middle.
            final float textX = 200;
            final float textY = 70;
            final String text = description.getText();
            textureProvider.drawMultiTextCentred(batch, text, textX, textY, 0.5f, 0.5f,
                    "consolas", description.getFontSize(), ElectroCard.TEXT_COLOR);
            return null; // no disposables for return
        }
    }
}
