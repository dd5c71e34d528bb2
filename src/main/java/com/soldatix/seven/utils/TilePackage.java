/*
 * Immutable pair of a name key and an image name, both fixed at construction.
 */
package com.soldatix.seven.utils;

public class TilePackage {
	private final String nameKey;
	private final String imageName;
	
	public TilePackage(String nameKey, String imageName) {
		this.nameKey = nameKey;
		this.imageName = imageName;
	}
	
	public String getNameKey() {
		return nameKey;
	}

	public String getImageName() {
		return imageName;
	}
}
