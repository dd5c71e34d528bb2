/*
 * Pairs a GameRenderer with a GameLogic for the given mode, ULTIMATE by default, and forwards
 * skipHelpDialog to that logic.
 */
package com.soldatix.seven.gamescene;

import com.soldatix.seven.engine.BaseScreen;
import com.soldatix.seven.engine.GameMode;

public class GameScreen extends BaseScreen<GameRenderer, GameLogic> {

    public GameScreen() {
        this(GameMode.ULTIMATE);
    }

    public GameScreen(GameMode mode) {
        super(new GameRenderer(), new GameLogic(mode));
    }

    public void skipHelpDialog() {
        logic.skipHelpDialog();
    }
}
