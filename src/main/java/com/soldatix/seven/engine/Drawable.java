package com.soldatix.seven.engine;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;

/**
 * An object drawn with a sprite batch; it owns graphics it must free on dispose.
 */
public interface Drawable extends Disposable {

	/**
	 * Called to draw sprites related to object
	 */
	public void draw(SpriteBatch batch, float parentAlpha);



	public boolean isDrawable();


	/**
	 * Recreates graphics, for example after the GL context is lost.
	 */
	public void reloadGraphics();


	public float getOpacity();

}
