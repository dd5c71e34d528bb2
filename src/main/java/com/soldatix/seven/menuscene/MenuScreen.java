/*
 * Pairs a new renderer and logic, then gives the logic the renderer as its BackgroundController.
 */
package com.soldatix.seven.menuscene;

import com.soldatix.seven.engine.BaseScreen;

public class MenuScreen extends BaseScreen<MenuRenderer, MenuLogic> {

	public MenuScreen() {
        super(new MenuRenderer(), new MenuLogic());
        logic.setBackgroundController(renderer);
	}

}
