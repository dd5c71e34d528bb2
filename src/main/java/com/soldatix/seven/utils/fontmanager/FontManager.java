/*
 * Keeps a list of named fonts: each is registered with a path through addFontInfo and later given
 * its BitmapFont through addLoadedFont. Lookups scan the list by name, return the first match, and
 * throw for unknown names. The font whose name equals the default name when it is loaded is kept
 * as the default, and dispose releases every loaded font.
 */
package com.soldatix.seven.utils.fontmanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FontManager implements Disposable {
    public static final String LOG_TAG = FontManager.class.getSimpleName();

	private String defaultFontName;
	private BitmapFont defaultFont;

	private List<FontContainer> fonts = new ArrayList<FontContainer>();

	public FontManager(String defaultFontName) {
		this.defaultFontName = defaultFontName;
	}

	public void addFontInfo(String fontName, String path) {
		Gdx.app.log(LOG_TAG, "Font info added. Name: " + fontName + ", path: " + path);
		FontContainer item = new FontContainer();
		item.name = fontName;

		item.path = path;

		fonts.add(item);
	}

	/**
	 * Needs an earlier addFontInfo under the same name, or getFontContainer throws. Linear
	 * filtering smooths the texture when text is scaled, and markup lets strings use libGDX colour
	 * tags.
	 */
	public void addLoadedFont(String fontName, BitmapFont bmFont) {
		if (bmFont == null) throw new NullPointerException("BitmapFont argument is null");

        Gdx.app.log(LOG_TAG, "Font loaded: " + fontName);
		FontContainer fontContainer = getFontContainer(fontName);
		fontContainer.bmFont = bmFont;

		TextureRegion region = bmFont.getRegion();
		region.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		bmFont.getData().markupEnabled = true;

        if (fontName.equals(defaultFontName)) {
            Gdx.app.log(LOG_TAG, "Default font \"" + defaultFontName + "\" found");
            defaultFont = bmFont;
        }
	}

	public FontContainer getFontContainer(String fontName) {
		for (FontContainer item : fonts) {
			if (item.name.equals(fontName)) return item;
		}
		throw new IllegalArgumentException("Wrong font name: " + fontName);
	}

	/**
	 * For a name that is registered but whose font is not loaded yet, this returns null rather
	 * than throwing.
	 */
	public BitmapFont getFont(String fontName) {
		for (FontContainer item : fonts) {
			if (item.name.equals(fontName)) return item.bmFont;
		}
		throw new IllegalArgumentException("Wrong font name: " + fontName);
	}
	
	/**
	 * Returns a new list, so callers can change it without touching the manager's own list.
	 */
	public List<FontContainer> getContainers() {
		return new LinkedList<FontContainer>(fonts);
	}

	/**
	 * Throws until a font named like the default has gone through addLoadedFont.
	 */
	public BitmapFont getDefaultFont() {
		if(defaultFont == null) {
			throw new NullPointerException("Default font not found");
		}
		return defaultFont;
	}

	/**
	 * Affects only later addLoadedFont calls; a default font already recorded stays unchanged.
	 */
	public void setDefaultFontName(String defaultFontName) {
		this.defaultFontName = defaultFontName;
	}

	@Override
	public void dispose() {
		for (FontContainer item : fonts) {
			item.dispose();
		}
	}

}
