/*
 * Owns one BillingClient bound to an activity and acts as its listener, turning client callbacks
 * into BillingUpdateListener calls. The constructor starts the connection, so a setup answer can
 * arrive at any time after construction. launchPurchaseFlow and consume go straight to the client,
 * and their answers come back through onPurchasesUpdated and onConsumeResponse.
 */
package com.belbera.sim.game.cash.payment.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.h;

import java.util.List;

/**
 * Connects the billing client, launches purchase flows and consumes purchases, reporting each
 * answer to its listener.
 */
public class BillingClientManager implements BillingClient.Listener {
    public interface BillingUpdateListener {
        void onBillingReady();

        void onConsumeFinished(String token, int result);

        void onPurchasesUpdated(List<h> purchases);
    }

    private final Activity activity;
    private final BillingUpdateListener listener;
    private final BillingClient billingClient;

    public BillingClientManager(Activity activity, BillingUpdateListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.billingClient = new BillingClient(activity, this);
        billingClient.startConnection();
    }

    public void launchPurchaseFlow(String productId) {
        billingClient.launchBillingFlow(activity, productId);
    }

    public void consume(String token) {
        billingClient.consume(token);
    }

    @Override
    public void onSetupFinished(int responseCode) {
        // Only OK reaches the listener; any other setup code is dropped, so the listener is never
        // told that setup failed.
        if (responseCode == BillingClient.OK) {
            listener.onBillingReady();
        }
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<h> purchases) {
        // A code other than OK becomes null, so the listener must check for null to tell an error
        // from a result list.
        listener.onPurchasesUpdated(responseCode == BillingClient.OK ? purchases : null);
    }

    @Override
    public void onConsumeResponse(String token, int responseCode) {
        // The code is passed on unchanged, so the listener decides what counts as success.
        listener.onConsumeFinished(token, responseCode);
    }
}
