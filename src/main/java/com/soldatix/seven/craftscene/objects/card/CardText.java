/*
 * Shows a card's task text inside a fixed rectangle, or a placeholder sprite while the text is
 * empty. Tapping opens a native text editor, or on desktop debug builds inserts sample text. The
 * result goes through setText, which trims it, finds a font scale that fits and tells the
 * listener. The chosen scale and glyph layout are cached and reapplied at draw time, because the
 * scale is stored on the font object itself.
 */
package com.soldatix.seven.craftscene.objects.card;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.soldatix.seven.MainGame;
import com.soldatix.seven.NativeEditTextListener;
import com.soldatix.seven.craftscene.CraftScreenCommons;
import com.soldatix.seven.utils.Localization;

import java.util.Random;

class CardText extends Image {
	public interface Listener {
		void onTextChanged(CardText text);
	}

	private static final float FONT_ITERATION_SCALING = 0.85f;

	private final Rectangle rect;
	private final Sprite sprite;
	private final BitmapFont font;
	private String text;
	private float fontScale;
	private GlyphLayout textGlyphLayout;

	private Listener listener;

	public CardText(BitmapFont font, TextureAtlas atlas, Rectangle rect) {
		this.font = font;
		this.rect = rect;

		// A transparent white pixel stretched over the rectangle gives the actor a hit area for
		// taps without drawing anything visible.
		setDrawable(new TextureRegionDrawable(atlas.findRegion("white_pixel")));
		setPosition(rect.x, rect.y);
		setSize(rect.width, rect.height);
		setColor(ProtoCraftedCard.DEBUG_COLOR);

		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (MainGame.isDebug() && Gdx.app.getType() == Application.ApplicationType.Desktop) {
					// The sample text ends in a random number from 100 to 999, since nextInt(900)
					// yields 0 to 899.
					setText("Test text for a craft card " + (100 + new Random().nextInt(900)));
				} else {
					MainGame.inst().nativeEditText(Localization.getString("proto_card_text"), getText(),
							ProtoCraftedCard.TASK_MIN_LENGTH, ProtoCraftedCard.TASK_MAX_LENGTH, new NativeEditTextListener() {
						@Override
						public void onResult(String text) {
							setText(text);
						}
					});
				}
			}
		});

		sprite = CraftScreenCommons.prepareBlankSprite(atlas.findRegion("blank_text"), rect, 0.5f);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		// Null becomes an empty string, so getText never returns null after the first setText.
		this.text = text != null ? text.trim() : "";

		configureFontParamsToFit(this.text, 1);

		if (listener != null) listener.onTextChanged(this);
	}

	/**
	 * Shrinks the scale by 0.85 per attempt until the wrapped layout fits the rectangle height: 1,
	 * 0.85, 0.7225, 0.614 and so on. The font is left at the last scale tried.
	 */
	private void configureFontParamsToFit(String text, float scale) {
		font.getData().setScale(scale);

		GlyphLayout glyphLayout = new GlyphLayout(font, text, Color.WHITE, getWidth(), Align.center, true);
		if (glyphLayout.height > rect.height) {
			configureFontParamsToFit(text, scale * FONT_ITERATION_SCALING);
		} else {
			this.fontScale = scale;
			this.textGlyphLayout = glyphLayout;
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		// The placeholder stands in while no text has been set or the trimmed text is empty.
		if (text == null || text.isEmpty() || textGlyphLayout == null) {
			sprite.draw(batch, parentAlpha);
		} else {
			drawText(batch);
		}
	}

	private void drawText(Batch batch) {
		font.setColor(Color.WHITE);
		// The scale lives on the font's data, which other drawing may change between setText and
		// draw, so the cached value is reapplied here.
		font.getData().setScale(fontScale);
		// The y value is the top of the text block. With a height of 100 and a layout height of
		// 60, the top sits at y+80, which centers the block vertically.
		font.draw(batch, textGlyphLayout, getX(), getY() + getHeight() - (getHeight() - textGlyphLayout.height) * 0.5f);
	}
}
