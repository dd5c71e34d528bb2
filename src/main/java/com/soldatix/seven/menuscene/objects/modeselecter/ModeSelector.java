/*
 * Modal overlay holding a title panel with a back button and three vertically stacked ModeButtons
 * over a dark frame-buffer background. The constructor leaves it untouchable and undrawable and
 * runs the throw-out animation. show must therefore be called to enable it and animate it in.
 * close disables touch, releases the modal slot in the ObjectsManager and animates it out, and
 * isShown turns repeated show or close calls into no-ops. Both animations also start each
 * ModeButton's own entry or exit, and the buttons' click handling reads and clears
 * selectionCanceled.
 */
package com.soldatix.seven.menuscene.objects.modeselecter;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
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
import com.soldatix.seven.engine.ObjectsManager;
import com.soldatix.seven.engine.RandomProvider;
import com.soldatix.seven.engine.TweenProvider;
import com.soldatix.seven.engine.controls.TitlePanel;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.engine.graphiccontainers.FrameBufferContainer;

public class ModeSelector extends BaseObject implements ModalObject {

	public static final float WIDTH = 3.0f;
	public static final float HEIGHT = BaseRenderer.C_HEIGHT;

	public static final float ANIMATION_DURATION = 0.5f;

	/**
	 * Throw-out grows the selector to this multiple of startScale while it fades. The field is
	 * static and not final, so a change applies to every selector.
	 */
	public static float SCALE_ANIMATION_FACTOR = 1.5f;

	private final ObjectsManager objectsManager;
	private final float startScale;
	private boolean isShown = false;
	private boolean selectionCanceled = false;

	public ModeSelector(ObjectsManager objectsManager, boolean isHardcoreUnlocked, boolean isUltimateUnlocked, DelegateAction originalAction, DelegateAction hardcoreAction, DelegateAction ultimateAction, DelegateAction hardcoreLockAction, DelegateAction ultimateLockAction) {
		super(BaseRenderer.getCenterX(), BaseRenderer.getCenterY(), WIDTH, HEIGHT);
        setOrigin(0.5f, 0.5f);

		this.objectsManager = objectsManager;

		setTouchable(false);
		setDrawable(false);

		// startScale is captured before any tween runs, so throw-in always returns to the
		// construction-time scale.
		startScale = getScale();

		// The frame buffer is only 2 by 2 pixels because its draw function fills it with a single
		// flat colour.
		setDrawBehavior(new BasicDrawBehavior(
			new FrameBufferContainer(new ModeSelectorDrawFunction(), 2, 2, this),
			this
		));

		// These two values set the layout. With an assumed height of 8 and a title of 1, the free
		// space is 8 - 1 - 2.4375 = 4.5625, and the step is 1.140625 + 0.8125 = 1.953125.
		float halfTitleHeight = TitlePanel.HEIGHT / 2;
		// Vertical step between button centers: free space split into four gaps, plus one button height
		float button2buttonDis = (HEIGHT - TitlePanel.HEIGHT - 3 * ModeButton.HEIGHT) / 4 + ModeButton.HEIGHT;

		TitlePanel titlePanel = new TitlePanel("modes_title");
		titlePanel.setOrigin(0, 1);
		// Origin (0, 1) with position (-width/2, height/2) puts the panel's anchor at the
		// selector's top-left corner.
		titlePanel.setPosition(-getWidth() * 0.5f, getHeight() * 0.5f);
		titlePanel.showBackButton(new DelegateAction() {
			@Override
			public void run() {
				backButtonPressed();
			}
		});
		addChild(titlePanel);

		// The area below the title runs from -HEIGHT/2 to HEIGHT/2 - title height, and its
		// midpoint is -title height / 2. The middle button is centred there, with the other two
		// one step above and below.
		float middleY = -halfTitleHeight;

		ModeButton originalButton = new ModeButton(middleY + button2buttonDis, "mode_original", "mode_original", originalAction, null, true);
		addChild(originalButton);

		ModeButton hardcoreButton = new ModeButton(middleY, "mode_hardcore", "mode_hardcore", hardcoreAction, hardcoreLockAction, isHardcoreUnlocked);
		addChild(hardcoreButton);

		ModeButton ultimateButton = new ModeButton(middleY - button2buttonDis, "mode_ultimate", "mode_ultimate", ultimateAction, ultimateLockAction, isUltimateUnlocked);
		addChild(ultimateButton);

		// Running throw-out here makes the selector start at opacity 0, enlarged and tilted, ready
		// for the first show to animate it in.
		performThrowOut();
	}

