/*
 * Describes the red cross-out mark drawn over one unavailable achievement item. The constructor
 * captures the item's draw bounds, picks a random tilt and picks a random shade of red.
 * TokenManager reads these fixed values each frame, so a token looks the same for as long as it
 * exists.
 */
package com.soldatix.seven.achievescene.objects.tokens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.soldatix.seven.achievescene.objects.AchieveItem;
import com.soldatix.seven.engine.RandomProvider;

class DisabledToken {
    /**
     * Read only in the constructor, so changing it affects only tokens created afterwards.
     */
    public static float ALPHA = 0.6f;

    private final AchieveItem item;
    private final Rectangle bounds;
    private final int angle;
    private final Color color;

    public DisabledToken(AchieveItem item) {
        this.item = item;
        this.bounds = item.getDrawBounds();
        // nextInt(40) gives 0..39, so the tilt is -20..19; TokenManager passes it as the rotation
        // around the token's centre.
        this.angle = RandomProvider.getRandom().nextInt(40)-20;

        // Red ranges over 0.9 up to just under 1.0 because nextFloat stays below 1, so each token
        // is a slightly different strong red.
        this.color = new Color(
                0.9f + RandomProvider.getRandom().nextFloat() * 0.1f,
                0.2f,
                0.2f,
                ALPHA
        );
    }

    public AchieveItem getItem() {
        return item;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public int getAngle() {
        return angle;
    }

    public Color getColor() {
        return color;
    }
}
