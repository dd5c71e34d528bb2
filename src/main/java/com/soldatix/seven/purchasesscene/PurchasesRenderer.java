/*
 * Draws the scene's tiled background, with corners faded along both X and Y.
 */
package com.soldatix.seven.purchasesscene;

import com.soldatix.seven.engine.RenderUtils;
import com.soldatix.seven.engine.TiledBackgroundRenderer;

public class PurchasesRenderer extends TiledBackgroundRenderer {
    public PurchasesRenderer() {
        super(RenderUtils.FadeCorners.FadeType.XY, 1f);
    }
}
