package com.soldatix.seven.gamescene;

import com.badlogic.gdx.graphics.Color;
import com.soldatix.seven.utils.CardSet;
import com.soldatix.seven.utils.PreferencesUtils;
import com.soldatix.seven.utils.PurchasePackage;

/**
 * One card as read from cards.xml or from the crafted cards storage. The image name is the card's
 * unique key; the disabled and opened states live in the preferences under that key.
 */
public class CardDescription {
    private final String imageName;
    private final String textKey;
    /**
     * Relative draw chance in CardFactory. Weights 1 and 3 in one pool are drawn a quarter and
     * three quarters of the time. The weight must not be negative.
     */
    private final int weight;
    private final String extensionClass;
    /**
     * A non-null timer makes CardFactory build an ElectroCard, unless the extension already names
     * another card type.
     */
    private final Integer timer;
    private final String author;
    private final Color badgeColor;

    /**
     * Both stay null until set after construction.
     */
    private PurchasePackage purchasePackage;
    private CardSet cardSet;

    /**
     * @param timer null when the card has no timer
     */
    public CardDescription(String imageName, String textKey, int weight, String ext, Integer timer, String author) {
        this.imageName = imageName;
        this.textKey = textKey;
        this.weight = weight;
        this.extensionClass = ext;
        this.timer = timer;
        this.author = author;
        this.badgeColor = null;
    }

    /**
     * For crafted cards: the text key is the user's raw text.
     */
    public CardDescription(String imageName, String textKey, int weight, String ext, Color badgeColor) {
        this.imageName = imageName;
        this.textKey = textKey;
        this.weight = weight;
        this.extensionClass = ext;
        // Timer and author stay null, so the card type comes from the extension alone.
        this.timer = null;
        this.author = null;
        this.badgeColor = badgeColor;
    }

    public String getImageName() {
        return imageName;
    }

    public String getTextKey() {
        return textKey;
    }

    public int getWeight() {
        return weight;
    }

    public String getExtensionClass() {
        return extensionClass;
    }

    public Integer getTimer() {
        return timer;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * @return null for non-crafted cards
     */
    public Color getBadgeColor() {
        return badgeColor;
    }

    public PurchasePackage getPurchasePackage() {
        return purchasePackage;
    }

    public void setPurchasePackage(PurchasePackage purchasePackage) {
        this.purchasePackage = purchasePackage;
    }

    public CardSet getCardSet() {
        return cardSet;
    }

    public void setCardSet(CardSet cardSet) {
        this.cardSet = cardSet;
    }

    /**
     * Only the user's own disabling; an unbought package or a locked set does not count here.
     */
    public boolean isDisabled() {
        // Read from the preferences on every call. CardFactory reads it only in initialize, so a
        // change reaches its pools on the next rebuild.
        return PreferencesUtils.isCardDisabled(imageName);
    }

    public void setDisabled(boolean disabled) {
        PreferencesUtils.setCardDisabled(imageName, disabled);
    }

    public boolean isOpened() {
        // Only reads the preference; nothing here marks a card as opened.
        return PreferencesUtils.isCardOpened(imageName);
    }
}
