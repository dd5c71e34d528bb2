/*
 * A plain menu entry that draws a localized label on a black strip and a blue overlay that appears
 * while the entry is pressed. Both images are rendered through DrawFunction callbacks into two
 * FrameBufferContainers of BUFFER_WIDTH by BUFFER_HEIGHT. ButtonPressedOverlapDrawBehavior
 * receives both containers and decides when each one is drawn.
 */
package com.soldatix.seven.engine.controls.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.drawbehaviors.ButtonPressedOverlapDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.engine.graphiccontainers.FrameBufferContainer;
import com.soldatix.seven.utils.Localization;
import com.soldatix.seven.utils.TextureProvider;

class ButtonItem extends MenuItem {
    private final String textDescName;

    public ButtonItem(MenuHolder menuHolder, Object key, String textDescName) {
        super(menuHolder, key);
        this.textDescName = textDescName;

        // The first container holds the normal look and the second the pressed overlay; they are
        // passed in that order.
        setDrawBehavior(new ButtonPressedOverlapDrawBehavior(
                new FrameBufferContainer(new ItemDrawingFunction(), BUFFER_WIDTH, BUFFER_HEIGHT, this),
                new FrameBufferContainer(new OverlapDrawingFunction(), BUFFER_WIDTH, BUFFER_HEIGHT, this),
                this));
    }

    /**
     * Builds a 1x1 black texture and stretches it over the whole buffer, then centers the label on
     * it. The label is looked up through Localization using textDescName.
     */
    private class ItemDrawingFunction implements DrawFunction {
        @Override
        public Disposable[] draw(SpriteBatch sb, int width, int height) {
            // Drawing black background.
            Pixmap backgroundPix = new Pixmap(1, 1, Pixmap.Format.RGB888);
            backgroundPix.setColor(Color.BLACK);
            backgroundPix.fill();
            Texture backgroundTex = new Texture(backgroundPix);
            // A single pixel stretched to width x height fills the buffer; for example a 320x80
            // buffer is covered by one draw call.
            sb.draw(backgroundTex, 0, 0, width, height);

            // Drawing item text.
            TextureProvider.getInstance().drawText(sb, Localization.getTextDescription(textDescName), width / 2, height / 2, .5f, .5f, Color.WHITE);

            // The pixmap and texture are handed back instead of being disposed here, so the caller
            // decides when to free them.
            return new Disposable[] {backgroundPix, backgroundTex};
        }
    }

    /**
     * Uses RGBA8888 rather than RGB888 because the overlay needs an alpha channel for its 0.7
     * opacity.
     */
    private class OverlapDrawingFunction implements DrawFunction {
        @Override
        public Disposable[] draw(SpriteBatch sb, int width, int height) {
            // Drawing semi transparent blue overlap.
            Pixmap backgroundPix = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            backgroundPix.setColor(new Color(0f, .7f, 1f, .7f));
            backgroundPix.fill();
            Texture overlapTex = new Texture(backgroundPix);
            sb.draw(overlapTex, 0, 0, width, height);

            return new Disposable[] {backgroundPix, overlapTex};
        }
    }
}
