package com.soldatix.seven;

/** Handles the result of a finished purchase. */
public interface PurchaseFinishedListener {

    /**
     * Called once a purchase of productId ends, with success telling whether it went through.
     */
    public void purchaseFinished(String productId, boolean success);
}
