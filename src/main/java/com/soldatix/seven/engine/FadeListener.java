package com.soldatix.seven.engine;

/**
 * Callbacks fired by a renderer at each edge of a fade transition.
 */
public interface FadeListener {
    /*
	 *  Call when fade in starts. To stop input and so on
	 */
	void onStartFadeIn();
	/*
	 * Call when fade in ends
	 */
	void onEndFadeIn();
	/*
	 * Call when fade out starts
	 */
	void onStartFadeOut();
	/*
	 * Call when fade out ends
	 */
	void onEndFadeOut();
}
