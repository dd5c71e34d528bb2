/*
 * Holds an achievement item and a small square badge area, computed once, at the item's lower
 * right half. TokenManager creates one per item for both the suggestion and social lock lists.
 */
package com.soldatix.seven.achievescene.objects.tokens;

import com.badlogic.gdx.math.Rectangle;
import com.soldatix.seven.achievescene.objects.AchieveItem;

class LockedToken {
    public static float ALPHA = 0.6f;

    private final AchieveItem item;
    private final Rectangle bounds;

    public LockedToken(AchieveItem item) {
        this.item = item;
        Rectangle itemBounds = item.getDrawBounds();
        // The badge side is half the item width and its height also uses the width, so it is
        // square whatever the item's height. For example, x=100, y=50, w=80 gives a 40x40 square
        // at (140, 50).
        this.bounds = new Rectangle(
            itemBounds.x + itemBounds.width * 0.5f,
            itemBounds.y,
                itemBounds.width * 0.5f,
                itemBounds.width * 0.5f
        );
    }

    public AchieveItem getItem() {
        return item;
    }

    public Rectangle getBounds() {
        return bounds;
    }
}
