/*
 * A touchable object that handles back and menu presses and can be closed.
 */
package com.soldatix.seven.engine;

public interface ModalObject extends Touchable {

	public void backButtonPressed();
	public void menuButtonPressed();
	public void close();

}
