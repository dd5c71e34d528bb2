/*
 * Static holder for the tile package list, set by initialize and returned by getTilePackages.
 * checkTileExists scans for a package whose image name equals the given name. It throws if
 * initialize was never called (or was given null) and returns false for a null name.
 */
package com.soldatix.seven.menuscene;

import com.soldatix.seven.utils.TilePackage;

import java.util.List;

public class TilesStorage {
    private static List<TilePackage> tilePackages;

    public static void initialize(List<TilePackage> tilePackages) {
        TilesStorage.tilePackages = tilePackages;
    }

    public static List<TilePackage> getTilePackages() {
        return tilePackages;
    }

    public static boolean checkTileExists(String imageName) {
        if (tilePackages == null) throw new IllegalStateException("tilePackages is null (not initialized?");
        if (imageName == null) return false;

        for (TilePackage tilePackage: tilePackages) {
            if (tilePackage.getImageName().equals(imageName)) {
                return true;
            }
        }
        return false;
    }

}
