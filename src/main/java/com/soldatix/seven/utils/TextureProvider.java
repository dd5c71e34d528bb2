package com.soldatix.seven.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.utils.fontmanager.FontContainer;
import com.soldatix.seven.utils.fontmanager.FontManager;

/**
 * Singleton owning every atlas, texture and font. getInstance() rebuilds the instance after
 * dispose() and logs an error when it does.
 */
public final class TextureProvider  implements Disposable {
	private static boolean disposed = false;
	private static TextureProvider instance = null;
	
	// Containers.
	public static final String ENVIRONMENT = "environment";
	public static final String ELECTRO_CARD = "electro_card";
	public static final String PURCHASES = "purchases";
	public static final String CARD_THUMBS = "card_thumbs";
	public static final String HELP_SCREEN = "help_screen";
	public static final String SUGGEST_SCREEN = "suggest_screen";
	public static final String CARDS_TOKENS = "cards_tokens";
	public static final String ABOUT_SCREEN = "about_screen";
	public static final String OVERLAY_SCENE = "overlay_scene";
	public static final String FONTS = "fonts";
	public static final String SINGLE = "single";

	/**
	 * All bitmap fonts are generated at 80 px, so a requested size becomes scale = size / 80. For
	 * example, 60 gives 0.75.
	 */
	public static final int FONT_SIZE = 80;
	/**
	 * Default amount subtracted from the line height between lines in multi-line drawing.
	 */
	private static final float Y_OFFSET = 10f;
	
	// P R I V A T E    M E M B E R S
	private AssetManager assetManager;
	private FontManager fontManager;
	private final GlyphLayout tmpGlyphLayout = new GlyphLayout();
	private static final String TAG = "TextureProvider";
	
	// C O N S T R U C T O R
	private TextureProvider() {}
	
	public static TextureProvider getInstance() {
		if (instance == null) {
			Gdx.app.error(TAG, "TextureProvider is not initialized yet. Already disposed: " + disposed);
			TextureProvider.initialize();
		}
		return instance;
	}
	
	public static void initialize() {
		disposed = false;
		instance = new TextureProvider();
		// Only queues loading. Assets are not usable until continueLoading() returns true.
		instance.initializeInternal();
	}
	
	// M E T H O D S
	private void initializeInternal() {
		Colors.put("A_TITLE", Color.valueOf("000000ff"));
		Colors.put("A_TEXT", Color.valueOf("4e6365ff"));
		
		// Initializing.
		fontManager = new FontManager("arial");
		fontManager.addFontInfo("consolas", "/consolas80.fnt");
		fontManager.addFontInfo("arial", "/arial80.fnt");
		fontManager.addFontInfo("arial_cards", "/arial80_cards.fnt");
		fontManager.addFontInfo("junegull", "/junegull80.fnt");
		fontManager.addFontInfo("junegull_blue", "/junegull80_blue.fnt");
		
		// Loading.
		String texDir = "atlases";
		assetManager = new AssetManager();
		assetManager.load(texDir + "/" + ENVIRONMENT + ".atlas", TextureAtlas.class);
		assetManager.load(texDir + "/" + ELECTRO_CARD + ".atlas", TextureAtlas.class);
		assetManager.load(texDir + "/" + PURCHASES + ".atlas", TextureAtlas.class);
		assetManager.load(texDir + "/" + CARD_THUMBS + ".atlas", TextureAtlas.class);
		assetManager.load(texDir + "/" + SUGGEST_SCREEN + ".atlas", TextureAtlas.class);
		assetManager.load(texDir + "/" + HELP_SCREEN + ".atlas", TextureAtlas.class);
		assetManager.load(texDir + "/" + CARDS_TOKENS + ".atlas", TextureAtlas.class);
		assetManager.load(texDir + "/" + ABOUT_SCREEN + ".atlas", TextureAtlas.class);
		assetManager.load(texDir + "/" + OVERLAY_SCENE + ".atlas", TextureAtlas.class);
		// Single textures.
		texDir = SINGLE;
		assetManager.load(texDir + "/" + "card_custom.png", Texture.class);
		assetManager.load(texDir + "/" + "card_crafted.png", Texture.class);
		assetManager.load(texDir + "/" + "card_highlight.png", Texture.class);
		assetManager.load(texDir + "/" + "pattern_wood.png", Texture.class);
		assetManager.load(texDir + "/" + "pattern_cloth.png", Texture.class);
		assetManager.load(texDir + "/" + "pattern_linen.png", Texture.class);
		assetManager.load(texDir + "/" + "pattern_fiber.png", Texture.class);

		// Font paths are relative to the "fonts" folder, for example "fonts" + "/arial80.fnt".
		for (FontContainer fc : fontManager.getContainers()) {
			assetManager.load(FONTS + fc.path, BitmapFont.class);
		}
	}
	
	/**
	 * Should be called on preloader screen to update loading process.
	 * @return true when all assets are loaded
	 */
	public boolean continueLoading() {
		// update() loads assets in steps. Fonts are registered with the manager only once
		// everything has finished.
		if (assetManager.update()) {
			for (FontContainer fc : fontManager.getContainers()) {
				fontManager.addLoadedFont(fc.name, ((BitmapFont) assetManager.get(FONTS + fc.path)));
			}
			return true;
		} else {
			return false;
		}
	}
	
