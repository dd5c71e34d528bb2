/*
 * Draws a texture region or a whole texture for a BaseObject onto a shared SpriteBatch. The
 * placement, size, rotation and scale come from the object, and the colour is the object's colour
 * times a tint. The overloads without a tint pass white, which leaves the object's colour
 * unchanged.
 */
package com.soldatix.seven.engine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public class BaseObjectRenderUtils {
    /**
     * Scratch colour reused on every call so that no Color is allocated per draw.
     */
    private static final Color TMP_COLOR = new Color();

    public static final void drawRegion(SpriteBatch batch, BaseObject objectData, TextureRegion textureRegion) {
        drawRegion(batch, objectData, textureRegion, Color.WHITE);
    }

    public static final void drawRegion(SpriteBatch batch, BaseObject objectData, TextureRegion textureRegion, Color tintColor) {
        Rectangle drawBounds = objectData.getDrawBounds();
        // The object's alpha already includes the opacity of its parents, and the tint multiplies
        // each component; object alpha 0.5 with a tint alpha of 0.5 gives 0.25.
        batch.setColor(TMP_COLOR.set(objectData.getColor()).mul(tintColor));
        // The draw bounds hold the unscaled size, and the batch applies the scale and angle around
        // the origin offset; origin (0.5, 0.5) on a 2 by 1 object turns it around (1, 0.5) from
        // the bounds corner.
        batch.draw(textureRegion,
                drawBounds.getX(),
                drawBounds.getY(),
                drawBounds.getWidth() * objectData.getOrigin().x,
                drawBounds.getHeight() * objectData.getOrigin().y,
                drawBounds.getWidth(),
                drawBounds.getHeight(),
                objectData.getScale(),
                objectData.getScale(),
                objectData.getAngle());
    }

    public static final void drawTexture(SpriteBatch batch, BaseObject objectData, Texture texture) {
        drawTexture(batch, objectData, texture, Color.WHITE);
    }

    public static final void drawTexture(SpriteBatch batch, BaseObject objectData, Texture texture, Color tintColor) {
        Rectangle drawBounds = objectData.getDrawBounds();
        batch.setColor(TMP_COLOR.set(objectData.getColor()).mul(tintColor));
        // The trailing arguments take the whole texture, from 0, 0 to its pixel size, with no
        // flipping.
        batch.draw(texture,
                drawBounds.getX(),
                drawBounds.getY(),
                drawBounds.getWidth() * objectData.getOrigin().x,
                drawBounds.getHeight() * objectData.getOrigin().y,
                drawBounds.getWidth(),
                drawBounds.getHeight(),
                objectData.getScale(),
                objectData.getScale(),
                objectData.getAngle(),
                0, 0,
                texture.getWidth(),
                texture.getHeight(),
                false,
                false);
    }
}
