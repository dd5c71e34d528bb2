/*
 * Camera operations the logic uses to scroll and snap between side-by-side screens;
 * AchieveRenderer implements them.
 */
package com.soldatix.seven.achievescene;

import com.badlogic.gdx.math.Vector2;

public interface CameraController {

	void initialize(PagerController objController);

	float getCamWidth();

	float getCamHeight();

	void notifyScreenChanged(int currentScreen);

	void setCamPosition(float x, float y);

	Vector2 getCamPosition();

	void setCamPositionRelative(float x, float y);

	int getScreensAmount();

	void setScreensAmount(int screensAmount);

	void startDragging();

	void endDragging();

	void setScreen(int screenNum);

	int getCurrentScreen();

}
