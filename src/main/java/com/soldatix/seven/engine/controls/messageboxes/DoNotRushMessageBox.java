/*
 * Builds a message box whose face is rendered into a 600x779 frame buffer: a background image
 * loaded from a file, plus one localized text. Its only button closes the box. The constructor
 * passes the size constants to MessageBox and installs the buffer-backed draw behavior. It then
 * adds the button, which MessageBox centres, and starts a looping scale tween on it. The show
 * sound is registered last and is played by MessageBox when the box is thrown in.
 */
package com.soldatix.seven.engine.controls.messageboxes;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;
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

/** "Do not rush" message box. */
public class DoNotRushMessageBox extends MessageBox {
	public static final int BUFFER_WIDTH = 600;
	public static final int BUFFER_HEIGHT = 779;
	/**
	 * Width in world units is 3 normally, or 0.8 * 3 = 2.4 when BaseRenderer reports a large
	 * screen.
	 */
	public static final float WIDTH = (BaseRenderer.isLargeScreen() ? .8f : 1f) * 3f;
	/**
	 * Height keeps the buffer's aspect ratio, so the buffer image is not distorted: 779 / 600 * 3
	 * = 3.895 for width 3.
	 */
	public static final float HEIGHT = (float) BUFFER_HEIGHT / BUFFER_WIDTH * WIDTH;
	/**
	 * With WIDTH 3, the button is 0.23 * 3 = 0.69 wide and sits at y = -3.895 * 0.4 = -1.558,
	 * below the box centre.
	 */
	public static final float BUTTON_SIZE = 0.23f * WIDTH;
	public static final float BUTTON_Y = -HEIGHT * 0.4f;

	private final String textDescriptionKey;

	public DoNotRushMessageBox() {
		super(0, 0, WIDTH, HEIGHT, BUTTON_Y, BUTTON_SIZE);

		textDescriptionKey = "do_not_rush";

		setOrigin(0.5f, 0.5f);
		setDrawBehavior(new BasicDrawBehavior(new FrameBufferContainer(new DoNotRushDrawFunction(), BUFFER_WIDTH, BUFFER_HEIGHT, this), this));

		initializeButtons();
		setOnShowSound("message_ext", 0.5f);
	}

	private void initializeButtons() {
		// MessageBox.rearrangeButtonsX centres a single button. With WIDTH 3 the indent is (3 -
		// 0.69) / 2 = 1.155, so x = -1.5 + 1.155 + 0.345 = 0.
		Button closeBtn = addButton("rb_ok", new DelegateAction() {
			@Override
			public void run() {
				close();
			}
		});

		// Endless pulsing of the button scale
		Timeline.createSequence()
				.push(Tween.set(closeBtn, BaseObjectAccessor.SCALE).target(0.9f))
				.push(Tween.to(closeBtn, BaseObjectAccessor.SCALE, 0.5f).target(1.1f).ease(Quad.INOUT))
				.repeatYoyo(Tween.INFINITY, 0)
				.start(TweenProvider.getManager());
	}

	protected class DoNotRushDrawFunction implements DrawFunction {
		@Override
		public Disposable[] draw(SpriteBatch batch, int textureWidth, int textureHeight) {
			// The background texture is loaded on every draw call and returned in the Disposable
			// array, so it reaches the caller for disposal.
			Texture backTex = RenderUtils.loadTexture("single/message_donotrush.png");
			TextDescription textDesc = Localization.getTextDescription(textDescriptionKey);
			// Draw background
			batch.draw(backTex, 0, 0, textureWidth, textureHeight);

			// Draw text
			TextureProvider textureProvider = TextureProvider.getInstance();
			textureProvider.drawTextWithLinesInterval(batch, textDesc, 0.5f * textureWidth, 0.38f * textureHeight, new Color(0xfbefe2ff), 3f);

			return new Disposable[]{backTex};
		}
	}
}
