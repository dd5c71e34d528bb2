package com.soldatix.seven.utils.fonts;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Disposable;

/**Контейнер для удобного хранения BitmapFont и дополнительных сведений*/
public class FontContainer implements Disposable{
	
	/**
	 * Key used by FontManager lookups; must not be null there.
	 */
	public String name;
	public String path;
	public BitmapFont bmfont;
	@Override
	public void dispose() {
		// A container whose font was never loaded has nothing to release.
		if (bmfont != null) bmfont.dispose();
	}

}
