/*
 * Lets the renderer hand over its camera and report screen changes.
 */
package com.soldatix.seven.achievescene;

public interface PagerController {

	void initialize(CameraController camController);

	void onCurrentScreenChanged(int currentScreen);

}
