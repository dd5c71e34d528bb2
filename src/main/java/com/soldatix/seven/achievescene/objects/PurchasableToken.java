/*
 * Draws the purchasable-token region as a non-touchable child with origin (0, 1). Its visibility
 * follows its parent and its opacity is its own colour alpha.
 */
package com.soldatix.seven.achievescene.objects;

import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.RegionContainer;

public class PurchasableToken extends BaseObject
{
    public PurchasableToken(float x, float y, float w, float h)
    {
        super(x, y, w, h);
        setOrigin(0, 1);
        setTouchable(false);

        setDrawBehavior(new BasicDrawBehavior(new RegionContainer("environment", "purchasable_token", this), this));
    }

    @Override
    public boolean isDrawable()
    {
        // Requires a non-null parent; without one this check throws.
        return parent.isDrawable();
    }

    @Override
    public float getOpacity()
    {
        return color.a;
    }
}
