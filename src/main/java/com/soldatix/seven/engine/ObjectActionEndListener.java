/*
 * Callback notified when an object's actions come to an end.
 */
package com.soldatix.seven.engine;

public interface ObjectActionEndListener {

	void onObjectActionsEnd();

}
