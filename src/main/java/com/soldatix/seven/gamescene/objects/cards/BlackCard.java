/*
 * Builds the standard dark task card. The constructor works out a fixed text box in the 480x800
 * buffer. It wraps an inner draw function in a FrameBufferContainer and a BasicDrawBehavior, so
 * the card face is rendered into a buffer rather than drawn piece by piece on screen. The draw
 * function paints the background, then the task text with a drop shadow, then the card picture in
 * the square from Card. It returns the two textures it created.
 */
package com.soldatix.seven.gamescene.objects.cards;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.engine.graphiccontainers.FrameBufferContainer;
import com.soldatix.seven.utils.CardTextRenderUtils;
import com.soldatix.seven.utils.TextureProvider;

public class BlackCard extends Card implements Disposable {
	public static final String CARD_EXTENSION = "BlackCard";

	private static final float 	SHADOW_SHIFT = 5f;

	private static final Color TEXT_COLOR = new Color(0xFFF7F0FF);
	private static final Color TEXT_COLOR_SHADOW = new Color(0x40262AFF);

	private final Rectangle textBounds;

	public BlackCard(String imageName, String taskText) {
		super(imageName, taskText);
		this.textBounds = computeTextBounds();

		BlackCardDrawFunction drawFunction = new BlackCardDrawFunction();
		FrameBufferContainer fboContainer = new FrameBufferContainer(drawFunction, Card.BUFFER_WIDTH, Card.BUFFER_HEIGHT, this);
		setDrawBehavior(new BasicDrawBehavior(fboContainer, this));

		highlightColor.set(0x61290EFF);
	}

	/**
	 * With BUFFER_HEIGHT 800, PCT_Y 35 and PCT_SIDE 400, the box starts at y 445 (10 px past the
	 * picture square) and is 329 px tall. Its x range is 32 to 448 of the 480-px width.
	 */
	private Rectangle computeTextBounds(){
		float textHeight = BUFFER_HEIGHT - (Card.PCT_Y + Card.PCT_SIDE) - 36f;
		float textY = Card.PCT_Y + Card.PCT_SIDE + 10f;
		return new Rectangle(32f, textY, 416f, textHeight);
	}

	class BlackCardDrawFunction implements DrawFunction {
		@Override
		public Disposable[] draw(SpriteBatch batch, int bufferWidth, int bufferHeight) {
			// Both getCardImage and the Texture constructor create new textures on each draw call;
			// they are listed in the returned array.
			Texture cardImage = getCardImage();
			Texture texture = new Texture(Gdx.files.internal("single/card_black.png"));
			batch.draw(texture, 0, 0, bufferWidth, bufferHeight);

			TextureProvider texProvider = TextureProvider.getInstance();
			BitmapFont arial_cards = texProvider.getFontManager().getFont("arial_cards");

			//Draw shadowed text
			textBounds.y -= SHADOW_SHIFT;
			CardTextRenderUtils.drawCardText(batch, getTaskText(), textBounds, arial_cards, TEXT_COLOR_SHADOW);
			textBounds.y += SHADOW_SHIFT;
			CardTextRenderUtils.drawCardText(batch, getTaskText(), textBounds, arial_cards, TEXT_COLOR);

			// The picture goes last so it sits above the background.
			batch.draw(cardImage, PCT_X, PCT_Y, PCT_SIDE, PCT_SIDE);

			return new Texture[]{cardImage, texture};
		}
	}
}
