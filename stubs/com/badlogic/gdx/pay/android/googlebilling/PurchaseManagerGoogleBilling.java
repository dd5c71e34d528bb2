package com.badlogic.gdx.pay.android.googlebilling;

import android.app.Activity;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stands in for Google Play billing (artifact gdx-pay-android-googlebilling), which can't be had
 * here. It is a plain store that never takes money: install reports ready, every purchase answers
 * unpaid (handlePurchaseError) and restore reports no purchase. Only a test's own call to
 * {@link #setAnswerPaid(boolean)} makes it answer paid; nothing in the game sets it.
 * Callbacks are made at once, on the calling thread.
 */
public class PurchaseManagerGoogleBilling implements PurchaseManager {

    private PurchaseObserver observer;
    private boolean installed;
    private boolean answerPaid;
    /**
     * Identifiers bought while answerPaid was set; restore reports them.
     */
    private final List<String> bought = new ArrayList<>();

    /**
     * The activity is not used and may be null.
     */
    public PurchaseManagerGoogleBilling(Activity activity) {
    }

    /**
     * For tests only: when set, purchase reports a paid transaction for the identifier and restore
     * reports the identifiers bought so far. Default false.
     */
    public synchronized void setAnswerPaid(boolean answerPaid) {
        this.answerPaid = answerPaid;
    }

    @Override
    public String storeName() {
        return PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE;
    }

    /**
     * Ignores config and autoFetchInformation and reports the store ready.
     */
    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        installed = true;
        observer.handleInstall();
    }

    @Override
    public boolean installed() {
        return installed;
    }

    @Override
    public void dispose() {
        observer = null;
        installed = false;
    }

    @Override
    public void purchase(String identifier) {
        PurchaseObserver observer = this.observer;
        if (observer == null) return;
        Transaction transaction = null;
        synchronized (this) {
            if (answerPaid) {
                if (!bought.contains(identifier)) bought.add(identifier);
                transaction = transaction(identifier);
            }
        }
        if (transaction != null) observer.handlePurchase(transaction);
        else observer.handlePurchaseError(new IllegalStateException("Billing is not available: " + identifier + " not bought"));
    }

    @Override
    public void purchaseRestore() {
        PurchaseObserver observer = this.observer;
        if (observer == null) return;
        Transaction[] transactions;
        synchronized (this) {
            transactions = new Transaction[answerPaid ? bought.size() : 0];
            for (int i = 0; i < transactions.length; i++) transactions[i] = transaction(bought.get(i));
        }
        observer.handleRestore(transactions);
    }

    @Override
    public Information getInformation(String identifier) {
        // Always UNAVAILABLE in this stub, even for offers named in the config, unlike the gdx-pay
        // Google billing manager, which returns the product details it fetched from the store.
        return Information.UNAVAILABLE;
    }

    private Transaction transaction(String identifier) {
        Transaction transaction = new Transaction();
        transaction.setIdentifier(identifier);
        transaction.setStoreName(storeName());
        transaction.setPurchaseTime(new Date());
        return transaction;
    }
}
