/*
 * Builds the help screen from the help renderer and the help logic.
 */
package com.soldatix.seven.helpscreen;

import com.soldatix.seven.engine.BaseScreen;

public class HelpScreen extends BaseScreen {
	public HelpScreen() {
		super(new HelpRenderer(), new HelpLogic());
	}
}
