/*
 * Builds a rating prompt from a 600x779 buffer holding a background image and a localized request,
 * plus two buttons: one closes the box and one opens the store page. The constructor passes the
 * size constants to MessageBox, installs the buffer-backed draw behavior, adds both buttons in
 * order and registers the show sound. The store button picks its image from the running platform
 * and pulses endlessly. Its action does not close the box.
 */
package com.soldatix.seven.engine.controls.messageboxes;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.MainGame;
import com.soldatix.seven.engine.BaseObjectAccessor;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.DelegateAction;
import com.soldatix.seven.engine.RenderUtils;
import com.soldatix.seven.engine.TweenProvider;
import com.soldatix.seven.engine.controls.Button;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.engine.graphiccontainers.FrameBufferContainer;
import com.soldatix.seven.utils.Localization;
import com.soldatix.seven.utils.TextDescription;
import com.soldatix.seven.utils.TextureProvider;

/** "Rate us please" window. */
public class RateMessageBox extends MessageBox {
	public static final int BUFFER_WIDTH = 600;
	public static final int BUFFER_HEIGHT = 779;
	/**
	 * Width is 3 world units, or 2.4 on large screens. HEIGHT keeps the 779:600 buffer ratio,
	 * which gives 3.895 for width 3.
	 */
	public static final float WIDTH = (BaseRenderer.isLargeScreen() ? .8f : 1f) * 3f;
	public static final float HEIGHT = (float) BUFFER_HEIGHT / BUFFER_WIDTH * WIDTH;
	public static final float BUTTON_SIZE = 0.23f * WIDTH;
	public static final float BUTTON_Y = -HEIGHT * 0.4f;

	private final String textDescriptionKey;

	public RateMessageBox() {
		super(0, 0, WIDTH, HEIGHT, BUTTON_Y, BUTTON_SIZE);

		textDescriptionKey = "rate_us_please";

		setOrigin(0.5f, 0.5f);
		setDrawBehavior(new BasicDrawBehavior(new FrameBufferContainer(new RateMessageBoxDrawFunction(), BUFFER_WIDTH, BUFFER_HEIGHT, this), this));

		initializeButtons();
		setOnShowSound("message_ext", 0.5f);
	}

	private void initializeButtons() {
		// The cancel button is added first, so it is placed on the left. With WIDTH 3 and two
		// buttons 0.69 wide, the indent is (3 - 1.38) / 3 = 0.54. The cancel button lands at x =
		// -0.615 and the store button at 0.615.
		addButton("rb_cancel", new DelegateAction() {
			@Override
			public void run() {
				close();
			}
		});

		// Scale is set to 0.9 and tweened to 1.1 over 0.5 s; the sequence then yoyos with no end,
		// so the button keeps swinging between the two scales.
		Button rateBtn = addButton(resolveStoreImage(), new DelegateAction() {
			@Override
			public void run() {
				MainGame.inst().goToStorePage();
			}
		});

		// Endless pulsing of the button scale
		Timeline.createSequence()
				.push(Tween.set(rateBtn, BaseObjectAccessor.SCALE).target(0.9f))
				.push(Tween.to(rateBtn, BaseObjectAccessor.SCALE, 0.5f).target(1.1f).ease(Quad.INOUT))
				.repeatYoyo(Tween.INFINITY, 0)
				.start(TweenProvider.getManager());
	}

	/**
	 * @return Returns texture name depending on the current platform (appstore or playstore link).
	 */
	private String resolveStoreImage() {
		// iOS gets the App Store image; Android and every other application type fall through to
		// the Play Store image.
		switch (Gdx.app.getType()) {
		case iOS:
			return "rb_appstore";
		case Android:
		default:
			return "rb_playstore";
		}
	}

	protected class RateMessageBoxDrawFunction implements DrawFunction {
		@Override
		public Disposable[] draw(SpriteBatch batch, int textureWidth, int textureHeight) {
			Texture backTex = RenderUtils.loadTexture("single/message_rate.png");
			TextDescription textDesc = Localization.getTextDescription(textDescriptionKey);
			// Draw background
			batch.draw(backTex, 0, 0, textureWidth, textureHeight);

			// Draw text
			TextureProvider textureProvider = TextureProvider.getInstance();
			// The layout matches DoNotRushMessageBox, except that the line interval argument is -3
			// instead of 3.
			textureProvider.drawTextWithLinesInterval(batch, textDesc, 0.5f * textureWidth, 0.38f * textureHeight, new Color(0xfbefe2ff), -3f);

			return new Disposable[]{backTex};
		}
	}
}
