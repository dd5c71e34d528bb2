/*
 * A rubber-stamp style "sold out" mark with random variation in colour, tilt and size, so stamps
 * differ from item to item.
 */
package com.soldatix.seven.purchasesscene.objects;

import com.badlogic.gdx.graphics.Color;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.RandomProvider;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.RegionContainer;

public class SoldOut extends BaseObject {
    public SoldOut(float x, float y, float width, float height) {
        super(x, y, width, height);
        setOrigin(0.5f, 0.5f);
        setTouchable(false);
        // A reddish tint: red 0.8 to 1, green and blue each 0 to 0.3, fully opaque.
        setColor(new Color(
                0.8f + RandomProvider.getRandom().nextFloat() * 0.2f,
                0.0f + RandomProvider.getRandom().nextFloat() * 0.3f,
                0.0f + RandomProvider.getRandom().nextFloat() * 0.3f,
                1f));
        // Tilt between -15 and 15 degrees.
        setAngle(RandomProvider.getRandom().nextFloat() * 30f - 15f);
        // Scale from 0.9 up to 1.1.
        setScale(0.9f + RandomProvider.getRandom().nextFloat() * 0.2f);
        setDrawBehavior(new BasicDrawBehavior(
                new RegionContainer("purchases", "sold_out", this), this));
    }


}
