/*
 * Loads a texture from a file path in initialize, draws it for a BaseObject and owns it, so
 * dispose frees it. Drawing before initialize throws, because drawTexture rejects a null texture.
 */
package com.soldatix.seven.engine.graphiccontainers;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.RenderUtils;

public class TextureContainer extends GraphicContainer {

    private final String path;
    private Texture texture;

    public TextureContainer(String path, BaseObject managedObject) {
        super(managedObject);
        this.path = path;
    }

    @Override
    public void initialize() {
        // Reloading frees the old texture first so two copies are never held.
        if (texture != null) {
            texture.dispose();
        }
        texture = RenderUtils.loadTexture(path);
    }

    @Override
    public void draw(SpriteBatch batch) {
        drawTexture(batch, texture);
    }

    @Override
    public void dispose() {
        texture.dispose();
    }

}
