/*
 * A reddish stamp that Card adds as a child to mark a disabled card. The constructor gives it a
 * random red tint (red 0.8 to 1, green and blue 0 to 0.3). It starts invisible at four times its
 * size. performThrowIn runs a parallel 0.2 s timeline that shrinks it to full size, fades it in
 * and tilts it. performThrowOut shrinks it to nothing while spinning it to 120 degrees. The token
 * stores itself as the timelines' callback; onEvent uses each timeline's user data to tell which
 * one completed, and plays a sound after throw-in or hides the token after throw-out.
 */
package com.soldatix.seven.gamescene.objects.cards;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.graphics.Color;
import com.soldatix.seven.MainGame;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.BaseObjectAccessor;
import com.soldatix.seven.engine.RandomProvider;
import com.soldatix.seven.engine.TweenProvider;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.GraphicContainer;
import com.soldatix.seven.engine.graphiccontainers.RegionContainer;

class DisabledToken extends BaseObject implements TweenCallback {
	private static final float 	START_SCALE = 4f;
	private static final float END_SCALE = 1f;
	private static final float ANIMATION_DURATION = 0.2f;

	/**
	 * Static, so it is picked once per class load: all tokens in a run share the same tilt,
	 * between -15 and 14 degrees.
	 */
	private static final int END_ANGLE 				= RandomProvider.getRandom().nextInt(30) - 15;
	/**
	 * Two distinct user-data tokens that onEvent compares against the completed timeline.
	 */
	private static final int THROWIN_END_TOKEN 		= 69;
	private static final int THROWOUT_END_TOKEN 		= 70;

	public DisabledToken(float width) {
		// A square token whose side comes from the caller, which passes 90% to 100% of the card
		// width.
		super(0, 0, width, width);
		setTouchable(false);
		setOrigin(0.5f, 0.5f);

		GraphicContainer graphicContainer =
				new RegionContainer("environment", "disabled_token_card", this);

		graphicContainer.setColor(new Color(
				0.8f + RandomProvider.getRandom().nextFloat() * 0.2f,
				RandomProvider.getRandom().nextFloat() * 0.3f,
				RandomProvider.getRandom().nextFloat() * 0.3f,
				1f));
		BasicDrawBehavior basicDrawBehavior = new BasicDrawBehavior(graphicContainer, this);
		setDrawBehavior(basicDrawBehavior);

		setScale(START_SCALE);
		setOpacity(0);
	}

	@Override
	public void performThrowIn() {
		super.performThrowIn();

		// Drops any tween still running on the token, such as an unfinished throw-out, before the
		// new timeline starts.
		preventTween();
		Timeline timeline = Timeline.createParallel()
				.push(Tween.to(this, BaseObjectAccessor.SCALE, ANIMATION_DURATION).target(END_SCALE).ease(Quad.OUT))
				.push(Tween.to(this, BaseObjectAccessor.OPACITY, ANIMATION_DURATION).target(END_SCALE).ease(Linear.INOUT))
				.push(Tween.to(this, BaseObjectAccessor.ANGLE, ANIMATION_DURATION).target(END_ANGLE).ease(
						Linear.INOUT)
				)
				.setUserData(THROWIN_END_TOKEN)
				.setCallback(this);
		timeline.start(TweenProvider.getManager());
	}

	@Override
	public void performThrowOut() {
		super.performThrowOut();

		preventTween();
		Timeline timeline = Timeline.createParallel()
				.push(Tween.to(this, BaseObjectAccessor.SCALE, ANIMATION_DURATION).target(0).ease(Back.IN))
				.push(Tween.to(this, BaseObjectAccessor.ANGLE, ANIMATION_DURATION).target(120f).ease(Back.IN))
				.setUserData(THROWOUT_END_TOKEN)
				.setCallback(this);
		timeline.start(TweenProvider.getManager());
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		// Only completion matters; other callback event types are ignored.
		if (type != TweenCallback.COMPLETE) {
			return;
		}

		if (source.getUserData().equals(THROWIN_END_TOKEN)) {
			MainGame.inst().getSounds().play("carddisabled", .5f);
		}

		// The token is only hidden here; it stays a child until the card's next disable removes
		// DisabledToken children.
		if (source.getUserData().equals(THROWOUT_END_TOKEN)) {
			setDrawable(false);
		}
	}
}
