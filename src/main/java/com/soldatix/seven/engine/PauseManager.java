package com.soldatix.seven.engine;

import com.badlogic.gdx.utils.ObjectSet;

/**
 * Keyed pause holds: the game time is stopped while at least one key is held. Each key counts
 * once, so holding a key twice is undone by one release.
 */
public class PauseManager {
    private final ObjectSet<String> holds = new ObjectSet<>();

    public PauseManager() {
    }

    /**
     * Returns 0 while any hold is active, otherwise delta unchanged.
     */
    public float affect(float delta) {
        // Example: while "menu" is held, a 0.016 s frame advances the game by 0; after its
        // release, by 0.016.
        return holds.size > 0 ? 0f : delta;
    }

    /**
     * Keys compare by equals, so two owners using the same string share one hold.
     */
    public void holdPause(String key) {
        holds.add(key);
    }

    /**
     * Releasing a key that is not held does nothing.
     */
    public void releasePause(String key) {
        holds.remove(key);
    }

    public void releaseAll() {
        // Drops the holds of every owner, not only the caller's.
        holds.clear();
    }
}
