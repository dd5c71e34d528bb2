/*
 * Renders a card authored by a player, with a picture, task text and an author line, into a frame
 * buffer like the other card types. The constructor rejects a null or empty author before building
 * the text box and draw behavior. The class declares its own PCT_X, PCT_Y and PCT_SIDE, which hide
 * Card's, so the picture sits at y 62 instead of 35. The draw function paints the background,
 * picture, text and author name in that order, and returns the two textures it created.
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

public class CustomCard extends Card implements Disposable {
	private static final Color TEXT_COLOR = Color.WHITE;

	private static int PCT_X = 40;
	private static int PCT_Y = 62;
	private static int PCT_SIDE = 400;

	private final String authorName;
	private final Rectangle textBounds;

	public CustomCard(String imageName, String taskText, String authorName) {
		super(imageName, taskText);
		// The check runs after Card's constructor, so a rejected card has already been fully built
		// by the base class.
		if(authorName == null || authorName.length() == 0) {
			throw new IllegalArgumentException("authorName cannot be empty");
		}
		this.authorName = authorName;
		this.textBounds = computeTextBounds();

		highlightColor.set(0x004806FF);

		CustomCardDrawFunction drawFunction = new CustomCardDrawFunction();
		FrameBufferContainer fboContainer = new FrameBufferContainer(drawFunction, Card.BUFFER_WIDTH, Card.BUFFER_HEIGHT, this);
		setDrawBehavior(new BasicDrawBehavior(fboContainer, this));
	}

	private Rectangle computeTextBounds() {
		// This uses the hiding PCT values: the box starts at 62 + 400 + 10 = 472, and its height
		// is 800 - 462 - 40 = 298. It spans x 28 to 452.
		return new Rectangle(28f, PCT_Y + PCT_SIDE + 10f, 424f, BUFFER_HEIGHT - (PCT_Y + PCT_SIDE) - 40f);
	}

	private class CustomCardDrawFunction implements DrawFunction {
		@Override
		public Disposable[] draw(SpriteBatch batch, int bufferWidth, int bufferHeight) {
			Texture cardImage = getCardImage();

			Texture texture = new Texture(Gdx.files.internal("single/card_custom.png"));
			batch.draw(texture, 0, 0, bufferWidth, bufferHeight);
			// Drawn after the background and before the text, at the hiding PCT position.
			batch.draw(cardImage, PCT_X, PCT_Y, PCT_SIDE, PCT_SIDE);

			TextureProvider texProvider = TextureProvider.getInstance();
			BitmapFont junegull = texProvider.getFontManager().getFont("junegull");

			CardTextRenderUtils.drawCardText(batch, getTaskText(), textBounds, junegull, TEXT_COLOR);

			// The author name is centered horizontally at 3.75% of the buffer height (30 px of
			// 800), in font size 40.
			texProvider.drawText(batch, authorName, bufferWidth*0.5f, bufferHeight*0.0375f, 0.5f, 0.5f, "junegull", 40f, TEXT_COLOR);

			return new Texture[]{cardImage, texture};
		}
	}
}
