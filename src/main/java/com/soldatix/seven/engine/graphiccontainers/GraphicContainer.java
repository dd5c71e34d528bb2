/*
 * Base for objects that hold one drawable resource for a BaseObject: subclasses load or build it
 * in initialize, paint it in draw through drawRegion or drawTexture, and free whatever they own in
 * dispose. Both helpers reject a null resource and choose the tinted or untinted
 * BaseObjectRenderUtils call depending on whether color is set.
 */
package com.soldatix.seven.engine.graphiccontainers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.BaseObjectRenderUtils;

public abstract class GraphicContainer implements Disposable {

    /**
     * Passed with every draw to BaseObjectRenderUtils; fixed at construction.
     */
    protected final BaseObject managedObject;
    protected Color color;

    protected GraphicContainer(BaseObject managedObject) {
        this.managedObject = managedObject;
    }

    /** Pass {@code null} to disable recoloring. */
    public GraphicContainer setColor(Color color) {
        // Stored by reference, not copied, so later changes to the passed Color show up in the
        // next draw.
        this.color = color;
        return this;
    }

    public abstract void initialize();

    public abstract void draw(SpriteBatch batch);

    protected final void drawRegion(SpriteBatch batch, TextureRegion textureRegion) {
        // Failing here makes a container drawn before initialize surface as an exception instead
        // of drawing nothing.
        if (textureRegion == null) {
            throw new IllegalArgumentException("textureRegion can not be null");
        }
        if (color == null) {
            BaseObjectRenderUtils.drawRegion(batch, managedObject, textureRegion);
        } else {
            BaseObjectRenderUtils.drawRegion(batch, managedObject, textureRegion, color);
        }
    }

    protected final void drawTexture(SpriteBatch batch, Texture texture) {
        if (texture == null) {
            throw new IllegalArgumentException("texture can not be null");
        }
        if (color == null) {
            BaseObjectRenderUtils.drawTexture(batch, managedObject, texture);
        } else {
            BaseObjectRenderUtils.drawTexture(batch, managedObject, texture, color);
        }
    }

}
