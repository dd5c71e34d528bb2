/*
 * Reacts to each drawn card by giving registered event managers first refusal, then running a "do
 * not rush" check and the hardcore, ultimate and card-craft unlock checks in that order. Unlock
 * flags are seeded from stored preferences in the constructor and re-read on every draw until they
 * turn true, so each unlock message fires at most once per instance. The rush check records the
 * gap since the previous draw in TimeKeeper and compares the sum of the last ten gaps against a
 * time limit. When a rush message is shown, the flag is stored in preferences.
 */
package com.soldatix.seven.gamescene.events;

import com.badlogic.gdx.utils.Array;
import com.soldatix.seven.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class GameNotifyManager {
    /**
     * Number of draw gaps kept, and the number of draws needed before the rush test can pass.
     */
    private static final int CALC_RANGE = 10;
    /**
     * Milliseconds: ten gaps summing under 45 seconds count as rushing.
     */
    private static final long TIME_LIMIT = 45000;

    private final GameNotifyListener notifyListener;
    private final Array<EventManager> eventManagers;

    private final TimeKeeper timeKeeper;
    private int cardsPlayed = 0;

    private boolean doNotRushShown;
    private boolean hardcoreOpened;
    private boolean ultimateOpened;
    private boolean craftOpened;

    public GameNotifyManager(GameNotifyListener notifyListener) {
        this.notifyListener = notifyListener;
        this.eventManagers = new Array<EventManager>();
        this.timeKeeper = new TimeKeeper(CALC_RANGE);

        doNotRushShown = PreferencesUtils.isDoNotRushShown();
        hardcoreOpened = PreferencesUtils.isHardcoreOpened();
        ultimateOpened = PreferencesUtils.isUltimateOpened();
        craftOpened = PreferencesUtils.isCardCraftOpened();
    }

    public void cardDrawn() {
        // Another events has a priority.
        for (int i = 0; i < eventManagers.size; i++) {
            // A true result also skips the rush timing, so the next recorded gap covers this draw
            // as well.
            if (eventManagers.get(i).cardDrawn()) return;
        }

        // A rush message ends this draw's handling, so any unlock message waits for a later draw.
        if (!doNotRushShown && checkDoNotRush()) return;
        if (!hardcoreOpened) checkHardcore();
        if (!ultimateOpened) checkUltimate();
        if (!craftOpened) checkSuggestion();
    }

    private void checkSuggestion() {
        // The assignment keeps the freshly read flag, so once it turns true this check stops
        // running and the message fires only on the draw where the change is first seen.
        if(craftOpened = PreferencesUtils.isCardCraftOpened()){
            // Card craft opening
            notifyListener.showSuggestionOpenedMsg();
        }
    }

    private void checkUltimate() {
        if(ultimateOpened = PreferencesUtils.isUltimateOpened()){
            // Ultimate mode opening
            notifyListener.showUltimateOpenedMsg();
        }
    }

    private void checkHardcore() {
        if(hardcoreOpened = PreferencesUtils.isHardcoreOpened()){
            // Hardcore mode opening
            notifyListener.showHardcoreOpenedMsg();
        }
    }

    private boolean checkDoNotRush() {
        timeKeeper.addTime();

        cardsPlayed++;
        if (cardsPlayed >= CALC_RANGE) {
            // Example: ten draws 4 s apart sum to 40000 ms, under 45000, so the message shows;
            // from the tenth draw on, the flag is re-evaluated on every draw.
            doNotRushShown = timeKeeper.getElapsedTime() < TIME_LIMIT;
        }
        // Show the 'do not rush' message if needed
        if (doNotRushShown) {
            notifyListener.showDoNotRushMsg();
            // Stored so later instances load true and skip the check entirely.
            PreferencesUtils.setDoNotRushShown();

            return true;
        }

        return false;
    }

    /**
     * Holds the most recent gaps between calls to addTime, newest at index 0, capped at capacity
     * entries.
     */
    private class TimeKeeper {
        private int capacity;
        private List<Long> timeContainer;
        private long lastTime;

        public TimeKeeper(int capacity) {
            this.capacity = capacity;

            this.timeContainer = new ArrayList<Long>();
            // The first gap is measured from construction, not from an earlier draw.
            this.lastTime = System.currentTimeMillis();
        }

        public void addTime() {
            long currentTime = System.currentTimeMillis();
            long time = currentTime - lastTime;
            lastTime = currentTime;

            addTimeToContainer(time);
        }

        private void addTimeToContainer(long time) {
            // When full, the oldest entry at the end is dropped before inserting, so the list
            // never exceeds capacity.
            if (timeContainer.size() == capacity) {
                timeContainer.remove(capacity - 1);
            }

            timeContainer.add(0, time);
        }

        public long getElapsedTime() {
            long time = 0;
            for (Long l : timeContainer) {
                time += l;
            }

            return time;
        }
    }
}
