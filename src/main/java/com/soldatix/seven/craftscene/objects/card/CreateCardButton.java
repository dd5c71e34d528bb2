/*
 * Fixed-size image button drawn with the create_new_card region. It becomes more transparent while
 * pressed and exposes clicks through its ClickListener.
 */
package com.soldatix.seven.craftscene.objects.card;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class CreateCardButton extends Image {
	/**
	 * Both colors are white; the pressed one has lower alpha.
	 */
	private static final Color COLOR_UP = new Color(0xffffff88);
	private static final Color COLOR_DOWN = new Color(0xffffff44);
	private static final float WIDTH = ProtoCraftedCard.CARD_WIDTH * 0.75f;
	/**
	 * With a card width of 700 the button is 525 by 875; with 550 it is 412.5 by 687.5.
	 */
	private static final float HEIGHT = WIDTH * 800f / 480f;

	private final ClickListener clickListener;

	public CreateCardButton(AssetManager assets) {
		TextureAtlas atlas = assets.get("atlases/suggest_screen.atlas", TextureAtlas.class);
		setDrawable(new TextureRegionDrawable(atlas.findRegion("create_new_card")));
		setSize(getPrefWidth(), getPrefHeight());

		clickListener = new ClickListener();
		addListener(clickListener);
	}

	@Override
	public float getPrefWidth() {
		return WIDTH;
	}

	@Override
	public float getPrefHeight() {
		return HEIGHT;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The tint is chosen every frame from the listener's pressed state, so any color set
		// elsewhere is overwritten.
		setColor(clickListener.isVisualPressed() ? COLOR_DOWN : COLOR_UP);
		super.draw(batch, parentAlpha);
	}
}
