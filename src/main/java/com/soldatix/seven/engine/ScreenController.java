package com.soldatix.seven.engine;

/**
 * Lets logic ask its screen to close and name the action to run afterwards.
 */
public interface ScreenController {

    public void closeScene(SceneCloseAction closeAction);

}
