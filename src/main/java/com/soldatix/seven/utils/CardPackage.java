/*
 * Groups four card-description lists given at construction and returns the same list references
 * through getters, with no setters. A caller that changes a returned list changes the package's
 * contents.
 */
package com.soldatix.seven.utils;

import com.soldatix.seven.gamescene.CardDescription;

import java.util.List;

public class CardPackage {
    private List<CardDescription> originalCards;
    private List<CardDescription> hardcoreCards;
    private List<CardDescription> ultimateCards;
    private List<CardDescription> allCards;

    /**
     * Lists are stored as passed in, without copying; a null argument is accepted and returned as
     * null.
     */
    public CardPackage(List<CardDescription> originalCards, List<CardDescription> hardcoreCards, List<CardDescription> ultimateCards, List<CardDescription> allCards) {
        this.originalCards = originalCards;
        this.hardcoreCards = hardcoreCards;
        this.ultimateCards = ultimateCards;
        this.allCards = allCards;
    }

    public List<CardDescription> getOriginalCards() {
        return originalCards;
    }

    public List<CardDescription> getHardcoreCards() {
        return hardcoreCards;
    }

    public List<CardDescription> getUltimateCards() {
        return ultimateCards;
    }

    public List<CardDescription> getAllCards() {
        return allCards;
    }
}
