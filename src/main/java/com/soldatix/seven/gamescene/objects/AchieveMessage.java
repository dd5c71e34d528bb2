/*
 * Shows a banner for a card that rises into view, holds and slides back, then removes itself. The
 * banner is rendered through a frame buffer as a light grey strip with the card image as a square
 * at its left and a centred localized caption. show() builds a tween timeline in which the upward
 * move runs alongside a shrink from triple scale. After a five-second hold, the banner returns to
 * startPosition. When the timeline completes, onEvent deletes the object from the ObjectsManager
 * passed to the constructor.
 */
package com.soldatix.seven.gamescene.objects;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.BaseObjectAccessor;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.ObjectsManager;
import com.soldatix.seven.engine.TweenProvider;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.engine.graphiccontainers.FrameBufferContainer;
import com.soldatix.seven.gamescene.objects.cards.Card;
import com.soldatix.seven.utils.Localization;
import com.soldatix.seven.utils.TextDescription;
import com.soldatix.seven.utils.TextureProvider;

public class AchieveMessage extends BaseObject implements TweenCallback {

    public final static float WIDTH = 3f;
    public final static float HEIGHT = 0.3f;
    public static final int BACK_IMAGE_W = 480;
    public static final int BACK_IMAGE_H = 48;
    /**
     * Large screens render the buffer at double resolution: 960 by 96 pixels instead of 480 by 48.
     */
    public static final float BUFFER_SCALE_COEF = BaseRenderer.isLargeScreen() ? 2f : 1f;
    public static final int BUFFER_W = (int) (BACK_IMAGE_W * BUFFER_SCALE_COEF);
    public static final int BUFFER_H = (int) (BACK_IMAGE_H * BUFFER_SCALE_COEF);

    private final Card card;
    /**
     * Hold time in seconds before the banner slides back.
     */
    private final float DURATION = 5f; //seconds

    private ObjectsManager objectHolder;

    public AchieveMessage(float x, float y, Card card, ObjectsManager manager) {
        super(x, y, WIDTH, HEIGHT);

        this.card = card;
        origin.set(0.5f, 1);

        setOpacity(1f);

        setTouchable(false);

        objectHolder = manager;
        setDrawBehavior(new BasicDrawBehavior(
                new FrameBufferContainer(new AchieveMessageDrawFunction(), BUFFER_W, BUFFER_H, this),
                this
        ));
    }

    public void show() {
        // Starts at triple size so the scale tween can shrink it to 1.
        setScale(3.0f);

        // Timing: the parallel block takes 0.8 s (moves of 0.5 s and 0.3 s, with the scale ending
        // at 0.2 s delay plus 0.3 s). Then follow a 5 s delay and a 0.5 s return, 6.3 s in all.
        Timeline.createSequence()
                .beginParallel()
                    .beginSequence()
                        .push(Tween.to(this, BaseObjectAccessor.POSITION, 0.5f).target(position.x, position.y + height * 2f).ease(Quad.OUT))
                        .push(Tween.to(this, BaseObjectAccessor.POSITION, 0.3f).target(position.x, position.y + height).ease(Bounce.OUT))
                    .end()
                    .push(Tween.to(this, BaseObjectAccessor.SCALE, 0.3f).target(1.0f).delay(0.2f).ease(Back.OUT))
                .push(Tween.to(this, BaseObjectAccessor.POSITION, 0.5f).target(startPosition.x, startPosition.y).delay(DURATION).ease(Quad.IN))
                .setCallback(this)
        .start(TweenProvider.getManager());
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        // Only the completion of the whole timeline removes the banner; other callback types are
        // ignored.
        if(type == TweenCallback.COMPLETE){
            //removed display message
            objectHolder.deleteObject(this);
        }
    }

    class AchieveMessageDrawFunction implements DrawFunction {

        @Override
        public Disposable[] draw(SpriteBatch batch, int width, int height) {

            Texture img = card.getCardImage();
            // The image side equals the buffer height, so the card is a square at the left, for
            // example 48 by 48 on a 480 by 48 buffer.
            int imageSide = height;
            // A one-pixel grey pixmap is turned into a texture and stretched over the full buffer
            // width as the background.
            Pixmap p = new Pixmap(1, 1, Pixmap.Format.RGB888);
            p.setColor(new Color(0.8f, 0.8f, 0.8f, 1f));
            p.fill();
            Texture background = new Texture(p);
            batch.draw(background, 0, 0, width, imageSide);

            batch.draw(img, 0, 0, imageSide, imageSide);

            TextDescription textDescription = Localization.getTextDescription("achieve_message");

            // The caption is centred in the buffer, and its font size is multiplied by the buffer
            // scale to match the pixel resolution.
            TextureProvider.getInstance().drawText(batch, textDescription.getText(), width / 2,
                     height / 2, 0.45f, 0.5f, textDescription.getFontSize() * BUFFER_SCALE_COEF, Color.BLACK);

            // The card texture and the background are handed back with the buffer drawing.
            return new Disposable[]{img, p, background};
        }
    }
}
