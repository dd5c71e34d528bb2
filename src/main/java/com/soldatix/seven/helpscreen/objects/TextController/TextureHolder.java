/*
 * Renders the localized "guidance" text into an offscreen frame buffer 720 pixels wide and draws
 * that buffer stretched over the holder's area. Each update re-renders the text shifted by
 * positionY. addPositionY, driven by drags, and setPosY, driven by tweens, change that value. On
 * release, positionY snaps back with a Back.OUT tween if it is below 0 or above maxPositionY, and
 * a new touch kills that tween. If the text fits in the buffer, dragging is disabled.
 */
package com.soldatix.seven.helpscreen.objects.TextController;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.RenderUtils;
import com.soldatix.seven.engine.TweenProvider;
import com.soldatix.seven.utils.Localization;
import com.soldatix.seven.utils.TextDescription;
import com.soldatix.seven.utils.TextureProvider;

public class TextureHolder implements Disposable {
	public static final int BUFFER_W = 720;

	private float positionY = 0;
	private boolean isDraggable = true;

	private final FrameBuffer buffer;
	private final OrthographicCamera cam;
	private final TextDescription textDescription;
	private final SpriteBatch batch;

	/**
	 * Buffer height ratio of static<p>
	 * <i>instanceY = staticY / heightRatio</i>
	 */
	private float heightRatio;
	private float yOffset;
	private final TextureRegion texture;
	private final float width;
	private final float height;

	private float maxPositionY;
	private boolean test = false;

	TextureHolder(float width, float height) {
		this.width = width;
		this.height = height;
		batch = new SpriteBatch();

		// The buffer keeps the area's aspect ratio; for example, width 3 and height 4 give 720 × 4
		// / 3 = 960 pixels.
		float bufferHeight = BUFFER_W * height / width;
		heightRatio = BaseRenderer.w2sY(BaseRenderer.C_HEIGHT - height) / bufferHeight;
		// A 0.1 margin expressed in buffer units; doubled, it serves as padding in the fit check
		// and in maxPositionY.
		yOffset = 0.1f / heightRatio;
		buffer = new FrameBuffer(Pixmap.Format.RGBA8888, BUFFER_W, (int) bufferHeight, false);

		textDescription = Localization.getTextDescription("guidance");
		float textPixelHeight = TextureProvider.getInstance().computeMultiTextHeight(textDescription.getText(), TextureProvider.getInstance().getDefaultFont(), textDescription.getFontSize());
		// When the padded text fits inside the buffer, scrolling is locked, and addPositionY and
		// onTouchUp then do nothing.
		if (BaseRenderer.w2sY(BaseRenderer.C_HEIGHT - yOffset * 2) + textPixelHeight < bufferHeight) {
			isDraggable = false;
		}

		cam = new OrthographicCamera(buffer.getWidth(), buffer.getHeight());
		// Centring the camera on the buffer maps buffer pixels one to one, with the origin at the
		// bottom-left.
		cam.position.set(buffer.getWidth() / 2, buffer.getHeight() / 2, 0f);
		cam.update();

		texture = RenderUtils.getTextureRegion(buffer);

		// The upper scroll limit grows with how far the text height exceeds the buffer height.
		maxPositionY = BaseRenderer.C_HEIGHT - BaseRenderer.s2wY(textPixelHeight - bufferHeight) + yOffset * 2;

		// Renders the first frame so the texture has content before the first regular update.
		update(0);
	}

	public void update(float delta) {
		buffer.begin();
		batch.setProjectionMatrix(cam.combined);
		batch.begin();
		// Clearing to transparent stops earlier frames' text from lingering and lets the
		// background show through.
		Gdx.graphics.getGL20().glClearColor(0, 0, 0, 0);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);

		BitmapFont font = TextureProvider.getInstance().getDefaultFont();

		// The text's start height depends on positionY through w2sY, so any change to positionY
		// scrolls the text on the next update.
		TextureProvider.getInstance().drawMultiTextWithColorParsing(batch, textDescription.getText(), 0, buffer.getHeight() + (BaseRenderer.w2sY(BaseRenderer.C_HEIGHT - positionY + yOffset)), 0.5f, 0, font, textDescription.getFontSize(), Color.BLACK);
		batch.end();
		buffer.end();
	}

	public void draw(SpriteBatch globalBatch, float delta) {
		// The texture is stretched to width × height at the world origin, regardless of the
		// controller's position.
		globalBatch.draw(texture, 0, 0, width, height);
	}

	public float getPositionY() {
		return positionY;
	}

	public void addPositionY(float dif) {
		if (isDraggable) {
			// Drag deltas are divided by heightRatio to convert them into the holder's position
			// units.
			positionY += dif / heightRatio;
		}
	}

	public void setPosY(float positionY) {
		// Ignores isDraggable and the scroll limits; the tween accessor writes through this
		// method.
		this.positionY = positionY;
	}

	@Override
	public void dispose() {
		buffer.dispose();
		batch.dispose();
	}

	public void onTouchUp() {
		if (isDraggable) {
			// Only out-of-range positions are corrected; a release within 0 to maxPositionY leaves
			// the text where it is.
			if(positionY < 0) {
				tweenTo(0);
			} else if(positionY > maxPositionY) {
				tweenTo(maxPositionY);
			}
		}
	}

	private void tweenTo(float y) {
		// A half-second Back.OUT tween, which overshoots slightly before settling, runs on the
		// shared tween manager.
		Tween.to(this, TextHolderObjectAccessor.Y, 0.5f).target(y).ease(Back.OUT).start(TweenProvider.getManager());
	}

	public void onTouchDown() {
		// Stopping the snap-back lets a new drag start from the current position instead of
		// fighting the tween.
		TweenProvider.getManager().killTarget(this, TextHolderObjectAccessor.Y);
	}
}
