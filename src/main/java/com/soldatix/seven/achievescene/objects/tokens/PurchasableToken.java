/*
 * Holds an achievement item and a square badge area, computed once, covering the item's lower
 * right half. TokenManager draws the purchasable texture there.
 */
package com.soldatix.seven.achievescene.objects.tokens;

import com.badlogic.gdx.math.Rectangle;
import com.soldatix.seven.achievescene.objects.AchieveItem;

class PurchasableToken {
    public static float ALPHA = 0.6f;

    private final AchieveItem item;
    private final Rectangle bounds;

    public PurchasableToken(AchieveItem item) {
        this.item = item;
        Rectangle itemBounds = item.getDrawBounds();
        // The side is half the item's width, used for both dimensions. For example, an item at
        // x=0, y=10, w=60 gives a 30x30 square at (30, 10).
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
