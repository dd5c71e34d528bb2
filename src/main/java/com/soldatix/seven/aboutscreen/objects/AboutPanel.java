/*
 * Builds the about card, which has a centred origin. Its face is painted into a 480 by 720 frame
 * buffer from a background region and two localized texts. Its email and store round buttons are
 * children whose clicks call an AboutPanelListener, so the listener must be non-null.
 * performThrowIn clears opacity and tweens the card into place with a small random tilt.
 */
package com.soldatix.seven.aboutscreen.objects;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quint;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.BaseObjectAccessor;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.DelegateAction;
import com.soldatix.seven.engine.RandomProvider;
import com.soldatix.seven.engine.TweenProvider;
import com.soldatix.seven.engine.controls.Button;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.drawbehaviors.RoundButtonDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.engine.graphiccontainers.FrameBufferContainer;
import com.soldatix.seven.engine.graphiccontainers.RegionContainer;
import com.soldatix.seven.utils.Localization;
import com.soldatix.seven.utils.TextDescription;
import com.soldatix.seven.utils.TextureProvider;

public class AboutPanel extends BaseObject
{
    /**
     * The 2.7 by 4.05 world size keeps the same 2:3 ratio as the 480 by 720 buffer, so the baked
     * face is scaled evenly.
     */
    public static final float WIDTH = 2.6999998f;
    public static final float HEIGHT = 4.0499997f;
    public static final float BUTTON_SIZE = 0.7f;
    public static final int BUFFER_WIDTH = 480;
    public static final int BUFFER_HEIGHT = 720;

    public AboutPanel(final AboutPanelListener listener)
    {
        super(1.3499999f, 8.099999f, WIDTH, HEIGHT);
        origin.set(0.5f, 0.5f);

        // The child offsets are mirrored: email at x +0.54 and store at x -0.54, both at y
        // -1.5795, each with a centred origin.
        Button emailButton = new Button(0.53999996f, -1.5794998f, BUTTON_SIZE, BUTTON_SIZE);
        emailButton.setOnClickCommand(new DelegateAction()
        {
            @Override
            public void run()
            {
                listener.OnEmailButtonPressed();
            }
        });
        emailButton.setDrawBehavior(new RoundButtonDrawBehavior(
                new RegionContainer("environment", "rb_mail", emailButton), emailButton));
        emailButton.setOrigin(0.5f, 0.5f);
        addChild(emailButton);

        Button storeButton = new Button(-0.53999996f, -1.5794998f, BUTTON_SIZE, BUTTON_SIZE);
        storeButton.setOnClickCommand(new DelegateAction()
        {
            @Override
            public void run()
            {
                listener.OnStoreButtonPressed();
            }
        });
        storeButton.setDrawBehavior(new RoundButtonDrawBehavior(
                new RegionContainer("environment", "rb_playstore", storeButton), storeButton));
        storeButton.setOrigin(0.5f, 0.5f);
        addChild(storeButton);

        // The face is rendered through BackDrawingFunction into an offscreen buffer and then shown
        // by a basic draw behavior.
        FrameBufferContainer frameBufferContainer
                = new FrameBufferContainer(new BackDrawingFunction(), BUFFER_WIDTH, BUFFER_HEIGHT, this);
        setDrawBehavior(new BasicDrawBehavior(frameBufferContainer, this));

        if (BaseRenderer.isLargeScreen()) setScale(0.85f);
    }

    @Override
    public void performThrowIn()
    {
        // Opacity is zeroed first, so the fade-in below always starts from transparent.
        setOpacity(0);

        // All three tweens run in parallel and finish together at one second. Position and angle
        // take 1 s with Quint.OUT, and opacity waits 0.1 s and then takes 0.9 s. The angle target
        // nextInt(10) - 5 is an integer from -5 to 4.
        Timeline.createSequence()
                .beginParallel()
                    .push(Tween.to(this, BaseObjectAccessor.POSITION, 1).target(1.5f, BaseRenderer.C_HEIGHT / 2.0f).ease(Quint.OUT))
                    .push(Tween.to(this, BaseObjectAccessor.ANGLE, 1).target(RandomProvider.getRandom().nextInt(10) - 5).ease(Quint.OUT))
                    .push(Tween.to(this, BaseObjectAccessor.OPACITY, 0.9f).target(1).delay(0.1f).ease(Linear.INOUT))
                .end()
                .start(TweenProvider.getManager());
    }

    /**
     * Paints the card face using the buffer size it receives rather than the constants.
     */
    private class BackDrawingFunction implements DrawFunction
    {
        @Override
        public Disposable[] draw(SpriteBatch spriteBatch, int bufferWidth, int bufferHeight)
        {
            // The background is stretched over the whole buffer first, so the texts draw on top of
            // it.
            spriteBatch.draw(TextureProvider.getInstance().obtainRegion("environment", "about_back"),
                    0, 0, bufferWidth, bufferHeight);

            TextDescription textDescription
                    = Localization.getTextDescription("about_authors");
            // Both texts centre at bufferWidth / 2, which is integer division and gives 240 for
            // 480. The authors text sits at 0.62 of the height (446.4 of 720), and the message
            // sits at 0.35 (252).
            TextureProvider.getInstance().drawMultiTextCentred(spriteBatch, textDescription.getText(),
                    bufferWidth / 2, bufferHeight * 0.62f, 0.5f, 0.5f, textDescription.getFontSize(), Color.BLACK);
            textDescription = Localization.getTextDescription("about_message");
            TextureProvider.getInstance().drawMultiTextCentred(spriteBatch, textDescription.getText(),
                    bufferWidth / 2, bufferHeight * 0.35f, 0.5f, 0.5f, textDescription.getFontSize(), Color.BLACK);

            return null;
        }
    }
}
