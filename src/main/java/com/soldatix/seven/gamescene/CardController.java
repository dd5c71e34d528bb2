package com.soldatix.seven.gamescene;

import com.soldatix.seven.engine.ObjectsManager;
import com.soldatix.seven.gamescene.objects.cards.Card;
import com.soldatix.seven.gamescene.objects.cards.ElectroCard;

/**
 * The game scene's card flow as the cards see it: draw the next card, switch the current one,
 * enable "previous card", delete old cards and show or hide the electro-timer starter.
 */
public interface CardController extends CardOwner, ObjectsManager {
    Card drawNextCard();

    void setCurrentCard(Card card);

    /**
     * Only turns the option on; this interface has no call to turn it off.
     */
    void setPreviousCardAvailable();

    void showElectroStarter(ElectroCard electroCard);

    /**
     * Counterpart of showElectroStarter.
     */
    void hideElectroStarter();
}
