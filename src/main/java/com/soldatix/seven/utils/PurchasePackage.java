/*
 * Describes a purchasable item through a name key, image name, text key, price string and store
 * sku fixed at construction. Card keys are appended afterwards. The bought flag starts false and
 * changes only through setBought.
 */
package com.soldatix.seven.utils;

import java.util.ArrayList;
import java.util.List;

public class PurchasePackage {
    private String packageName;
    private String imageName;
    private List<String> cardKeys;
    private String price;
    private String sku;
    private String textKey;
    private boolean isBought;

    public PurchasePackage(String packageName, String imageName, String textKey, String price, String sku) {
        this.packageName = packageName;
        this.imageName = imageName;
        this.textKey = textKey;
        this.price = price;
        this.sku = sku;
        cardKeys = new ArrayList<>();
    }

    public void addCardKey(String key) {
        cardKeys.add(key);
    }

    /**
     * Returns the value passed as packageName.
     */
    public String getNameKey() {
        return packageName;
    }

    public String getImageName() {
        return imageName;
    }

    public String getTextKey() {
        return textKey;
    }

    public String getPrice() {
        return price;
    }

    public List<String> getCardKeys() {
        // Returns the live list; changes made through it bypass addCardKey.
        return cardKeys;
    }

    public String getSku() {
        return sku;
    }

    public boolean isBought() {
        return isBought;
    }

    /**
     * Only updates this object; nothing is persisted here.
     */
    public void setBought(boolean bought) {
        isBought = bought;
    }
}
