/*
 * Touch-driven scroll area that forwards update, draw and dispose to a TextureHolder and turns
 * vertical drags into scroll deltas on it. A touch down stops any snap-back tween that is running.
 * A touch up applies the final delta and lets the holder snap back if it is scrolled out of range.
 */
package com.soldatix.seven.helpscreen.objects.TextController;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.soldatix.seven.engine.BaseObject;

public class TextController extends BaseObject {
	private float offsetY;
	private float lastTouchY;

	final private TextureHolder textureHolder;

	public TextController(float x, float y, float width, float height) {
		super(x, y, width, height);
		setOrigin(0, 1);

		textureHolder = new TextureHolder(width, height);
	}

	@Override
	public void update(float delta) {
		textureHolder.update(delta);
	}

	@Override
	public void draw(SpriteBatch batch, float delta) {
		textureHolder.draw(batch, delta);
	}

	@Override
	protected void onTouchDown(float x, float y) {
		super.onTouchDown(x, y);

		lastTouchY = y;
		offsetY = textureHolder.getPositionY() - y;
		textureHolder.onTouchDown();
	}

	@Override
	protected void onTouchDragged(float x, float y) {
		super.onTouchDragged(x, y);

		// Only the movement since the previous event is passed, so lastTouchY must be refreshed
		// after each call or the deltas would add up twice.
		textureHolder.addPositionY(y - lastTouchY);
		lastTouchY = y;
	}

	@Override
	protected void onTouchUp(float x, float y) {
		super.onTouchUp(x, y);

		// The last movement is applied before onTouchUp so that the range check sees the final
		// position.
		textureHolder.addPositionY(y - lastTouchY);
		textureHolder.onTouchUp();
	}

	@Override
	public void dispose() {
		super.dispose();
		textureHolder.dispose();
	}
}
