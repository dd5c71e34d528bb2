/*
 * A main-menu button that slides in from the left and shifts sideways when it gains focus. The
 * constructor places it OUT_X_OFFSET to the left of the requested x, and performThrowIn tweens it
 * back by the same amount. Focus changes tween x to FOCUSED_X, or back to the remembered home x.
 * Its face is rendered into a 600x160 frame buffer by ButtonDrawFunction, which combines the back
 * region from getBackTextureRegion (subclasses may override it) with localized text looked up by
 * key. reloadGraphics refreshes that text before the graphics are rebuilt.
 */
package com.soldatix.seven.menuscene.objects;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.BaseObjectAccessor;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.RandomProvider;
import com.soldatix.seven.engine.TweenProvider;
import com.soldatix.seven.engine.controls.Button;
import com.soldatix.seven.engine.drawbehaviors.ButtonPressedOverlapDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.engine.graphiccontainers.FrameBufferContainer;
import com.soldatix.seven.engine.graphiccontainers.GraphicContainer;
import com.soldatix.seven.engine.graphiccontainers.RegionContainer;
import com.soldatix.seven.utils.Localization;
import com.soldatix.seven.utils.TextDescription;
import com.soldatix.seven.utils.TextureProvider;

public class MainMenuButton extends Button {

    public static final float WIDTH = 3.75f;
    public static final float HEIGHT = 1f;

    /**
     * Added to x in the constructor and subtracted again in performThrowIn. A button created for x
     * = 0.5 starts at -2.5 and flies in to 0.5.
     */
    private static final float OUT_X_OFFSET = -3.0f;

    private static final float FOCUSED_X = 0.375f;
    private static final float RESERVED_X_OFFSET = 0.2f;
    private static final float ORIGIN_X_OFFSET = 0.28f;

    /**
     * Buffer pixel size in the same 3.75:1 ratio as WIDTH:HEIGHT (600 / 160 = 3.75), so the face
     * is not distorted when drawn.
     */
    private static final int BUFFER_WIDTH = 600;
    private static final int BUFFER_HEIGHT = 160;

    private String text;
    private int fontSize;
    private final String key;

    /**
     * The home position the caller asked for, not the shifted starting point; defocusing returns x
     * to it.
     */
    private Vector2 startPosition;

    /**
     * Paints the back region stretched over the whole buffer, then draws the text horizontally
     * centered (300 of 600 px) at 0.67 of the height, using the text and fontSize from the last
     * refreshTextDescription. Nothing is allocated here, so no disposables are returned.
     */
    private class ButtonDrawFunction implements DrawFunction {

        @Override
        public Disposable[] draw(SpriteBatch batch, int width, int height) {
            TextureRegion region = MainMenuButton.this.getBackTextureRegion();

            batch.draw(region, 0, 0, width, height);

            // Draw text
            TextureProvider.getInstance().drawText(batch, text, width / 2, height * 0.67f, 240f, fontSize, Color.WHITE, 1);

            return null;
        }
    }

    public MainMenuButton(float x, float y, final String key) {
        super(x + OUT_X_OFFSET, y, WIDTH, HEIGHT);

        this.key = key;
        // Fills text and fontSize, which ButtonDrawFunction reads whenever the buffer is rendered.
        refreshTextDescription();

        // Origin x is 0.28 + 0.2 = 0.48; y of 1 puts the origin on the top edge.
        getOrigin().set(ORIGIN_X_OFFSET + RESERVED_X_OFFSET, 1f);

        this.startPosition = new Vector2(x, y);

        GraphicContainer bgGraphics = new FrameBufferContainer(new ButtonDrawFunction(), BUFFER_WIDTH, BUFFER_HEIGHT, this);
        GraphicContainer overlapGraphics = new RegionContainer("environment", "menu_button_overlap", this);
        setDrawBehavior(new ButtonPressedOverlapDrawBehavior(bgGraphics, overlapGraphics, this));

        // Picks the scale by screen class: 0.6 for large square screens, 0.7 for other large
        // screens, 0.8 otherwise.
        if (BaseRenderer.isLargeScreen()) {
            if (BaseRenderer.isSquareScreen()) {
                setScale(0.6f);
            } else {
                setScale(0.7f);
            }
        } else {
            // default
            setScale(0.8f);
        }
    }

    private void refreshTextDescription() {
        TextDescription textDescription = Localization.getTextDescription(key);
        text = textDescription.getText();
        fontSize = textDescription.getFontSize();
    }

    @Override
    public void reloadGraphics() {
        // Runs before the superclass reload, so rebuilt graphics use text for the current
        // localization.
        refreshTextDescription();
        super.reloadGraphics();
    }

    @Override
    public void performThrowIn() {
        // Restores a full white tint before the slide-in.
        setColor(Color.WHITE);
        // Duration is random in [0.5, 1.3) seconds, so buttons arrive staggered. The target is the
        // current x plus 3, undoing the constructor's shift.
        Tween.to(this, BaseObjectAccessor.POSITION, 0.5f + 0.8f * RandomProvider.getRandom().nextFloat())
                .target(position.x - OUT_X_OFFSET, position.y)
                .ease(Back.OUT)
                .start(TweenProvider.getManager());
    }

    private void performFocusing() {
        Tween.to(this, BaseObjectAccessor.POSITION, 0.3f)
                .target(FOCUSED_X, position.y)
                .ease(Back.OUT)
                .start(TweenProvider.getManager());
    }

    private void performDefocusing() {
        Tween.to(this, BaseObjectAccessor.POSITION, 0.3f)
                .target(startPosition.x, position.y)
                .ease(Back.OUT)
                .start(TweenProvider.getManager());
    }

    @Override
    protected void onFocusChanged(boolean focused) {
        super.onFocusChanged(focused);
        if (focused) {
            performFocusing();
        } else {
            performDefocusing();
        }
    }

    protected TextureRegion getBackTextureRegion() {
        return TextureProvider.getInstance().obtainRegion("environment", "menu_button_released");
    }

}
