/*
 * Title panel showing the "help_title" resource, anchored by its top-left corner to the top edge
 * of the canvas.
 */
package com.soldatix.seven.helpscreen.objects;

import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.controls.TitlePanel;

public class HelpTitlePanel extends TitlePanel {

	public HelpTitlePanel() {
		super("help_title");
		setOrigin(0,1);
		setPosition(0, BaseRenderer.C_HEIGHT);
	}
}
