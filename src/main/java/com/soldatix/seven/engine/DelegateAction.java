/*
 * Callback with no arguments and no result, run when a caller fires it.
 */
package com.soldatix.seven.engine;

public interface DelegateAction {
	public void run();
}
