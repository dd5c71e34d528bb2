/*
 * Renders a package name as a tinted nine-patch pane with text on top. The output goes into an
 * offscreen frame buffer that is drawn as the object's picture. The object is twice the given
 * width, and its height grows with font size and line count. The buffer has 160 pixels per world
 * unit. LabelDrawFunction measures the text to size the pane, then draws the pane and the centred
 * text into that buffer.
 */
package com.soldatix.seven.purchasesscene.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.engine.graphiccontainers.FrameBufferContainer;
import com.soldatix.seven.utils.TextDescription;
import com.soldatix.seven.utils.TextureProvider;

public class NameTextBlock extends BaseObject {
    static final float WIDTH_COEF = 2f;

    static final int BUFFER_POINTS_PER_UNIT = 160;

    private final int BUFFER_HEIGHT;

    public NameTextBlock(float x, float y, float width, TextDescription textDescription) {
        // Width is doubled so the label can be wider than the picture it sits under.
        super(x, y, width * WIDTH_COEF, getHeight(textDescription));
        // Uses the height field just set by the super constructor.
        this.BUFFER_HEIGHT = getBufferHeight(textDescription, height);

        if (textDescription == null) { throw new NullPointerException("textDescription can't be null"); }

        setOrigin(0.5f, 1);
        setTouchable(false);
        // Buffer size in pixels is world size times 160: a width of 1.5 gives 3 units and so 480
        // pixels.
        FrameBufferContainer labelContainer = new FrameBufferContainer(
                new LabelDrawFunction(textDescription),
                (int) (this.width * BUFFER_POINTS_PER_UNIT),
                BUFFER_HEIGHT,
                this);
        setDrawBehavior(new BasicDrawBehavior(labelContainer, this));
    }

    /**
     * Font size in buffer pixels becomes world units per line: font size 32 with 2 lines gives 32
     * / 160 * 2 = 0.4 units, so the buffer is 64 pixels high.
     */
    private static float getHeight(TextDescription textDescription) {
        //TODO better height remove magic numbers
        float result = textDescription.getFontSize() / (float) BUFFER_POINTS_PER_UNIT;
        int linesQuantity = textDescription.getLinesQuantity();
        result *= linesQuantity;
        return result;
    }

    private static int getBufferHeight(TextDescription textDescription, float height) {
        return (int) (height * BUFFER_POINTS_PER_UNIT);
    }

    private static class LabelDrawFunction implements DrawFunction {
        private static Color COLOR_TEXT = new Color(0x000000ff);
        private static Color COLOR_PANE = new Color(0xCDBA95DD);
        /**
         * One layout object, reused by every label.
         */
        private static GlyphLayout GLYPH_LAYOUT = new GlyphLayout();

        private final TextDescription textDescription;

        public LabelDrawFunction(TextDescription textDescription) {
            this.textDescription = textDescription;
        }

        @Override
        public Disposable[] draw(SpriteBatch batch, int width, int height) {
            // Measure text width
            GlyphLayout fontLayout = GLYPH_LAYOUT;
            BitmapFont font = TextureProvider.getInstance().getDefaultFont();
            // Scales the shared default font from its base size to this text's size before
            // measuring.
            font.getData().setScale(textDescription.getFontSize() / (float) TextureProvider.FONT_SIZE);
            fontLayout.setText(font, textDescription.getText());
            // Leaves 12 pixels of pane on each side of the measured text.
            float pane_width = fontLayout.width + 24f;
            fontLayout.reset();

            TextureAtlas textureAtlas = TextureProvider.getInstance().getAssets().get("atlases/purchases.atlas");
            NinePatch paneNinePatch = textureAtlas.createPatch("text_back");

            paneNinePatch.setColor(COLOR_PANE);
            // The pane is centred horizontally and fills the full buffer height.
            paneNinePatch.draw(batch, (width - pane_width) * 0.5f, 0, pane_width, height);

            // Text is centred in the buffer, with 3 pixels between lines.
            TextureProvider.getInstance().drawTextWithLinesInterval(batch, textDescription, width / 2, height / 2, COLOR_TEXT, 3f);
            return null;
        }
    }
}
