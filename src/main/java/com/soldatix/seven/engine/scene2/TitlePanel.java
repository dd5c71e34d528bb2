/*
 * Builds a title bar from a stretched background image, a back button at the left and a centred
 * white caption. Its preferred height is fixed at HEIGHT. Layout puts the button and caption on
 * one line at the middle of the top HEIGHT_ACTIVE_PART share of the bar, and the rest of the bar
 * shows only background. Callers set the caption with setTitleText and hook the button from
 * getBackButton.
 */
package com.soldatix.seven.engine.scene2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.soldatix.seven.craftscene.CraftScreen;
import com.soldatix.seven.utils.TextureProvider;

public class TitlePanel extends WidgetGroup {

    /**
     * Share of the panel's height, counted from its top, that holds the button and caption.
     */
    public static final float HEIGHT_ACTIVE_PART = 0.75f;
    public static final float HEIGHT = CraftScreen.convertSize(100);
    public static final float TEXT_SIZE = CraftScreen.convertFontSize(1.25f);

    protected final TextureAtlas atlas;

    protected final BitmapFont font;

    protected final TitleMenuButton btnBack;
    protected final Label lblTitleText;

    public TitlePanel(TextureAtlas atlas) {
        this.atlas = atlas;
        font = TextureProvider.getInstance().getDefaultFont();

        Image imgBackground = new Image(atlas.findRegion("title_panel"));
        // Filling the parent makes the container track the panel's size, and fill() stretches the
        // image to the container in both axes.
        Container cntBackground = new Container(imgBackground);
        //TODO Try to remove 'fill parent'
        cntBackground.setFillParent(true);
        cntBackground.fill();
        addActor(cntBackground);

        btnBack = new TitleMenuButton(atlas.findRegion("btn_title_back"));
        addActor(btnBack);

        lblTitleText = new Label("", new Label.LabelStyle(font, Color.WHITE));
        lblTitleText.setFontScale(TEXT_SIZE);
        lblTitleText.setAlignment(Align.center);
        addActor(lblTitleText);
    }

    public void setTitleText(String text) {
        lblTitleText.setText(text);
    }

    /**
     * Returned as an Image so callers can add their own click listeners; pressing it only
     * recolours the button.
     */
    public Image getBackButton() {
        return btnBack;
    }

    @Override
    public float getPrefHeight() {
        return HEIGHT;
    }

    @Override
    public void layout() {
        super.layout();

        final float heightActivePart = getHeight() * HEIGHT_ACTIVE_PART;
        // The centre line is getHeight() minus half the active part. At height 100 the active part
        // is 75, so the button's left-middle point sits at (0, 62.5).
        btnBack.setPosition(0f, getHeight() + heightActivePart * 0.5f - heightActivePart, Align.left);
        // The label's current width and height centre it horizontally at half the panel width and
        // vertically on the same line as the button.
        lblTitleText.setPosition(getWidth() * 0.5f - lblTitleText.getWidth() * 0.5f, getHeight() + heightActivePart * 0.5f - heightActivePart - lblTitleText.getHeight() * 0.5f);
    }

    public float getRealHeight() {
        return getHeight() * HEIGHT_ACTIVE_PART;
    }

    public static class TitleMenuButton extends Image {
        private final TextureRegion region;
        private final ClickListener clickListener;

        public TitleMenuButton(TextureRegion region) {
            this.region = region;

            setDrawable(new TextureRegionDrawable(region));

            setSize(getPrefWidth(), getPrefHeight());

            clickListener = new ClickListener();
            addListener(clickListener);
        }

        @Override
        public float getPrefWidth() {
            if (region != null) {
                return CraftScreen.convertSize(region.getRegionWidth());
            } else {
                return super.getPrefWidth();
            }
        }

        @Override
        public float getPrefHeight() {
            if (region != null) {
                return CraftScreen.convertSize(region.getRegionHeight());
            } else {
                return super.getPrefHeight();
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // ClickListener keeps visual pressed true briefly after a quick tap, so even a short
            // tap shows the down colour.
            setColor(clickListener.isVisualPressed()
                    ? com.soldatix.seven.engine.controls.TitlePanel.BackButton.COLOR_DOWN
                    : com.soldatix.seven.engine.controls.TitlePanel.BackButton.COLOR_UP);
            super.draw(batch, parentAlpha);
        }
    }

}
