/*
 * Base renderer that first paints a background rendered from a fade type and alpha coefficient
 * into a frame buffer. redraw rebuilds that buffer and frees the old one.
 */
package com.soldatix.seven.engine;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

public abstract class TiledBackgroundRenderer extends BaseRenderer {
	private FrameBuffer backgroundBuffer;

	private final RenderUtils.FadeCorners.FadeType fadeType;
	private final float alphaCoef;
	
	public TiledBackgroundRenderer(RenderUtils.FadeCorners.FadeType fadeType, float alphaCoef) {
		this.fadeType = fadeType;
		this.alphaCoef = alphaCoef;

		// The fields above must be set before this call, because redraw reads them.
		redraw();
	}

	@Override
	protected void onBeginDrawing(SpriteBatch batch) {
		// With blending off, the buffer's texture replaces whatever is under it across the whole
		// C_WIDTH by C_HEIGHT area. Later drawing then blends normally.
		batch.disableBlending();
		this.batch.draw(backgroundBuffer.getColorBufferTexture(), 0, 0, C_WIDTH, C_HEIGHT);
		batch.enableBlending();
	}

	public void redraw() {
		if (backgroundBuffer != null)
			backgroundBuffer.dispose();

		backgroundBuffer = RenderUtils.renderBackground(fadeType, alphaCoef);
	}

	@Override
	public void dispose() {
		super.dispose();
		backgroundBuffer.dispose();
	}
}
