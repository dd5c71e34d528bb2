/*
 * Renders drawFunction once into an off-screen frame buffer of the given size, then draws that
 * buffer's texture region for managedObject on every frame. initialize must run before draw,
 * because draw passes the region on and drawRegion throws on null.
 */
package com.soldatix.seven.engine.graphiccontainers;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.RenderUtils;

public class FrameBufferContainer extends GraphicContainer {

    private final DrawFunction drawFunction;
    private final int bufferWidth;
    private final int bufferHeight;

    private FrameBuffer frameBuffer;
    private TextureRegion textureRegion;

    public FrameBufferContainer(DrawFunction drawFunction, int bufferWidth, int bufferHeight, BaseObject managedObject) {
        super(managedObject);
        this.drawFunction = drawFunction;
        this.bufferWidth = bufferWidth;
        this.bufferHeight = bufferHeight;
    }

    @Override
    public void initialize() {
        // Calling initialize again frees the previous buffer before building a new one.
        if (frameBuffer != null) frameBuffer.dispose();
        frameBuffer = RenderUtils.createTexture(drawFunction, bufferWidth, bufferHeight);
        textureRegion = RenderUtils.getTextureRegion(frameBuffer);
    }

    @Override
    public void draw(SpriteBatch batch) {
        drawRegion(batch, textureRegion);
    }

    @Override
    public void dispose() {
        frameBuffer.dispose();
        // Clearing the field lets a later initialize skip the dispose step and build a fresh
        // buffer.
        frameBuffer = null;
    }
}
