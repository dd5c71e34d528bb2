/*
 * Holds a display text with its font size, which is 60 unless given.
 */
package com.soldatix.seven.utils;

public class TextDescription {
	public static final int DEFAULT_SIZE = 60;

	private String text;
	private int fontSize = DEFAULT_SIZE;
	
	public TextDescription(String text) {
		this.text = text;
	}
	
	public TextDescription(String text, int fontSize) {
		this.text = text;
		this.fontSize = fontSize;
	}

	public int getFontSize() {
		return fontSize;
	}

	public String getText() {
		return text;
	}

	public int getLinesQuantity() {
		// Counts lines by splitting on "\n"; trailing empty parts are dropped, so "a\nb\n" gives 2
		// and "" gives 1.
		return text.split("\n").length;
	}

	@Override
	public String toString() {
		return getText();
	}
}