	public TextureRegion obtainRegion(String containerName, String regionName) {
		return obtainRegion(containerName, regionName, -1);
	}
	
	/**
	 * An index of -1 means the region without an index. A missing region is logged and null is
	 * returned.
	 */
	public TextureRegion obtainRegion(String containerName, String regionName, int index) {
		TextureAtlas container = assetManager.get("atlases/" + containerName + ".atlas", TextureAtlas.class);
		TextureAtlas.AtlasRegion region = container.findRegion(regionName, index);
		
		if (region == null) {
			Gdx.app.error(TAG, "There is no region with such name: " + regionName
					+ "\nindex: " + index + "\nMaybe you forgot to rebuild atlases? ;)");
		}
		
		return region;
	}


	public BitmapFont getDefaultFont() {
		return fontManager.getDefaultFont();
	}

	/** Draws a wrapped text inside the given width.
	 * @param batch batch to draw to
	 * @param text text to draw
	 * @param x X coordinate of the text
	 * @param y Y coordinate of the text
	 * @param targetWidth width to wrap the text in
	 * @param scale font size
	 * @param color draw color
	 * @param align horizontal alignment
	 */
	public void drawText(Batch batch, String text, float x, float y, float targetWidth, float scale, Color color, int align) {
		final BitmapFont defaultFont = fontManager.getDefaultFont();
		float sizeRatio = scale / FONT_SIZE;
		// The scale is set on the shared font and persists, so every draw call sets it again
		// before use.
		defaultFont.getData().setScale(sizeRatio);
		defaultFont.setColor(color);

		defaultFont.draw(batch, text, x, y, targetWidth, align, true);
	}

	public void drawText(Batch batch, TextDescription text, float x, float y, float pivotX, float pivotY, Color color) {
		drawText(batch, text.getText(), x, y, pivotX, pivotY, text.getFontSize(), color);
	}

	/**
	 * Draws a text anchored at the given coordinates according to the pivot.
	 * @param text text to draw
	 * @param x X coordinate of a text
	 * @param y Y coordinate of a text
	 * @param pivotY Y pivot of text to determine the text's anchor point. Value from 0 to 1.0
	 * @param pivotX X pivot of text to determine the text's anchor point. Value from 0 to 1.0
	 * @param scale font size
	 * @param color drawing color
	 */
	public void drawText(Batch batch, String text, float x, float y, float pivotX, float pivotY, float scale, Color color) {
		final BitmapFont defaultFont = fontManager.getDefaultFont();
		float sizeRatio = scale / FONT_SIZE;
		defaultFont.getData().setScale(sizeRatio);

		defaultFont.setColor(color);
		tmpGlyphLayout.setText(defaultFont, text);
		// A pivot of 0..1 shifts the anchor. For example, pivotX 0.5 centres the text horizontally
		// on x. Adding height times pivotY moves the top baseline up.
		defaultFont.draw(batch, text, x - (tmpGlyphLayout.width * pivotX), y + (tmpGlyphLayout.height * pivotY));
	}
	
	public void drawText(Batch batch, String text, float x, float y, float pivotX, float pivotY, String containerName, float scale, Color color) {
		final BitmapFont font = fontManager.getFont(containerName);
		float sizeRatio = scale / FONT_SIZE;
		font.getData().setScale(sizeRatio);
		
		font.setColor(color);
		tmpGlyphLayout.setText(font, text);
		font.draw(batch, text, x - (tmpGlyphLayout.width * pivotX), y + (tmpGlyphLayout.height * pivotY));
	}

