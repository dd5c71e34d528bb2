/*
 * Keeps a list of card sets, sets each one's opened flag from stored preferences on construction
 * and whenever asked, and builds a lookup from card key to the set that owns it.
 */
package com.soldatix.seven.purchasesscene;

import com.soldatix.seven.utils.CardSet;
import com.soldatix.seven.utils.PreferencesUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardSetStorage {
    private final List<CardSet> cardSets;

    public CardSetStorage(List<CardSet> cardSets) {
        this.cardSets = cardSets;

        refreshOpenStatus();
    }

    /**
     * Only the ID "custom_card_suggested" is handled; any other ID throws, so construction fails
     * if the list holds such a set.
     */
    public void refreshOpenStatus() {
        for (CardSet cardSet : cardSets) {
            if (cardSet.getId().equals("custom_card_suggested")) {
                cardSet.setOpened(PreferencesUtils.isCustomCardSuggested());
            } else {
                throw new IllegalStateException("Unhandled card set ID");
            }
        }
    }

    /**
     * A key listed by several sets maps to the last of them in list order.
     */
    public Map<String, CardSet> prepareCardKeyToSetMap() {
        Map<String, CardSet> map = new HashMap<String, CardSet>();
        for (CardSet cardSet : cardSets) {
            for (String cardKey : cardSet.getCardKeys()) {
                map.put(cardKey, cardSet);
            }
        }
        return map;
    }
}
