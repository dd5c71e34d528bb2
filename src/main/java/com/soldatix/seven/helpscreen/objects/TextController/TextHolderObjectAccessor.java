/*
 * Tween Engine accessor exposing a TextureHolder's scroll position as a single channel, Y, so that
 * the holder's snap-back tween can animate positionY.
 */
package com.soldatix.seven.helpscreen.objects.TextController;

import aurelienribon.tweenengine.TweenAccessor;

public final class TextHolderObjectAccessor implements TweenAccessor<TextureHolder> {
	public static final int Y = 0;

	public TextHolderObjectAccessor() {
	}

	public int getValues(TextureHolder target, int tweenType, float[] returnValues) {
		int result = -1;

		switch (tweenType) {
			case Y: {
				returnValues[0] = target.getPositionY();
				// The count of values written, which here is one.
				result = 1;
				break;
			}

			default:
				// An unknown tween type trips the assertion when assertions are on; otherwise -1
				// is returned.
				assert false;
				break;
		}

		return result;
	}

	public void setValues(TextureHolder target, int tweenType, float[] newValues) {
		switch (tweenType) {
			case Y: {
				target.setPosY(newValues[0]);
				break;
			}

			default:
				assert false;
				break;
		}
	}
}
