/*
 * Pairs a fixed id and description key with a list of card keys that grows through addCardKey,
 * plus an opened flag that starts false.
 */
package com.soldatix.seven.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the keys of the cards registered for the set
 */

public class CardSet {
    private final String descriptionKey;
    private final String id;
    private final List<String> cardKeys;
    private boolean opened = false;

    public CardSet(String id, String descriptionKey) {
        this.id = id;
        this.descriptionKey = descriptionKey;
        cardKeys = new ArrayList<>();
    }

    public String getId() {
        return id;
    }

    public String getDescriptionKey() {
        return descriptionKey;
    }

    /**
     * Returns the live list, so changes made through it bypass addCardKey.
     */
    public List<String> getCardKeys() {
        return cardKeys;
    }

    public void addCardKey(String key) {
        // Duplicate keys are appended again; no check is made.
        cardKeys.add(key);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }
}
