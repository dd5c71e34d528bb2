/*
 * Builds the help screen's logic by creating a title panel and a scrollable text area beneath it,
 * then registering both as drawable objects; pressing back closes the screen and passes it a
 * ShowMenuScreen.
 */
package com.soldatix.seven.helpscreen;

import com.soldatix.seven.engine.BaseLogic;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.helpscreen.objects.HelpTitlePanel;
import com.soldatix.seven.helpscreen.objects.TextController.TextController;

public class HelpLogic extends BaseLogic {
	private HelpTitlePanel titlePanel;

	public HelpLogic() {
		super();

		titlePanel = new HelpTitlePanel();
		// The top edge (TextController uses origin 0,1) sits at the title panel's bottom, and the
		// height spans the rest of the canvas below the title.
		TextController textController = new TextController(
				0, BaseRenderer.C_HEIGHT - titlePanel.getHeight(),
				3, BaseRenderer.C_HEIGHT - titlePanel.getHeight());

		drawableObjects.add(titlePanel);
		drawableObjects.add(textController);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		close(new ShowMenuScreen());
	}
}
