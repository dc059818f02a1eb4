/*
 * Pairs a PurchaseResultHandler with a BillingClientManager that reports to it, and lets purchases
 * through only after billing is ready.
 */
package com.belbera.sim.game.cash.payment.billing;

import android.app.Activity;

import com.belbera.sim.game.cash.PurchaseResultHandler;
import com.belbera.sim.game.cash.analytics.AnalyticsHelper;

/**
 * What Unity buys through: purchase(productId) once billing is ready; the outcome reaches Unity
 * through PurchaseResultHandler.
 */
public class BillingManager {
    private final PurchaseResultHandler purchaseResultHandler;
    private final BillingClientManager billingClientManager;
    /**
     * False until notifyBillingManagerReady is called; nothing in this class sets it, so the ready
     * signal must come from outside.
     */
    private boolean billingReady;

    public BillingManager(Activity activity) {
        purchaseResultHandler = new PurchaseResultHandler(this);
        billingClientManager = new BillingClientManager(activity, purchaseResultHandler);
    }

    public void notifyBillingManagerReady() {
        billingReady = true;
    }

    public void purchase(String productId) {
        if (!billingReady) {
            // Before billing is ready, a purchase fails at once and never reaches the billing
            // client.
            purchaseResultHandler.notifyPaymentFailure();
            return;
        }
        // Marked pending before the flow starts, because the result only arrives later through the
        // listener callbacks.
        purchaseResultHandler.markPaymentPending();
        billingClientManager.launchPurchaseFlow(productId);
    }

    public BillingClientManager getBillingManager() {
        return billingClientManager;
    }

    public void onPurchaseSuccess(String productId) {
        AnalyticsHelper.sendEvent("pay", productId, "success");
    }
}
