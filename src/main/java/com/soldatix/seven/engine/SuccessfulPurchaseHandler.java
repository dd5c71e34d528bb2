/*
 * On a purchase notification, marks the package named by the key's sku as purchased in
 * PurchasesStorage.
 */
package com.soldatix.seven.engine;

import com.soldatix.seven.purchases.PurchaseKey;
import com.soldatix.seven.purchases.PurchaseListener;
import com.soldatix.seven.purchasesscene.PurchasesStorage;

public class SuccessfulPurchaseHandler implements PurchaseListener {

    private final PurchasesStorage purchasesStorage;

    public SuccessfulPurchaseHandler(PurchasesStorage purchasesStorage) {
        this.purchasesStorage = purchasesStorage;
    }

    @Override
    public void onPurchaseDone(PurchaseKey key, boolean isSuccessful) {
        // An unsuccessful notification throws IllegalStateException, so this listener must only
        // receive successful purchase events.
        if (!isSuccessful) throw new IllegalStateException("It must be fired only on successful purchase");

        purchasesStorage.packagePurchased(key.sku);
    }
}
