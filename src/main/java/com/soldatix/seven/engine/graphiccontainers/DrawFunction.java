package com.soldatix.seven.engine.graphiccontainers;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;

/** Draws content of the given size, used to fill a frame buffer. */
public interface DrawFunction {
	/** Returns the disposables created while drawing. */
	Disposable[] draw (SpriteBatch batch, int w, int h);
}
