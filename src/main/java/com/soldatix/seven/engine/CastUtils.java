/*
 * Narrows a Drawable to Touchable or Updatable, returning null when it does not implement that
 * interface, so callers must check for null.
 */
package com.soldatix.seven.engine;

public class CastUtils {

    private CastUtils() {
    }

    public static Touchable ToTouchable(Drawable drawable) {
        if (drawable instanceof Touchable) {
            return (Touchable) drawable;
        }
        return null;
    }

    public static Updatable ToUpdatable(Drawable drawable) {
        if (drawable instanceof Updatable) {
            return (Updatable) drawable;
        }
        return null;
    }

}
