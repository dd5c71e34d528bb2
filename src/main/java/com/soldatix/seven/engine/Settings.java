/*
 * Global mutable settings in static fields; BackgroundTile picks the background texture in
 * RenderUtils.
 */
package com.soldatix.seven.engine;

public class Settings {

    public static boolean IsSoundOn;

    public static String BackgroundTile;

    public static int AchieveScreenNum = 0;

}
