/*
 * Wraps a gdx-pay PurchaseManager for two entitlement offers and turns its asynchronous observer
 * callbacks into per-request results. A purchase request stores its callback and key and shows the
 * overlay's suspend indicator. It then buys at once or, if the store is not installed yet,
 * reinstalls and buys from handleInstall. The inner Listener ends each request by releasing the
 * indicator, calling the stored callback and clearing it. A non-null listener field marks a
 * request in progress, so only one purchase runs at a time, and restores follow the same
 * hold-and-release pattern with their own listener.
 */
package com.soldatix.seven.purchases;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.MainGame;

public class PurchaseController implements Disposable {
    private static final String TAG = "PurchaseController";

    /**
     * Receives all store callbacks; like config, it stays null when no PurchaseManager is given.
     */
    private PurchaseObserver storeListener;

    private final PurchaseManager purchaseManager;
    private PurchaseManagerConfig config;

    /**
     * Set by handleInstall and cleared by handleInstallError; handlePurchase checks it to choose
     * between buying now and reinstalling first.
     */
    private boolean isReady;

    /**
     * Key and callback of the purchase in progress; both are cleared together when it finishes.
     */
    private PurchaseKey purchaseKey;
    private PurchaseListener listener;
    private RestorePurchasesListener restoreListener;
    /**
     * Notified of every successful purchase, including ones that arrive with no request pending.
     */
    private PurchaseListener successfulPurchaseListener;

    private static final String GOOGLE_PUBLIC_KEY = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";

    public PurchaseController(PurchaseManager purchaseManager) {
        this.purchaseManager = purchaseManager;
        // With no manager the controller stays inert, and handlePurchase reports failure at once.
        if (purchaseManager == null) return;

        storeListener = new Listener();

        config = new PurchaseManagerConfig();
        addOffer(config, PurchaseKey.FIRST_PACK.sku);
        addOffer(config, PurchaseKey.SECOND_PACK.sku);
        config.addStoreParam("GooglePlay", GOOGLE_PUBLIC_KEY);

        setup();
    }

    @Override
    public void dispose() {
        PurchaseManager purchaseManager = this.purchaseManager;
        if (purchaseManager != null) {
            purchaseManager.dispose();
        }
    }

    // SETUP

    private Offer addOffer(PurchaseManagerConfig config, final String sku) {
        Offer offer = new Offer();
        offer.setType(OfferType.ENTITLEMENT);
        offer.setIdentifier(sku);
        config.addOffer(offer);
        return offer;
    }

    private void setup() {
        // Installation is asynchronous; its outcome arrives in Listener.handleInstall or
        // handleInstallError.
        purchaseManager.install(storeListener, config, false);
    }

    public void setSuccessfulPurchaseListener(PurchaseListener listener) {
        this.successfulPurchaseListener = listener;
    }

    public void restorePurchases(RestorePurchasesListener restorePurchasesListener) {
        this.restoreListener = restorePurchasesListener;

        MainGame.inst().getOverlay().suspendHold();
        purchaseManager.purchaseRestore();
    }

    public void handlePurchase(PurchaseKey purchaseKey, PurchaseListener callback) {
        if (purchaseManager == null) {
            callback.onPurchaseDone(purchaseKey, false);
            return;
        }
        // A second request while one is pending is rejected with a failure rather than overwriting
        // the stored callback.
        if (this.listener != null) {
            Gdx.app.error(TAG, "Previous transaction still in progress.");
            callback.onPurchaseDone(purchaseKey, false);
            return;
        }

        this.listener = callback;
        this.purchaseKey = purchaseKey;
        MainGame.inst().getOverlay().suspendHold();
        // Not ready: the request stays stored, and handleInstall starts the purchase once setup
        // succeeds.
        if (!isReady) {
            setup();
            return;
        }
        purchase();
    }

    private void purchase() {
        purchaseManager.purchase(purchaseKey.sku);
    }

    private void purchaseFailed() {
        // Without a pending request there is nothing to release or report, so the suspend
        // indicator is left alone.
        if (listener == null) {
            Gdx.app.debug(TAG, "Purchase failed without listener. Aborting.");
            return;
        }
        MainGame.inst().getOverlay().suspendRelease();
        listener.onPurchaseDone(purchaseKey, false);
        listener = null;
        purchaseKey = null;
    }

    // LISTENER

    private class Listener implements PurchaseObserver {

        @Override
        public void handleInstall() {
            Gdx.app.debug(TAG, "Install success");
            isReady = true;
            if (listener != null) {
                purchase();
            }
        }

        @Override
        public void handleInstallError(Throwable e) {
            isReady = false;
            Gdx.app.debug(TAG, "Install error." + e);
            if (listener != null) {
                purchaseFailed();
            }
        }

        @Override
        public void handleRestore(Transaction[] transactions) {
            if (restoreListener == null) {
                Gdx.app.debug(TAG, "Restore without listener.");
                return;
            }
            Gdx.app.debug(TAG, "Restored: " + transactions.length);

            MainGame.inst().getOverlay().suspendRelease();
            Array<String> restoredProducts = new Array<>();
            // Only transactions reported as purchased add their identifiers, so three transactions
            // with one not purchased yield two SKUs.
            for (int i = 0; i < transactions.length; i++) {
                Transaction trans = transactions[i];
                if (trans.isPurchased()) {
                    restoredProducts.add(trans.getIdentifier());
                }
            }

            restoreListener.purchasesRestored(restoredProducts);
        }

        @Override
        public void handleRestoreError(Throwable e) {
            if (restoreListener == null) {
                Gdx.app.debug(TAG, "Restore without listener.");
                return;
            }
            Gdx.app.debug(TAG, "Restore error." + e);

            MainGame.inst().getOverlay().suspendRelease();
            restoreListener.purchasesRestorationFailed();
        }

        @Override
        public void handlePurchase(Transaction transaction) {
            if (transaction != null) {
                if (transaction.getIdentifier() != null) {
                    // The key is taken from the transaction's SKU, so a purchase delivered without
                    // a pending request still reports which product it was.
                    purchaseKey = PurchaseKey.fromSku(transaction.getIdentifier());
                }
            }

            if (successfulPurchaseListener != null) {
                successfulPurchaseListener.onPurchaseDone(purchaseKey, true);
            }

            // TODO We can output somehow, that purchase happened silently
            if (listener == null) {
                // A purchase with no pending request has already gone to
                // successfulPurchaseListener, so it ends here without touching the overlay.
                Gdx.app.debug(TAG, "Purchase successful without listener. Aborting.");
                return;
            }

            MainGame.inst().getOverlay().suspendRelease();

            Gdx.app.log(TAG, "Purchase successful. " + purchaseKey);
            listener.onPurchaseDone(purchaseKey, true);
            listener = null;
            purchaseKey = null;
        }

        @Override
        public void handlePurchaseError(Throwable e) {
            Gdx.app.error(TAG, "Purchase error. " + purchaseKey + ". " + e);
            purchaseFailed();
        }

        @Override
        public void handlePurchaseCanceled() {
            Gdx.app.debug(TAG, "Purchase canceled");
            purchaseFailed();
        }
    }
}
