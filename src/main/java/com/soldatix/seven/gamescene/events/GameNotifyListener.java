/*
 * Receives the four one-off notices that GameNotifyManager raises during play.
 */
package com.soldatix.seven.gamescene.events;

public interface GameNotifyListener {
    void showDoNotRushMsg();

    void showHardcoreOpenedMsg();

    void showUltimateOpenedMsg();

    void showSuggestionOpenedMsg();
}
