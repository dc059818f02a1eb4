/*
 * Bridges billing callbacks to the game. Purchases reported by the billing layer are recorded by
 * token and consumed; when a consume succeeds, the recorded product is reported to BillingManager,
 * analytics and the Unity PaymentController. The paymentPending flag, set by markPaymentPending,
 * decides whether an empty purchase update counts as a failure and whether a success reaches
 * Unity. Every success or failure clears the flag.
 */
package com.belbera.sim.game.cash;

import com.android.billingclient.api.h;
import com.belbera.sim.game.cash.analytics.AnalyticsHelper;
import com.belbera.sim.game.cash.payment.billing.BillingClientManager;
import com.belbera.sim.game.cash.payment.billing.BillingManager;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.List;

public class PurchaseResultHandler implements BillingClientManager.BillingUpdateListener {
    private BillingManager billingManager;
    private boolean paymentPending;

    public PurchaseResultHandler( BillingManager billingManager ) {
        this.billingManager = billingManager;
    }

    @Override
    public void onBillingReady() {
        billingManager.notifyBillingManagerReady();
    }

    /**
     * Maps each consume token to the value stored with it in onPurchasesUpdated. The map is
     * created lazily and its entries are never removed.
     */
    private HashMap<String, String> orderIds;

    @Override
    public void onConsumeFinished( String token, int result ) {
        // 0 means the consume succeeded
        if ( result == 0 && orderIds != null ) {
            String productId = orderIds.get( token );
            if ( productId != null ) {
                handlePurchaseSuccess( productId );
                return;
            }
        }
        notifyPaymentFailure();
    }

    @Override
    public void onPurchasesUpdated( List<h> purchases ) {
        if ( null == purchases || purchases.size() == 0 ) {
            // if purchased item is null
            if ( paymentPending ) {
                // if  the response is for current payment
                notifyPaymentFailure();
            }
            return;
        }

        for ( h iter : purchases ) {
            String productId = iter.a();
            String token = iter.b();
            if ( null == orderIds ) {
                orderIds = new HashMap<String, String>();
            }
            orderIds.put( token, productId );

            // onConsumeFinished looks this token up in orderIds, so the put must come before this
            // call.
            billingManager.getBillingManager().consume( token );
        }
    }

    public void markPaymentPending() {
        paymentPending = true;
    }

    public void clearPaymentPending() {
        paymentPending = false;
    }

    private void handlePurchaseSuccess( String productId ) {
        notifyPaymentSuccess( productId );
        billingManager.onPurchaseSuccess( productId );
        UnityPlayerActivity.logEvent( "iap" );
    }

    private void notifyPaymentSuccess( String productId ) {
        // Unity and analytics hear of a success only while a payment is pending, while
        // BillingManager is told in every case.
        if ( paymentPending ) {
            AnalyticsHelper.sendRealTimeEvents( "pay", productId, "consume" );
            UnityPlayer.UnitySendMessage( "PaymentController(Clone)", "PaymentSuccess", productId );
        }
        clearPaymentPending();
    }

    public void notifyPaymentFailure() {
        UnityPlayer.UnitySendMessage( "PaymentController(Clone)", "PaymentFailure", "" );
        clearPaymentPending();
    }
}
