/*
 * Static helpers for the craft screen's animations and visuals. prepareBlankSprite builds a
 * translucent circle sprite and starts endless rotation and scale tweens on it in the shared
 * TweenProvider manager. The other methods queue scene2d actions on actors or cards (highlight
 * flash, pop-in, fly-in from below, fly-out to the right), and generateRandomBadgeColor makes a
 * random hue at fixed saturation and lightness.
 */
package com.soldatix.seven.craftscene;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.soldatix.seven.craftscene.objects.card.ProtoCraftedCard;
import com.soldatix.seven.engine.RenderUtils;
import com.soldatix.seven.engine.SpriteAccessor;
import com.soldatix.seven.engine.TweenProvider;

public class CraftScreenCommons {
    public static final float BLANK_SPRITE_ANIM_TIME_AVERAGE = 3f;
    public static final float BLANK_SPRITE_ANIM_TIME_DEVIATION = 2f;
    public static final float BLANK_SPRITE_ROTATION_DEVIATION = 10f;
    /**
     * White with alpha 0x66 / 255 = 0.4.
     */
    public static final Color BLANK_SPRITE_COLOR = Color.valueOf("ffffff66");

    private CraftScreenCommons() {
    }

    /**
     * Centers the sprite on the rectangle and sizes it from the rectangle's width, e.g. rectangle
     * (100, 200, 80, 60) with sizeFactor 0.5 gives center (140, 230) and size 40.
     */
    public static Sprite prepareBlankSprite(TextureRegion textureCircle, Rectangle reference, float sizeFactor) {
        float xCenter = reference.x + reference.width * 0.5f;
        float yCenter = reference.y + reference.height * 0.5f;
        float size = reference.width * sizeFactor;
        return prepareBlankSprite(textureCircle, xCenter, yCenter, size);
    }

    public static Sprite prepareBlankSprite(TextureRegion regionCircle, float xCenter, float yCenter, float size) {
        Sprite spriteBlank = new Sprite(regionCircle);
        // Size and origin are set before setCenter so the sprite rotates and scales about its
        // middle and setCenter places that middle on the given point.
        spriteBlank.setBounds(0, 0, size, size);
        spriteBlank.setOriginCenter();
        spriteBlank.setCenter(xCenter, yCenter);
        spriteBlank.setColor(BLANK_SPRITE_COLOR);
        // Tween type 1 swings the rotation, type 2 pulses the scale
        Timeline.createSequence()
                .push(Tween.to(spriteBlank, SpriteAccessor.ROTATION, 5f).target(-10f).ease(Quad.OUT))
                .push(Tween.to(spriteBlank, SpriteAccessor.ROTATION, 10f).target(10f).ease(Quad.INOUT))
                .push(Tween.to(spriteBlank, SpriteAccessor.ROTATION, 5f).target(0f).ease(Quad.IN))
                .repeat(Tween.INFINITY, 0)
                .start(TweenProvider.getManager());
        // Each sprite gets its own random pulse duration, so several blank sprites pulse out of
        // step; the yoyo goes back and forth between the current scale and 1.2 without end.
        Tween.to(spriteBlank, SpriteAccessor.SCALE, nextAnimationTime()).target(1.2f).ease(Quad.INOUT).repeatYoyo(Tween.INFINITY, 0)
                .start(TweenProvider.getManager());
        return spriteBlank;
    }

    private static float nextAnimationTime() {
        // Random duration between 1 and 5 seconds.
        return MathUtils.random(1f, 5f);
    }

    /**
     * Cancels any running actions, then raises alpha to 0.4 over 0.2 s and fades it to 0 over 1.8
     * s, so the actor ends fully transparent about 2 s later.
     */
    public static void highlightActor(Actor actor) {
        actor.clearActions();
        SequenceAction sequenceAction = Actions.sequence(
                Actions.alpha(0.4f, 0.2f),
                Actions.alpha(0f, 1.8f, Interpolation.pow3));
        actor.addAction(sequenceAction);
    }

    public static void appearCard(final ProtoCraftedCard protoCard) {
        // The card jumps to scale 0 and springs back to full size over 0.5 s with an elastic
        // overshoot.
        SequenceAction sequenceAction = Actions.sequence(
                Actions.scaleTo(0f, 0f),
                Actions.scaleTo(1f, 1f, 0.5f, Interpolation.elasticOut));
        protoCard.addAction(sequenceAction);
    }

    /**
     * Three actions run in parallel: the card snaps to -45 degrees and 1000 units below its spot,
     * then eases back to 0 degrees and its original position over 1 s, while highlightItems fires
     * after 0.5 s.
     */
    public static void throwInCard(final ProtoCraftedCard protoCard) {
        SequenceAction rotation = Actions.sequence(
                Actions.rotateTo(-45),
                Actions.rotateTo(0f, 1f, Interpolation.exp10Out));
        SequenceAction position = Actions.sequence(
                Actions.moveBy(0, -1000f),
                Actions.moveBy(0, 1000f, 1f, Interpolation.exp10Out));
        SequenceAction delayedEffect = Actions.sequence(
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        protoCard.highlightItems();
                    }
                }));
        protoCard.addAction(Actions.parallel(
                rotation,
                position,
                delayedEffect));
    }

    /**
     * Clears the card's running actions, then moves it 1000 right and 200 up while turning it by a
     * random 30 to 45 degrees over 0.4 s; the callback runs only after that motion ends, and a
     * null callback throws IllegalArgumentException.
     */
    public static void throwOutCard(final ProtoCraftedCard protoCard, Runnable onEndAnimationAction) {
        if (onEndAnimationAction == null) throw new IllegalArgumentException("onEndAnimationAction cannot be null");

        int angle = MathUtils.random(30, 45);

        protoCard.clearActions();

        ParallelAction move = Actions.parallel(
                Actions.moveBy(1000, 200f, 0.4f, Interpolation.pow3In),
                Actions.rotateBy(angle, 0.4f, Interpolation.pow3In));
        SequenceAction action = Actions.sequence(
                move,
                Actions.run(onEndAnimationAction));
        protoCard.addAction(action);
    }

    public static Color generateRandomBadgeColor() {
        // Hue is random in [0, 1), while saturation 0.55, lightness 0.5 and alpha 1 are fixed and
        // passed to RenderUtils.hslToRgb.
        float hue = MathUtils.random();
        float saturation = 0.55f;
        float lightness = 0.5f;
        return RenderUtils.hslToRgb(hue, saturation, lightness, 1.0f);
    }
}
