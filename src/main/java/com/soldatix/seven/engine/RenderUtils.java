/*
 * Static helpers that load textures, regions and shaders, render offscreen into frame buffers, and
 * convert HSL to RGB. createTexture does the offscreen work: it sizes a batch and camera to a new
 * frame buffer, clears it to transparent, calls a DrawFunction, then disposes the batch and
 * whatever the function returns. renderBackground chains two such passes: DrawTiledBackground
 * tiles a background texture into a screen-sized buffer, and FadeCorners redraws that buffer
 * through the fadecorners shader, handing back the first buffer and the shader for disposal.
 * hslToRgb writes into one shared Color, so each call overwrites the last result.
 */
package com.soldatix.seven.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.menuscene.TilesStorage;
import com.soldatix.seven.utils.TextureProvider;

public class RenderUtils {
	/**
	 * One sixth of the hue range, so with hue in [0, 1] the value h / HUE_SEGMENT falls into one
	 * of six colour sectors.
	 */
	private static final float HUE_SEGMENT = 0.16666666666666667f;

	/**
	 * Reused as the return value of hslToRgb; callers must copy it before calling again.
	 */
	private static final Color TMP_COLOR = new Color();



	public static final TextureRegion loadTextureRegion(String textureAtlasPath, String regionName) {
		return TextureProvider.getInstance().obtainRegion(textureAtlasPath, regionName);
	}

	public static final Texture loadTexture(String texturePath) {
		return new Texture(Gdx.files.internal(texturePath));
	}

	public static final TextureRegion getTextureRegion(final FrameBuffer frameBuffer) {
		if (frameBuffer == null) {
			throw new IllegalArgumentException("frameBuffer can not be null");
		}
		TextureRegion textureRegion = new TextureRegion(frameBuffer.getColorBufferTexture());
		// Frame buffer textures are stored bottom-up, so the region is flipped vertically to draw
		// upright.
		textureRegion.flip(false, true);
		return textureRegion;
	}

	public static ShaderProgram loadShader(String shaderFileName) {
		final String VERTEX = "shaders/"+"default.vert";
		final String FRAGMENT = "shaders/"+shaderFileName;

		// With pedantic off, setting a uniform the shader lacks does not throw; the flag is static
		// and affects every shader compiled afterwards.
		ShaderProgram.pedantic = false;
		ShaderProgram shader = new ShaderProgram(Gdx.files.internal(VERTEX).readString(), Gdx.files.internal(FRAGMENT).readString());

		// A compile failure is only logged, and the uncompiled program is still returned.
		if (!shader.isCompiled()) {
			Gdx.app.log("Problem loading shader:", shader.getLog());
		}

		return shader;
	}

