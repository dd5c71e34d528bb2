/*
 * Enumerates the two purchasable packs and their store SKUs; PurchaseController registers these as
 * offers and maps transactions back to them.
 */
package com.soldatix.seven.purchases;

public enum PurchaseKey {
    FIRST_PACK("firstadvent"),
    SECOND_PACK("secondbreath"),
    ;
    public final String sku;

    PurchaseKey(String sku) {
        this.sku = sku;
    }

    public static PurchaseKey fromSku(String sku) {
        switch (sku) {
            case "firstadvent":
                return FIRST_PACK;
            case "secondbreath":
                return SECOND_PACK;
            default:
                // An SKU outside the two known packs throws instead of returning null.
                throw new IllegalStateException("Wrong sku: " + sku);
        }
    }
}
