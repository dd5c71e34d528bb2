/*
 * Builds the renderer and logic together. The card factory is set up before the logic reads its
 * card lists, and the renderer gets its listener before logic.initialize triggers screen
 * notifications.
 */
package com.soldatix.seven.achievescene;

import com.soldatix.seven.MainGame;
import com.soldatix.seven.engine.BaseScreen;

public class AchieveScreen extends BaseScreen<AchieveRenderer, AchieveLogic> {
    public AchieveScreen() {
        super(new AchieveRenderer(), new AchieveLogic());

        MainGame.inst().initializeCardFactory();

        renderer.initialize(logic);
        logic.initialize(renderer);
    }

    @Override
    public void resume() {
        super.resume();
        renderer.redraw();
    }
}
