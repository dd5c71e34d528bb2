/*
 * Shows a single localized text on a 480x560 background region; any buttons are added through
 * MessageBox. The text description is resolved once in the constructor. On each draw, the draw
 * function renders the background and centres the multi-line text in the buffer. Large screens get
 * a 0.7 scale, and the "message" sound is set for showing.
 */
package com.soldatix.seven.engine.controls.messageboxes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.engine.graphiccontainers.FrameBufferContainer;
import com.soldatix.seven.utils.Localization;
import com.soldatix.seven.utils.TextDescription;
import com.soldatix.seven.utils.TextureProvider;

/** Simple message box. */
public class SimpleMessageBox extends MessageBox {
	public static final int BUFFER_WIDTH = 480;
	public static final int BUFFER_HEIGHT = 560;
	public static final float BUTTON_Y = -1.0412499999999999999999999999999f;
	public static final float WIDTH = 2.5f;
	/**
	 * Height is 2.5 * 560 / 480, about 2.917 world units, which matches the buffer's aspect ratio.
	 * BUTTON_Y places buttons about 1.04 below the centre.
	 */
	public static final float HEIGHT = WIDTH * BUFFER_HEIGHT / BUFFER_WIDTH;
	public static final float BUTTON_SIZE = 0.65f;

	private final TextDescription textDescription;

	public SimpleMessageBox(String textName) {
		super(0f,0f,WIDTH,HEIGHT,BUTTON_Y,BUTTON_SIZE);

		textDescription = Localization.getTextDescription(textName);

		setOrigin(0.5f, 0.5f);

		setDrawBehavior(new BasicDrawBehavior(new FrameBufferContainer(new MessageBoxDrawFunction(), BUFFER_WIDTH, BUFFER_HEIGHT, this), this));

		if(BaseRenderer.isLargeScreen()) {
			setScale(0.7f);
		}

		setOnShowSound("message", 0.5f);
	}

	@Override
	public boolean touchDown(float localX, float localY) {
		return super.touchDown(localX, localY);
	}

	protected class MessageBoxDrawFunction implements DrawFunction {

		@Override
		public Disposable[] draw(SpriteBatch batch, int bufferWidth, int bufferHeight) {
			// Draw background
			batch.draw(getBackgroundTexture(), 0, 0, bufferWidth, bufferHeight);

			// Draw text
			TextureProvider.getInstance().drawMultiTextCentred(batch, textDescription.getText(),
					bufferWidth / 2, bufferHeight/2, 0.5f, 0.685f, textDescription.getFontSize(), Color.BLACK);

			// Returns null; both the background and the text come from TextureProvider rather than
			// a texture loaded here.
			return null;
		}

		private TextureRegion getBackgroundTexture() {
			return TextureProvider.getInstance().obtainRegion("environment", "message_box_small");
		}
	}
}
