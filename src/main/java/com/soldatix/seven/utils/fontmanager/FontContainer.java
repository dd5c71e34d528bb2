/*
 * Pairs a font name and path with its loaded BitmapFont, and disposes that font, if one is set,
 * when disposed.
 */
package com.soldatix.seven.utils.fontmanager;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Disposable;

public class FontContainer implements Disposable {

	public String name;
	public String path;

	public BitmapFont bmFont;
	
	@Override
	public void dispose() {
		if (bmFont != null) bmFont.dispose();
	}
}
