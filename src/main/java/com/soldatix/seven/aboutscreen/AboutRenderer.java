/*
 * Draws the about screen's tiled background, with corners faded along both axes.
 */
package com.soldatix.seven.aboutscreen;

import com.soldatix.seven.engine.RenderUtils;
import com.soldatix.seven.engine.TiledBackgroundRenderer;

public class AboutRenderer extends TiledBackgroundRenderer
{
    public AboutRenderer()
    {
        super(RenderUtils.FadeCorners.FadeType.XY, 1f);
    }
}
