/*
 * A small price tag stuck onto a purchase item, drawn from a texture region in the "purchases"
 * atlas.
 */
package com.soldatix.seven.purchasesscene.objects;

import com.badlogic.gdx.math.MathUtils;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.RegionContainer;

public class PriceLabel extends BaseObject {
    public static final float HEIGHT = 0.55f;
    public static final float WIDTH = 0.8f;

    public PriceLabel(float x, float y, String price) {
        super(x, y, WIDTH, HEIGHT);
        // Left-centre origin, so the tag extends to the right of its anchor point.
        setOrigin(0, 0.5f);

        // Random tilt between -5 and 5 degrees gives each tag a hand-placed look.
        setAngle(MathUtils.random(-5f, 5f));

        setTouchable(false);

        setDrawBehavior(new BasicDrawBehavior(
                new RegionContainer("purchases", "price_label_1dollar", this),
                this));

        //TODO Add price text to this label
    }


}