	/**
	 * Used to print a text, which may contain new lines.
	 * @param text text to print
	 * @param x X coordinate of a border box
	 * @param y Y coordinate of a border box
	 * @param pivotX X pivot of the border box
	 * @param pivotY Y pivot of the border box
	 * @param lineGap a gap between each two lines
	 * @param containerName name of font container
	 * @param scale font size
	 * @param color font color
	 */
	public void drawMultiTextCentred(Batch batch, String text, float x, float y, float pivotX, float pivotY, float lineGap, String containerName, float scale, Color color) {
		BitmapFont font = fontManager.getFont(containerName);
		drawMultiTextCentred(batch, text, x, y, pivotX, pivotY, lineGap, font, scale, color);
	}
	public void drawMultiTextCentred(Batch batch, String text, float x, float y, float pivotX, float pivotY, String containerName, float scale, Color color) {
		BitmapFont font = fontManager.getFont(containerName);
		drawMultiTextCentred(batch, text, x, y, pivotX, pivotY, Y_OFFSET, font, scale, color);
	}
	public void drawMultiTextCentred(Batch batch, String text, float x, float y, float pivotX, float pivotY, float scale, Color color) {
		BitmapFont font = fontManager.getDefaultFont();
		drawMultiTextCentred(batch, text, x, y, pivotX, pivotY, Y_OFFSET, font, scale, color);
	}
	/**
	 * Lines are centred horizontally within the widest line. The block is placed using pivots
	 * against its total size.
	 */
	private void drawMultiTextCentred(Batch batch, String text, float x, float y, float pivotX, float pivotY, float lineGap, BitmapFont defaultFont, float scale, Color color) {
		float sizeRatio = scale / FONT_SIZE;
		defaultFont.getData().setScale(sizeRatio);

		defaultFont.setColor(color);
		String[] lines = text.split("\n");
		// Height is the cap height of the first line plus a reduced line step for each further
		// line. For example, 3 lines with cap 40, line height 90 and gap 10 gives 40 + 2 * 80 =
		// 200.
		float blockHeight = defaultFont.getCapHeight() + (lines.length - 1) * (defaultFont.getLineHeight() - lineGap);
		
		// Finding width of the widest line.
		float blockWidth = 0;
		for (int i = 0; i < lines.length; i++) {
			tmpGlyphLayout.setText(defaultFont, lines[i]);
			if (tmpGlyphLayout.width > blockWidth) {
				blockWidth = tmpGlyphLayout.width;
			}
		}
		
		float offsetX = x - blockWidth * pivotX;
		float offsetY = y + blockHeight * pivotY;

		for (int i = 0; i < lines.length; i++)
		{
			tmpGlyphLayout.setText(defaultFont, lines[i]);

			float lineX = offsetX + (blockWidth - tmpGlyphLayout.width) / 2;
			defaultFont.draw(batch, lines[i], lineX, offsetY);
			offsetY -= defaultFont.getLineHeight() - lineGap;
		}
	}
	
	/**
	 * Predicts text height which's part can be drawn with a current method.
	 * @param text source text
	 * @param font font to draw
	 * @param scale text scale
	 * @return final text height
	 */
	public float computeMultiTextHeight(String text, BitmapFont font, float scale) {
		// Must use the same formula as the drawing methods, which use the default Y_OFFSET, so
		// that the prediction matches what is drawn.
		font.getData().setScale(scale / FONT_SIZE);
		return font.getCapHeight() + (text.split("\n").length - 1) * (font.getLineHeight() - Y_OFFSET);
	}
	
	public void drawMultiTextWithColorParsing(Batch batch, String text, float x, float y, float pivotX, float pivotY, BitmapFont font, float scale, Color color) {
		font.getData().setScale(scale / FONT_SIZE);
		font.setColor(color);
		String[] lines = text.split("\n");
		float blockHeight = font.getCapHeight() + (lines.length - 1) * (font.getLineHeight() - Y_OFFSET);
		float offsetY = y + blockHeight * pivotY;
		
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i].trim();
			// A leading "%" marks a highlighted line. The marker is stripped and the line drawn in
			// light blue, and the others in white, so the color argument only matters if there are
			// no lines.
			if (line.startsWith("%")) {
				// This line need to be highlighted.
				line = line.substring(1);
				font.setColor(Color.valueOf("bbbbff"));
			} else {
				font.setColor(Color.WHITE);
			}
			
			// Lines are left-aligned with a fixed 40-unit indent, and pivotX is not used.
			font.draw(batch, line, x + 40, offsetY);
			offsetY -= font.getLineHeight() - Y_OFFSET;
		}
	}

	/** The same as TextureProvider.drawMultiTextCentred but with an option to set
	 * a text description and with static font.
	 */
	public void drawTextWithLinesInterval(Batch batch, TextDescription text, float x, float y, Color color, float lineGap) {
		final BitmapFont defaultFont = fontManager.getDefaultFont();
		float sizeRatio = (float) text.getFontSize() / FONT_SIZE;
		defaultFont.getData().setScale(sizeRatio);

		defaultFont.setColor(color);
		String[] lines = text.getText().split("\n");
		float blockHeight = defaultFont.getCapHeight() + (lines.length - 1) * (defaultFont.getLineHeight() - lineGap);

		// Finding max width of a text block.
		float blockWidth = 0;
		for (int i = 0; i < lines.length; i++) {
			tmpGlyphLayout.setText(defaultFont, lines[i]);
			if (tmpGlyphLayout.width > blockWidth) {
				blockWidth = tmpGlyphLayout.width;
			}
		}

		// Always centred on (x, y), equivalent to pivots of 0.5.
		float offsetX = x - blockWidth * 0.5f;
		float offsetY = y + blockHeight * 0.5f;

		for (int i = 0; i < lines.length; i++)
		{
			tmpGlyphLayout.setText(defaultFont, lines[i]);

			float lineX = offsetX + (blockWidth - tmpGlyphLayout.width) / 2;
			defaultFont.draw(batch, lines[i], lineX, offsetY);
			offsetY -= defaultFont.getLineHeight() - lineGap;
		}
	}

	public FontManager getFontManager() {
		return fontManager;
	}
	
	public AssetManager getAssets() {
		return assetManager;
	}
	
	@Override
	public void dispose() {
		// Afterwards, getInstance() builds a fresh instance and queues everything for loading
		// again.
		fontManager.dispose();
		assetManager.dispose();
		disposed = true;
		instance = null;
	}
}
