package com.soldatix.seven.gamescene;

import com.soldatix.seven.gamescene.objects.cards.Card;

/**
 * Anything that holds a card on screen and can hand it out, e.g. for the spelling-error report.
 */
public interface CardOwner {
    /**
     * The card on screen now, which a spelling-error report describes.
     */
    Card getCurrentCard();
}
