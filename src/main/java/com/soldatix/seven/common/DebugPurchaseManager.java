/*
 * Offline PurchaseManager that reports every store action to the observer straight away without
 * contacting any store. install must be called first, because it stores the observer that purchase
 * and purchaseRestore later call. Calling them earlier would dereference a null observer.
 */
package com.soldatix.seven.common;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

/**
 * Used only for debugging purpose.
 */
public class DebugPurchaseManager implements PurchaseManager {

    private PurchaseObserver observer;

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        // The observer learns of a completed install in the same call.
        observer.handleInstall();
    }

    @Override
    public void dispose() {

    }

    @Override
    public boolean installed() {
        // Reports installed even before install has been called.
        return true;
    }

    @Override
    public String storeName() {
        return "DEBUG";
    }

    @Override
    public void purchase(String identifier) {
        // Each purchase succeeds at once with a transaction that carries only the requested
        // identifier.
        Transaction transaction = new Transaction();
        transaction.setIdentifier(identifier);
        observer.handlePurchase(transaction);
    }

    @Override
    public void purchaseRestore() {
        // Restore always reports an empty set of previous purchases.
        observer.handleRestore(new Transaction[0]);
    }

    @Override
    public Information getInformation(String identifier) {
        // No product details are available, so callers always get null here.
        return null;
    }
}
