/*
 * Callback receiving a pack's purchase outcome: true on success, false otherwise.
 */
package com.soldatix.seven.purchases;

public interface PurchaseListener {
    void onPurchaseDone(PurchaseKey purchaseKey, boolean successful);
}
