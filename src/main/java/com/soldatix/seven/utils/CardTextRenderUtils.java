/*
 * drawCardText resets the pass counter, then asks configureFontParamsToFit for a scale. That
 * method recursively shrinks the scale, first until the longest single word fits the width, then
 * until the wrapped text fits the height. The wrapped layout is turned back into plain text with
 * explicit line breaks and drawn unwrapped, vertically centred in the bounds. The shared static
 * layout and counter make these calls unsafe to run concurrently. The font's colour and scale are
 * left changed afterwards.
 */
package com.soldatix.seven.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;

/**
 * Renders text with dynamically found suitable scale,
 * so it can be placed into given bounds.
 *
 * Only center alignment for text is supported.
 */

public class CardTextRenderUtils {
    private static final String LOG_TAG = CardTextRenderUtils.class.getSimpleName();

    /**
     * Default starting scale, used by the overload that takes no initial scale.
     */
    private static final float MAX_FONT_SCALE = 1.4f;
    /**
     * Extra 5% margin applied when shrinking to fit the width, so the longest word ends up clearly
     * narrower than the bounds.
     */
    private static final float SCALE_OFFSET = 0.95f;
    /**
     * Height fitting multiplies by this on each pass: starting from 1.4, the scale goes 1.288,
     * then about 1.185, and so on.
     */
    private static final float FONT_ITERATION_SCALING = 0.92f;

    /**
     * One layout reused by every call; the FontParams result holds this same instance, so its
     * contents are valid only until the next fitting pass.
     */
    private static final GlyphLayout TMP_GL = new GlyphLayout();
    /**
     * Counts fitting passes for the current draw; reset at the start of each draw.
     */
    private static int conf_iter;

    /**
     * Draws text with center text alignment right into given bounds.
     */
    public static void drawCardText(SpriteBatch batch, String rawText, Rectangle bounds, BitmapFont font, Color textColor) {
        drawCardText(batch, rawText, bounds, font, textColor, MAX_FONT_SCALE);
    }

    /** @param initialFontScale starting font scale, reduced until the text fits the bounds. */
    public static void drawCardText(SpriteBatch batch, String rawText, Rectangle bounds, BitmapFont font, Color textColor, float initialFontScale) {
        conf_iter = 0;

        FontParams fontParams = configureFontParamsToFit(rawText, bounds.getWidth(), bounds.getHeight(), font, initialFontScale);

        // Rebuilds the text with the line breaks chosen by the fitted wrap; drawing with wrap off
        // below keeps those exact lines.
        String glyphText = glyphLayoutToString(fontParams.glyphLayout);
        // Half of the unused height. For example, bounds 100 high and a layout 60 high give an
        // offset of 20, so the text top sits 80 above bounds.y.
        float offset = (bounds.getHeight() - fontParams.glyphLayout.height)*0.5f;

        font.setColor(textColor);
        font.getData().setScale(fontParams.fontScale);
        // The y argument is the top of the text block, hence bounds top minus the offset.
        font.draw(batch, glyphText, bounds.getX(), bounds.getY() + bounds.getHeight() - offset, bounds.getWidth(), Align.center, false);
    }

    private static FontParams configureFontParamsToFit(String rawText, float boundsWidth, float boundsHeight,
                                                BitmapFont font, float fontScale) {
        conf_iter++;

        GlyphLayout gl = TMP_GL;

        font.getData().setScale(fontScale);
        // A single word cannot be split by wrapping, so it must fit on one line before height is
        // considered.
        gl.setText(font, getLongestWord(rawText));

        float textWidth = gl.width;
        if (textWidth >= boundsWidth) {
            // Calculate proportionally reduced font scale
            fontScale *= (boundsWidth/textWidth) * SCALE_OFFSET;
            return configureFontParamsToFit(rawText, boundsWidth, boundsHeight, font, fontScale);
        }

        // The colour here does not affect drawing; only the layout's size and runs are used
        // afterwards.
        gl.setText(font, rawText, Color.WHITE, boundsWidth, Align.center, true);
        if (gl.height > boundsHeight) {
            fontScale *= FONT_ITERATION_SCALING;
            // Retrying re-checks the width as well, though a smaller scale can only narrow the
            // word.
            return configureFontParamsToFit(rawText, boundsWidth, boundsHeight, font, fontScale);
        }

        return new FontParams(fontScale, gl);
    }

    /** Returns text lines without extra whitespace characters. */
    private static String glyphLayoutToString(GlyphLayout layout) {
        StringBuilder sb = new StringBuilder();
        // Each run of the layout is emitted as one line, joined by newlines with none after the
        // last.
        for (int runIndex = 0; runIndex < layout.runs.size; runIndex++) {
            GlyphLayout.GlyphRun run = layout.runs.get(runIndex);

            for (int chIndex = 0; chIndex < run.glyphs.size; chIndex++) {
                BitmapFont.Glyph glyph = run.glyphs.get(chIndex);
                // Only a single space in the last glyph position of a run is dropped.
                if (chIndex == run.glyphs.size-1 && glyph.id == ' ') {
                    // Skip extra whitespace at the end of line.
                    continue;
                }
                sb.append((char)glyph.id);
            }
            if (runIndex != layout.runs.size-1) {
                // Append new line
                sb.append('\n');
            }
        }
        return sb.toString();
    }

    private static CharSequence getLongestWord(String text) {
        // Splits on single spaces only, so newlines and tabs stay inside words.
        String[] array = text.split(" ");

        // Reached when the text is all spaces, since split drops trailing empty strings; an empty
        // input gives one empty word instead.
        if (array.length == 0) return "";

        String longest = array[0];
        for (int i = 1; i < array.length; i++) {
            String word = array[i];
            // Strictly longer wins, so on a tie the earlier word is kept.
            if (word.length() > longest.length()) {
                longest = word;
            }
        }
        return longest;
    }

    /**
     * Pairs the final scale with the layout measured at that scale.
     */
    private static class FontParams {
        final float fontScale;
        final GlyphLayout glyphLayout;

        public FontParams(float fontScale, GlyphLayout glyphLayout) {
            this.fontScale = fontScale;
            this.glyphLayout = glyphLayout;
        }
    }
}
