/*
 * Tiled background renderer for the help screen, with corner fading on both axes.
 */
package com.soldatix.seven.helpscreen;

import com.soldatix.seven.engine.RenderUtils;
import com.soldatix.seven.engine.TiledBackgroundRenderer;

public class HelpRenderer extends TiledBackgroundRenderer {
	public HelpRenderer() {
		super(RenderUtils.FadeCorners.FadeType.XY, 1f);
	}
}
