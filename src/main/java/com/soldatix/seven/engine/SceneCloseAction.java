/*
 * Callback that BaseScreen.onSceneClosing invokes after logic.onClosing when a scene closes.
 */
package com.soldatix.seven.engine;

public interface SceneCloseAction {
    public void closeAction();
}
