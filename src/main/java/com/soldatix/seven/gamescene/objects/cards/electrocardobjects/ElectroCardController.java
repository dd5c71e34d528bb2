/*
 * Lets a launch button ask its owner to start the card timer.
 */
package com.soldatix.seven.gamescene.objects.cards.electrocardobjects;

public interface ElectroCardController {
    void startTimer();
}
