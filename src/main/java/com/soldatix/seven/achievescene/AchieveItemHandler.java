/*
 * Lets an item pass its touch point and start camera dragging.
 */
package com.soldatix.seven.achievescene;

public interface AchieveItemHandler {

	void setLastTouchPosition(float x, float y);

	void startDragging();

}
