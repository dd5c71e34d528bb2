/*
 * Renders a player-crafted card whose text is used as given, with no localization lookup. Through
 * a FrameBufferContainer, the inner draw function paints the crafted background from the
 * suggest_screen regions. It then fits the text into a box scaled to the buffer and stamps a badge
 * in the top-right corner, with its top layer tinted in badgeColor. Everything it draws is an
 * atlas region obtained from TextureProvider, so it returns an empty Disposable array.
 */
package com.soldatix.seven.gamescene.objects.cards;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.engine.graphiccontainers.FrameBufferContainer;
import com.soldatix.seven.utils.CardTextRenderUtils;
import com.soldatix.seven.utils.TextureProvider;

public class CraftCard extends Card implements Disposable {
	public static final String CRAFTED_CARD_EXTENSION 			= "CraftedCard";
	/**
	 * Passed to the text renderer to cap the font scale at 1.
	 */
	public static final float MAX_FONT_SCALE = 1f;

	private static final Color TEXT_COLOR = Color.WHITE;

	private Color badgeColor;

	public CraftCard(String imageName, String text, Color badgeColor) {
		// Passing false skips Localization, which also fixes fontSize at 60.
		super(imageName, text, false);
		this.badgeColor = badgeColor;

		CraftCardDrawFunction drawFunction = new CraftCardDrawFunction();
		FrameBufferContainer fboContainer = new FrameBufferContainer(drawFunction, Card.BUFFER_WIDTH, Card.BUFFER_HEIGHT, this);
		setDrawBehavior(new BasicDrawBehavior(fboContainer, this));

		highlightColor.set(0x004888FF);
	}

	private class CraftCardDrawFunction implements DrawFunction {
		@Override
		public Disposable[] draw(SpriteBatch batch, int bufferWidth, int bufferHeight) {
			TextureProvider texProvider = TextureProvider.getInstance();
			BitmapFont font = texProvider.getFontManager().getFont("junegull_blue");

			TextureRegion card = texProvider.obtainRegion("suggest_screen", "card_crafted");
			TextureRegion badge_base = texProvider.obtainRegion("suggest_screen", "cc_badge_base");
			TextureRegion badge_top = texProvider.obtainRegion("suggest_screen", "cc_badge_top");

			batch.setColor(Color.WHITE);
			batch.draw(card, 0, 0, bufferWidth, bufferHeight);

			batch.setColor(Color.WHITE);

			Rectangle textBounds = prepareTextBounds(bufferWidth, bufferHeight);
			// The text goes in before the badge, so the badge covers any text that reaches the
			// corner.
			CardTextRenderUtils.drawCardText(batch, getTaskText(), textBounds, font, TEXT_COLOR, MAX_FONT_SCALE);

			// The badge's left edge sits 160 px from the right edge. Subtracting the region height
			// makes its top meet the buffer's top edge.
			float badgeX = bufferWidth - 160f;
			float badgeY = bufferHeight - badge_base.getRegionHeight();
			batch.setColor(Color.WHITE);
			batch.draw(badge_base, badgeX, badgeY);

			// Only the top layer takes the badge color; the batch is left tinted with it when the
			// function returns.
			batch.setColor(badgeColor);
			batch.draw(badge_top, badgeX, badgeY);

			return new Disposable[0];
		}

		/**
		 * For a 480x800 buffer: x 48, y 80, width 384 (80% of the width, centered) and height 600,
		 * so the box ends at y 680.
		 */
		private Rectangle prepareTextBounds(float bufferWidth, float bufferHeight) {
			final float TEXTURE_SCALE = 0.8f;

			float textX = bufferWidth * (1f - TEXTURE_SCALE) * 0.5f;
			float textY = bufferHeight * 0.25f * 0.4f;
			float textW = bufferWidth * TEXTURE_SCALE;
			float textH = bufferHeight * 0.75f;

			return new Rectangle(textX, textY, textW, textH);
		}
	}
}