	public void show() {
		// A repeated show is ignored, so the throw-in animation does not restart while the
		// selector is open.
		if(isShown) return;

		isShown = true;
		setTouchable(true);
		setDrawable(true);
		performThrowIn();
	}

	@Override
	public void close() {
		if(!isShown) return;

		// Touch is disabled and the modal slot freed before the exit animation starts. Drawable
		// stays true, so the selector is still drawn while it fades to opacity 0.
		setTouchable(false);
		isShown = false;
		objectsManager.freeModalObject(this);
		performThrowOut();
	}

	public void reset() {
		// Only ModeButtons are reset and the title panel is skipped. This is needed after a click
		// animation has left a button scaled up and transparent.
		for(BaseObject child : children) {
			if(child instanceof ModeButton) {
				((ModeButton) child).reset();
			}
		}
	}

	@Override
	public void backButtonPressed() {
		close();
	}

	@Override
	public void menuButtonPressed() {

	}

	@Override
	public void performThrowIn() {
		preventTween();

		// The children start their own random-length scale-in first. The selector then
		// straightens, returns to startScale and fades in over 0.5 seconds, all in parallel.
		for(BaseObject child : children) {
			if(child instanceof ModeButton) {
				((ModeButton) child).performThrowIn();
			}
		}

		Timeline.createParallel()
				.push(Tween.to(this, BaseObjectAccessor.ANGLE, ANIMATION_DURATION)
						.target(0f)
						.ease(Quad.OUT))
				.push(Tween.to(this, BaseObjectAccessor.SCALE, ANIMATION_DURATION)
						.target(startScale)
						.ease(Quad.OUT))
				.push(Tween.to(this, BaseObjectAccessor.OPACITY, ANIMATION_DURATION)
						.target(1)
						.ease(Linear.INOUT))
				.start(TweenProvider.getManager());
	}

	@Override
	public void performThrowOut() {
		preventTween();

		for(BaseObject child : children) {
			if(child instanceof ModeButton) {
				((ModeButton) child).performThrowOut();
			}
		}

		// The exit tilts to a random whole angle from -10 to 9 (nextInt(20) - 10).
		Timeline.createParallel()
				.push(Tween.to(this, BaseObjectAccessor.ANGLE, ANIMATION_DURATION)
						.target(RandomProvider.getRandom().nextInt(20) - 10)
						.ease(Quad.IN))
				.push(Tween.to(this, BaseObjectAccessor.SCALE, ANIMATION_DURATION)
						.target(startScale * SCALE_ANIMATION_FACTOR)
						.ease(Quad.IN))
				.push(Tween.to(this, BaseObjectAccessor.OPACITY, ANIMATION_DURATION)
						.target(0f)
						.ease(Linear.INOUT))
				.start(TweenProvider.getManager());
	}

	public boolean isSelectionCanceled() {
		return selectionCanceled;
	}

	public void setSelectionCanceled(boolean selectionCanceled) {
		this.selectionCanceled = selectionCanceled;
	}

	private class ModeSelectorDrawFunction implements DrawFunction {

		@Override
		public Disposable[] draw(SpriteBatch batch, int width, int height) {
			// A new 1x1 pixmap and texture are created each time this runs. Both are returned so
			// they can be disposed after drawing.
			Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);

			// The 0.9 alpha lets a little of what lies behind show through the dark fill.
			pixmap.setColor(new Color(0f, 0f, 0f, 0.9f));
			pixmap.fill();
			Texture texture = new Texture(pixmap);
			batch.draw(texture, 0, 0, 2, 2);

			return new Disposable[] {pixmap, texture};
		}

	}
}
