/*
 * A non-interactive menu logo. It is a fixed 3 by 1.5 object whose given point is its top-left
 * corner, and it draws the "logo" region of the "environment" atlas through a basic draw behavior.
 */
package com.soldatix.seven.menuscene.objects;

import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.GraphicContainer;
import com.soldatix.seven.engine.graphiccontainers.RegionContainer;

public class LogoBar extends BaseObject {

    public static final float WIDTH = 3f;
    public static final float HEIGHT = 1.5f;

    public LogoBar(float x, float y) {
        super(x, y, LogoBar.WIDTH, LogoBar.HEIGHT);

        // Set origin top left corner
        getOrigin().set(0f, 1f);

        // The logo has no click action, so it is excluded from touch handling.
        setTouchable(false);

        GraphicContainer graphics = new RegionContainer("environment", "logo", this);
        setDrawBehavior(new BasicDrawBehavior(graphics, this));
    }

}
