/*
 * Holds the purchase packages and their bought flags. On construction it loads the flags from
 * preferences. It updates them when a package is bought or when the purchase controller reports
 * restored purchases. One pending restore callback is kept and run once when the controller
 * answers, whether the restore worked or failed. It also builds a map from card key to package.
 */
package com.soldatix.seven.purchasesscene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.soldatix.seven.MainGame;
import com.soldatix.seven.purchases.RestorePurchasesListener;
import com.soldatix.seven.utils.PreferencesUtils;
import com.soldatix.seven.utils.PurchasePackage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchasesStorage implements RestorePurchasesListener {

    private static final String TAG = "PurchasesStorage";
    private List<PurchasePackage> purchasePackages;

    private Runnable onRestoreListener;

    public PurchasesStorage(List<PurchasePackage> purchasePackages) {
        this.purchasePackages = purchasePackages;

        retrieveStatusLocally();
    }

    // ===========================================================
    // Methods
    // ===========================================================

    public void restorePurchases(Runnable callback) {
        // A new request replaces a still-pending callback after only logging it, so the earlier
        // callback is never run.
        if (onRestoreListener != null) {
            Gdx.app.debug(TAG, "Previous transaction still in progress");
        }
        this.onRestoreListener = callback;

        // This storage passes itself as the listener, so the controller answers through
        // purchasesRestored or purchasesRestorationFailed.
        MainGame.inst().getPurchaseController().restorePurchases(this);
    }

    public void packagePurchased(String pkg) {
        for (PurchasePackage pp : purchasePackages) {
            if (pp.getSku().equals(pkg)) {
                pp.setBought(true);
                // Every package with a matching SKU is marked bought and saved.
                PreferencesUtils.writePurchaseState(pkg);
            }
        }


        // The card factory is rebuilt even when no SKU matched.
        MainGame.inst().initializeCardFactory();
    }

    // ===========================================================
    // Getters
    // ===========================================================

    public List<PurchasePackage> getPurchasePackages() {
        return purchasePackages;
    }

    public Map<String, PurchasePackage> getPurchaseCardStatus() {
        Map<String, PurchasePackage> result = new HashMap<String, PurchasePackage>();

        for (PurchasePackage pp : purchasePackages) {
            for (String key : pp.getCardKeys()) {
                // A card key listed by several packages maps to the last of them.
                result.put(key, pp);
            }
        }
        return result;
    }

    // ===========================================================
    // Methods
    // ===========================================================

    public void retrieveStatusLocally() {
        for (PurchasePackage pp : purchasePackages) {
            pp.setBought(PreferencesUtils.getPurchaseState(pp.getSku()));
        }
    }

    // ===========================================================
    // Implementation of the interface
    // ===========================================================

    @Override
    public void purchasesRestored(Array<String> restoredSkus) {
        for (PurchasePackage pp : purchasePackages) {
            String sku = pp.getSku();

            // Passing false makes the lookup compare with equals rather than by identity.
            boolean purchased = restoredSkus.contains(sku, false);
            if (purchased) {
                // Saved state is only written for restored SKUs; packages not in the list are set
                // to not bought in memory, and their saved state is not touched here.
                PreferencesUtils.writePurchaseState(sku);
            }
            pp.setBought(purchased);
        }

        notifyOnRestoreListener();
    }

    @Override
    public void purchasesRestorationFailed() {
        // The callback still runs on failure, so the scene can refresh from the current flags.
        notifyOnRestoreListener();
    }

    // ===========================================================
    // Helpers
    // ===========================================================

    private void notifyOnRestoreListener() {
        if (onRestoreListener != null) {
            // Cleared after running, so a later report without a new request calls nothing.
            onRestoreListener.run();
            onRestoreListener = null;
        }
    }
}
