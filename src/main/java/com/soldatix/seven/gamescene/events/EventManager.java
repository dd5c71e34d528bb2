/*
 * Hook run on each drawn card; returning true claims the draw.
 */
package com.soldatix.seven.gamescene.events;

public interface EventManager {
	boolean cardDrawn();
}
