/*
 * Tiled menu background with XY corner fading at 1f; redrawBackground is exposed to the logic and
 * simply calls the inherited redraw.
 */
package com.soldatix.seven.menuscene;

import com.soldatix.seven.engine.RenderUtils;
import com.soldatix.seven.engine.TiledBackgroundRenderer;

public class MenuRenderer extends TiledBackgroundRenderer implements BackgroundController {

    public MenuRenderer() {
        super(RenderUtils.FadeCorners.FadeType.XY, 1f);
    }

    @Override
    public void redrawBackground() {
        redraw();
    }
}