	public static final FrameBuffer createTexture(DrawFunction drawFunction, int textureWidth, int textureHeight) {
		final SpriteBatch batch = new SpriteBatch();
		final FrameBuffer frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, textureWidth, textureHeight, false);
		final OrthographicCamera cameraToCreate = new OrthographicCamera(frameBuffer.getWidth(), frameBuffer.getHeight());
		// Centring the camera maps world units one-to-one to buffer pixels with the origin at the
		// bottom-left; an 800x480 buffer gives a centre of (400, 240).
		cameraToCreate.position.set(frameBuffer.getWidth() / 2, frameBuffer.getHeight() / 2, 0);
		cameraToCreate.update();
		frameBuffer.begin();
		batch.setProjectionMatrix(cameraToCreate.combined);
		batch.begin();
		// Clearing to transparent black while the buffer is bound leaves every undrawn pixel at
		// alpha 0.
		Gdx.graphics.getGL20().glClearColor(0, 0, 0, 0);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);
		// The draw function runs with the buffer bound and the batch begun; the disposables it
		// returns are freed only after the buffer has ended.
		Disposable disposables[] = drawFunction.draw(batch, textureWidth, textureHeight);
		batch.end();

		frameBuffer.end();

		batch.dispose();
		if (disposables != null) {
			for (Disposable disposable : disposables) {
				disposable.dispose();
			}
		}

		// The caller owns the returned buffer and must dispose it.
		return frameBuffer;
	}



	public static FrameBuffer renderBackground(final FadeCorners.FadeType fadeType, final float sizeCoef) {
		AssetManager assetManager = TextureProvider.getInstance().getAssets();
		// Uses the configured tile when TilesStorage recognises it, otherwise the image of the
		// first tile package, both taken from the asset manager.
		Texture backgroundTexture = TilesStorage.checkTileExists(Settings.BackgroundTile) ? assetManager.get(Settings.BackgroundTile) : assetManager.get(TilesStorage.getTilePackages().get(0).getImageName());
		FrameBuffer tiledBackgroundBuffer = RenderUtils.createTexture(new DrawTiledBackground(backgroundTexture), Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// The first buffer is disposed through the list FadeCorners returns, so only this second
		// buffer outlives the call.
		return RenderUtils.createTexture(new FadeCorners(tiledBackgroundBuffer, fadeType, sizeCoef), Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}



	public static class DrawTiledBackground implements DrawFunction {
		/**
		 * Three columns of tiles on large screens, two otherwise.
		 */
		public final int TILES_ON_X = BaseRenderer.isLargeScreen() ? 3 : 2;
		private final Texture tileTexture;

		public DrawTiledBackground(Texture tileTexture) {
			this.tileTexture = tileTexture;
		}

		@Override
		public Disposable[] draw(SpriteBatch batch, int frameBufferWidth, int frameBufferHeight) {
			// Blending is off while tiling so tiles overwrite the buffer rather than mix with it,
			// and it is switched back on after the loop.
			batch.disableBlending();

			// Tile size keeps the texture's aspect ratio across the buffer width
			int tileWidth = frameBufferWidth / TILES_ON_X;
			int tileHeight = (int) ((tileTexture.getHeight() / (float) (tileTexture.getWidth())) * tileWidth);

			int yStart = 0;

			// One extra row covers the remainder: an 800-wide buffer with 2 columns gives 400-wide
			// tiles, a 256x512 texture makes them 800 tall, and a height of 480 gives 480 / 800 +
			// 1 = 1 row.
			int tilesOnY = (frameBufferHeight / tileHeight) + 1;

			for (int w = 0; w < TILES_ON_X; w++) {
				for (int h = 0; h < tilesOnY; h++) {
					batch.draw(tileTexture, w * tileWidth, yStart + h * tileHeight, tileWidth, tileHeight);
				}
			}
			batch.enableBlending();

			// Nothing to free here, because the tile texture comes from the asset manager.
			return new Disposable[]{};
		}
	}



	public static class FadeCorners implements DrawFunction {
		public enum FadeType {XY, Y}

		private final FadeType fadeType;
		private final float alphaCoef;
		private final FrameBuffer background;

		public FadeCorners(FrameBuffer background, FadeType fadeType, final float alphaCoef) {
			this.background = background;
			this.fadeType = fadeType;
			this.alphaCoef = alphaCoef;
		}

		@Override
		public Disposable[] draw(SpriteBatch batch, int frameBufferWidth, int frameBufferHeight) {
			// A fresh shader is compiled on each draw and returned for disposal, since
			// createTexture frees it after the pass.
			final ShaderProgram shaderProgram = RenderUtils.loadShader("fadecorners.frag");
			batch.setShader(shaderProgram);
			// The batch has already begun, so setShader binds the program and these uniforms reach
			// it; the value is the aspect ratio, for example 800 / 480 ≈ 1.667.
			shaderProgram.setUniformf("proportions", (float)frameBufferWidth / (float)frameBufferHeight);
			shaderProgram.setUniformf("alphaCoef", alphaCoef);
			// XY sends 0 to the shader and Y sends 1; any other value also falls back to 0.
			switch (fadeType) {
				case XY:
					shaderProgram.setUniformi("fadeType", 0);
					break;
				case Y:
					shaderProgram.setUniformi("fadeType", 1);
					break;
				default:
					shaderProgram.setUniformi("fadeType", 0);
			}
			batch.draw(RenderUtils.getTextureRegion(background), 0, 0, frameBufferWidth, frameBufferHeight);
			// Restores the batch's default shader before createTexture ends the batch.
			batch.setShader(null);
			return new Disposable[] {background, shaderProgram};
		}
	}


	/**
	 * Computes chroma, a minimum and a mid component, then assigns them by hue sector. For h =
	 * 0.5, s = 1, l = 0.5: chroma = 1, min = 0, section = 3, mid = 1, which gives r = 0, g = 1, b
	 * = 1 (cyan).
	 */
	public static Color hslToRgb(float h, float s, float l, float a) {
		float r, g, b;

		float chroma = (1 - Math.abs(2 * l - 1)) * s;
		float minValue = l - 0.5f * chroma;

		float section = h / HUE_SEGMENT;
		float midValue = chroma * (1 - Math.abs(section % 2 - 1));

		switch ((int) section) {
			case 0:
				r = chroma + minValue;
				g = midValue + minValue;
				b = minValue;
				break;
			case 1:
				r = midValue + minValue;
				g = chroma + minValue;
				b = minValue;
				break;
			case 2:
				r = minValue;
				g = chroma + minValue;
				b = midValue + minValue;
				break;
			case 3:
				r = minValue;
				g = midValue + minValue;
				b = chroma + minValue;
				break;
			case 4:
				r = midValue + minValue;
				g = minValue;
				b = chroma + minValue;
				break;
			case 5:
			// Section 6 uses the same mapping as 5; sections outside 0 to 6 produce black.
			case 6:
				r = chroma + minValue;
				g = minValue;
				b = midValue + minValue;
				break;
			default:
				r = 0;
				g = 0;
				b = 0;
		}

		// Clamping keeps each channel inside [0, 1] despite float rounding.
		r = MathUtils.clamp(r, 0, 1);
		g = MathUtils.clamp(g, 0, 1);
		b = MathUtils.clamp(b, 0, 1);

		// Returns the shared TMP_COLOR instead of a new Color.
		return TMP_COLOR.set(r, g, b, a);
	}

}
