/*
 * A square clickable tile that previews a background image. Its face is rendered into a 200x200
 * frame buffer: the "tile_border" region fills the whole buffer, and the background texture
 * fetched from the asset store by imageName is drawn inset inside it. getImageName lets the
 * background selector record which tile was chosen.
 */
package com.soldatix.seven.menuscene.objects.backgroundselector;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.RenderUtils;
import com.soldatix.seven.engine.controls.Button;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.engine.graphiccontainers.FrameBufferContainer;
import com.soldatix.seven.engine.graphiccontainers.GraphicContainer;
import com.soldatix.seven.utils.TextureProvider;

public class TileItem extends Button {

    private static final int BUFFER_SIZE = 200;

    private final String imageName;
    private final String nameKey;

    public TileItem(float x, float y, float size, String imageName, String nameKey) {
        super(x, y, size, size);
        setOrigin(0.5f, 0.5f);

        this.imageName = imageName;
        this.nameKey = nameKey;

        GraphicContainer itemGraphics = new FrameBufferContainer(new TileItemDrawFunction(), BUFFER_SIZE, BUFFER_SIZE, this);
        setDrawBehavior(new BasicDrawBehavior(itemGraphics, this));
    }

    public String getImageName() {
        return imageName;
    }

    private class TileItemDrawFunction implements DrawFunction {

        @Override
        public Disposable[] draw(SpriteBatch batch, int width, int height) {
            TextureRegion borderTexture = RenderUtils.loadTextureRegion("environment", "tile_border");
            Texture bgTexture = TextureProvider.getInstance().getAssets().get(imageName);

            batch.draw(borderTexture, 0, 0, width, height);
            // Inset in buffer pixels on every side. In the 200 px buffer the image covers 174x174,
            // starting at (13, 13), so the border stays visible around it.
            int offset = 13;
            batch.draw(bgTexture, offset, offset, width - offset * 2, height - offset * 2);

            return null;
        }
    }
}
