/*
 * Builds a message box for a purchase from a 480x720 buffer. The buffer shows a background region,
 * the purchase's image in the top-left corner, a localized title and a localized message. The
 * title and message descriptions are looked up once in the constructor, while the regions are
 * fetched from TextureProvider on each draw. No button is added here; any button added through
 * MessageBox.addButton uses BUTTON_Y and BUTTON_SIZE.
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

/** Purchases message box. */
public class PurchasesMessageBox extends MessageBox {
	public static final int BUFFER_WIDTH = 480;
	public static final int BUFFER_HEIGHT = 720;
	/**
	 * Buffer and world sizes share a 2:3 ratio (480 / 720 = 2.5 / 3.75). Buttons sit 1.4625 below
	 * the centre, which is 39% of the height.
	 */
	public static final float BUTTON_Y = -1.4625f;
	public static final float WIDTH = 2.5f;
	public static final float HEIGHT = 3.75f;
	public static final float BUTTON_SIZE = 0.65f;

	private final String purchaseImageName;
	private final TextDescription titleDescription;
	private final TextDescription messageDescription;

	public PurchasesMessageBox(String messageKey, String titleKey, String purchaseImageName) {
		super(0f,0f,WIDTH,HEIGHT,BUTTON_Y,BUTTON_SIZE);

		this.purchaseImageName = purchaseImageName;

		titleDescription = Localization.getTextDescription(titleKey);
		messageDescription = Localization.getTextDescription(messageKey);

		setOrigin(0.5f, 0.5f);

		setDrawBehavior(new BasicDrawBehavior(new FrameBufferContainer(new PMBDrawFunction(), BUFFER_WIDTH, BUFFER_HEIGHT, this), this));

		if(BaseRenderer.isLargeScreen()) {
			setScale(0.7f);
		}

		setOnShowSound("message", 0.5f);
	}

	protected class PMBDrawFunction implements DrawFunction {

		@Override
		public Disposable[] draw(SpriteBatch batch, int textureWidth, int textureHeight) {
			// Draw background
			batch.draw(getBackgroundTexture(), 0, 0, textureWidth, textureHeight);


			int imageHeight = 100;
			int imageWidth = 100;

			TextureRegion imageTexture = getImageTexture();
			// The 100x100 image is drawn at the left edge at y = 720 - 100 - 10 = 610 in a
			// 720-high buffer.
			batch.draw(imageTexture, 0, textureHeight - imageHeight - 10, imageWidth, imageHeight);


			TextureProvider textureProvider = TextureProvider.getInstance();

			int titleIndentY = 60;
			// The title anchor is x = (int) (0.6 * 480) = 288, y = 720 - 60 = 660.
			int titleX = (int)(0.6f * textureWidth);
			textureProvider.drawTextWithLinesInterval(batch, titleDescription, titleX, textureHeight - titleIndentY, Color.WHITE, 10f);



			// The message is anchored at the buffer centre, (240, 360) for the 480x720 buffer.
			textureProvider.drawTextWithLinesInterval(batch, messageDescription, textureWidth / 2, textureHeight / 2, Color.BLACK, 0f);

			// Returns null, unlike the draw functions that return a texture they loaded;
			// everything drawn here comes from TextureProvider regions.
			return null;
		}

		private TextureRegion getBackgroundTexture() {
			return TextureProvider.getInstance().obtainRegion("environment", "purchases_message_box");
		}

		private TextureRegion getImageTexture() {
			return TextureProvider.getInstance().obtainRegion("purchases", purchaseImageName);
		}
	}
}
