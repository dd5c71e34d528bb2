package com.soldatix.seven.engine.graphiccontainers;

/** Provides the position of the camera center. */
public interface CameraHolder {
	/** X coordinate of the camera center. */
	float getCamCenterX();

	/** Y coordinate of the camera center. */
	float getCamCenterY();
}
