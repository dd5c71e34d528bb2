/*
 * Keeps a private copy of a Color and sets it on the batch in both draw overloads before
 * delegating to TextureRegionDrawable. The batch color stays set afterwards, so later draws on the
 * same batch inherit it unless they set their own.
 */
package com.soldatix.seven.engine.scene2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Extended TextureRegionDrawable that sets its color on the Batch before drawing.
 */
public class ColoredRegionDrawable extends TextureRegionDrawable {

    private Color color;

    public ColoredRegionDrawable(TextureRegion region, Color color) {
        super(region);
        setColor(color);
    }

    /**
     * Returns the internal copy itself, so changing it changes the tint of the next draw.
     */
    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        // Copies the color, so later changes to the caller's Color don't affect this drawable.
        this.color = new Color(color);
    }

    @Override
    public void draw(Batch batch, float x, float y, float width, float height) {
        batch.setColor(color);
        super.draw(batch, x, y, width, height);
    }

    @Override
    public void draw(Batch batch, float x, float y, float originX, float originY, float width, float height, float scaleX,
                     float scaleY, float rotation) {
        batch.setColor(color);
        super.draw(batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
    }
}
