/*
 * Contract for objects that advance their state by an elapsed time delta.
 */
package com.soldatix.seven.engine;

public interface Updatable {
	void update(float delta);
}
