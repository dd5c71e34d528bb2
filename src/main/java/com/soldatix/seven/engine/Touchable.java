package com.soldatix.seven.engine;

/**
 * Interface to perform basic touch event callbacks.
 */
public interface Touchable {
    /**
     * See {@link InputAdapter#touchDown(int, int, int, int)}
     * @param x x coordinate in metric dimension (per camera viewport)
     * @param y y coordinate in metric dimension (per camera viewport)
     * @return if the input was processed, otherwise return false
     */
    boolean touchDown(float x, float y);

    /**
     * See {@link InputAdapter#touchUp(int, int, int, int)}
     * @param x x coordinate in metric dimension (per camera viewport)
     * @param y y coordinate in metric dimension (per camera viewport)
     * @return if the input was processed, otherwise return false
     */
    boolean touchUp(float x, float y);

    /**
     * See {@link InputAdapter#touchDragged(int, int, int)}
     * @param x x coordinate in metric dimension (per camera viewport)
     * @param y y coordinate in metric dimension (per camera viewport)
     * @return if the input was processed, otherwise return false
     */
    boolean touchDragged(float x, float y);

    /**
     * @return if some of the input callback is applicable
     */
    boolean isTouchable();
}
