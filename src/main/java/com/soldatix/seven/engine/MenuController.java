/*
 * Switches a menu on or off, reports that state, and asks it to show.
 */
package com.soldatix.seven.engine;

public interface MenuController {

	void setMenuEnabled(boolean enabled);
	boolean isMenuEnabled();

	public void showMenu();
}
