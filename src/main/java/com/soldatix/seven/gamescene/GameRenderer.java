/*
 * Draws the game scene on a tiled background with XY corner fading and a value of 1f.
 */
package com.soldatix.seven.gamescene;

import com.soldatix.seven.engine.RenderUtils;
import com.soldatix.seven.engine.TiledBackgroundRenderer;

public class GameRenderer extends TiledBackgroundRenderer{

    public GameRenderer() {
        super(RenderUtils.FadeCorners.FadeType.XY, 1f);
    }
}
