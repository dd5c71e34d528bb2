/*
 * Image button from the About atlas, sized with the screen's source-to-world scale, that tints
 * itself blue while pressed; its owner adds its own listener for clicks.
 */
package com.soldatix.seven.aboutscene;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

class BackButton extends Image {
    private static final Color COLOR_UP = new Color(Color.WHITE);
    private static final Color COLOR_DOWN = new Color(0f, 0.5f, 0.75f, 1f);

    private final ClickListener clickListener;

    public BackButton(AssetManager assets) {
        TextureAtlas atlas = assets.get("atlases/about_screen.atlas");
        TextureAtlas.AtlasRegion region = atlas.findRegion("btn_back_single");
        setDrawable(new TextureRegionDrawable(region));

        setSize(AboutScreen.convertSize(region.getRegionWidth()), AboutScreen.convertSize(region.getRegionHeight()));

        // This listener only tracks the press state for the tint and does nothing on click.
        clickListener = new ClickListener();
        addListener(clickListener);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Set every frame; isVisualPressed stays true briefly after a quick tap, so even short
        // taps show the tint.
        setColor(clickListener.isVisualPressed() ? COLOR_DOWN : COLOR_UP);

        super.draw(batch, parentAlpha);
    }
}
