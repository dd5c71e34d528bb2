/*
 * Callback that reports whether the purchase of a given product finished successfully.
 */
package com.soldatix.seven.purchases;

public interface PurchaseFinishedListener {

    void purchaseFinished(String productId, boolean success);
}
