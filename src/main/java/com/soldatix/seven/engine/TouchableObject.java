/*
 * Touch-down, drag and touch-up callbacks in world coordinates, each returning a boolean.
 */
package com.soldatix.seven.engine;

public interface TouchableObject
{
    public boolean touchDown(float worldX, float worldY);

    public boolean touchDragged(float worldX, float worldY);

    public boolean touchUp(float worldX, float worldY);
}
