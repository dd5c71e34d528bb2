/*
 * Checks that PauseManager turns a frame time into zero while any named hold is active and passes
 * it through unchanged otherwise. Holds are kept per string key, so time runs again only once
 * every held key has been released.
 */
package com.soldatix.seven.engine;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PauseManagerTest {

    private final PauseManager pauseManager = new PauseManager();

    @Test
    public void holdsStopTimeUntilEveryKeyIsReleased() {
        assertEquals(0.5f, pauseManager.affect(0.5f), 0f);

        pauseManager.holdPause("overlay_scene");
        pauseManager.holdPause("other");
        assertEquals(0f, pauseManager.affect(0.5f), 0f);

        pauseManager.releasePause("overlay_scene");
        assertEquals(0f, pauseManager.affect(0.5f), 0f);

        // Releasing a key that is not held changes nothing.
        pauseManager.releasePause("never_held");
        assertEquals(0f, pauseManager.affect(0.5f), 0f);

        pauseManager.releasePause("other");
        assertEquals(0.5f, pauseManager.affect(0.5f), 0f);

        // A second release of a key that was already released is a no-op, so the full frame time
        // still comes back.
        pauseManager.releasePause("other");
        assertEquals(0.5f, pauseManager.affect(0.5f), 0f);
    }

    @Test
    public void releaseAllEndsEveryHold() {
        pauseManager.holdPause("a");
        pauseManager.holdPause("b");
        pauseManager.releaseAll();
        assertEquals(0.25f, pauseManager.affect(0.25f), 0f);
    }
}
