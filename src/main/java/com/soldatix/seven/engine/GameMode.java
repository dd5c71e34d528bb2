/*
 * Lists the three game modes: original, hardcore and ultimate.
 */
package com.soldatix.seven.engine;

public enum GameMode {
	ORIGINAL,
	HARDCORE,
	ULTIMATE
}
