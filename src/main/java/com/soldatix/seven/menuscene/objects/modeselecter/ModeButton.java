/*
 * Mode-selection button that renders a textured background and a localized label into an offscreen
 * frame buffer, and animates its scale on press, release, click, entry and exit. Press and release
 * tweens start from onPressedChanged. A click either consumes the parent selector's cancel flag or
 * moves the button to the top of its siblings and plays a grow-and-fade, which reset later undoes.
 * A ModeButtonLocker child covers the button while the mode is locked, and it is enabled from
 * isUnlocked at construction.
 */
package com.soldatix.seven.menuscene.objects.modeselecter;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.BaseObjectAccessor;
import com.soldatix.seven.engine.DelegateAction;
import com.soldatix.seven.engine.RandomProvider;
import com.soldatix.seven.engine.TweenProvider;
import com.soldatix.seven.engine.controls.Button;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.easeequations.Elastic;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.engine.graphiccontainers.FrameBufferContainer;
import com.soldatix.seven.utils.Localization;
import com.soldatix.seven.utils.TextDescription;
import com.soldatix.seven.utils.TextureProvider;

class ModeButton extends Button {

	/**
	 * These are sizes in world units. With the 400 by 130 buffer they give 160 pixels per unit on
	 * both axes (400 / 2.5 and 130 / 0.8125), so the baked image keeps its aspect ratio.
	 */
	public static final float WIDTH = 2.5f;
	public static final float HEIGHT = 0.8125f;
	public static final int BUFFER_W = 400;
	public static final int BUFFER_H = 130;
	public static final float ANIMATION_DURATION = 0.3f;

	private final String textureRegionName;
	private final String textDescrName;

	private final ModeButtonLocker locker;

	public ModeButton(float y, String textureRegionName, String textDescrName, DelegateAction clickCommand, DelegateAction lockCommand, boolean isUnlocked) {
		super(0, y, WIDTH, HEIGHT);
        setOrigin(0.5f, 0.5f);
		this.textureRegionName = textureRegionName;
		this.textDescrName = textDescrName;

		setOnClickCommand(clickCommand);

		setDrawBehavior(new BasicDrawBehavior(new FrameBufferContainer(new ModeButtonDrawFunction(), BUFFER_W, BUFFER_H, this), this));

		this.locker = new ModeButtonLocker(this, lockCommand);
		addChild(this.locker);
		// The locker starts enabled, covering the button, only when the mode is not unlocked. The
		// original mode passes true and a null lock command.
		this.locker.setEnabled(!isUnlocked);
	}

	@Override
	public void draw(SpriteBatch batch, float delta) {
		// The button's own draw behaviour runs before the loop, so children such as the locker are
		// drawn over the button. The children loop runs whether or not this button itself is
		// drawable.
		if(isDrawable()) {
			if(drawBehavior != null) {
				drawBehavior.preChildrenDraw(batch, delta);
				drawBehavior.postChildrenDraw(batch, delta);
			}
		}
		for(BaseObject child : children) {
			child.draw(batch, delta);
		}
	}

	@Override
	protected void onPressedChanged(boolean pressed) {
		super.onPressedChanged(pressed);

		if(pressed) {
			performPressed();
		} else {
			performReleased();
		}
	}

	@Override
	public void performThrowIn() {
		super.performThrowIn();

		// The scale tween is the one animated here, so only that type is stopped before restarting
		// the scale-in.
		preventTween(BaseObjectAccessor.SCALE);

		setScale(1);
		setPressed(false);

		// Tween.from animates from scale 0 up to the scale just set, 1. It lasts a random 0.1 to
		// 0.6 seconds, so sibling buttons pop in out of step.
		Tween.from(this, BaseObjectAccessor.SCALE, 0.1f + RandomProvider.getRandom().nextFloat() * 0.5f)
				.target(0f)
				.ease(Back.OUT)
				.start(TweenProvider.getManager());
	}

	@Override
	public void performThrowOut() {
		super.performThrowOut();

		preventTween(BaseObjectAccessor.SCALE);

		// The exit uses the same random 0.1 to 0.6 second range and shrinks to 0 with Back.IN.
		Tween.to(this, BaseObjectAccessor.SCALE, 0.1f + RandomProvider.getRandom().nextFloat() * 0.5f)
				.target(0f)
				.ease(Back.IN)
				.start(TweenProvider.getManager());
	}

	@Override
	protected void onClick() {
		super.onClick();

		// The cast requires the parent to be a ModeSelector; any other parent throws
		// ClassCastException here. A set cancel flag swallows exactly one click and is cleared, so
		// the following click goes through.
		ModeSelector parent = ((ModeSelector)this.parent);

		if(parent.isSelectionCanceled()) {
			parent.setSelectionCanceled(false);
		} else {
			this.parent.moveChildToTop(this);
			performClicked();
		}

	}

	private void performPressed() {
		// preventTween runs first, then an elastic grow to 1.15 lasting 1.05 seconds (0.3 × 3.5).
		preventTween();
		Timeline.createParallel()
				.push(Tween.to(this, BaseObjectAccessor.SCALE, ANIMATION_DURATION * 3.5f)
						.target(1.15f)
						.ease(Elastic.OUT))
				.start(TweenProvider.getManager());
	}

	private void performReleased() {
		// The release returns to scale 1 in 0.3 seconds, much faster than the 1.05-second press.
		preventTween();
		Timeline.createParallel()
				.push(Tween.to(this, BaseObjectAccessor.SCALE, ANIMATION_DURATION)
						.target(1f)
						.ease(Quad.INOUT))
				.start(TweenProvider.getManager());
	}

	private void performClicked() {
		preventTween();
		// The button grows to scale 4 while the opacity tween fades it to zero, and both run in
		// parallel over 0.3 seconds.
		Timeline.createParallel()
				.push(Tween.to(this, BaseObjectAccessor.SCALE, ANIMATION_DURATION)
						.target(4f)
						.ease(Quad.INOUT))
				.push(Tween.to(this, BaseObjectAccessor.OPACITY, ANIMATION_DURATION)
						.target(0f)
						.ease(Quad.INOUT))
				.start(TweenProvider.getManager());
	}

	/**
	 * This undoes the click animation, which leaves scale at 4 and opacity at 0. It also clears
	 * pressed and angle so the button can be shown again.
	 */
	public void reset() {
		preventTween();

		setPressed(false);
		setScale(1f);
		setOpacity(1f);
		setAngle(0f);
	}

	private class ModeButtonDrawFunction implements DrawFunction {

		@Override
		public Disposable[] draw(SpriteBatch batch, int width, int height) {
			TextureProvider tp = TextureProvider.getInstance();
			
			TextureRegion backgroundTextureRegion = tp.obtainRegion("environment", ModeButton.this.textureRegionName);
			TextDescription textDescription = Localization.getTextDescription(ModeButton.this.textDescrName);

			// The background is stretched over the whole buffer. The label is centred at x 140 and
			// y height - 35, which is y 95 when height is 130.
			batch.draw(backgroundTextureRegion, 0, 0, width, height);
			
			tp.drawMultiTextCentred(batch,
										textDescription.getText(),
										140,
										height - 35,
										0.5f,
										0.5f,
										textDescription.getFontSize(),
										Color.WHITE);

			// Nothing is allocated here, so the returned array is empty and there is nothing to
			// dispose.
			return new Disposable[] {};
		}
	}

}
