/*
 * Drives purchases through BillingManager as the game triggers them and checks the Unity messages
 * and analytics logs that follow. The game activity is set up before each test, and idle() lets
 * billing setup and purchase results run on the main looper before the checks.
 */
package com.belbera.sim.game.cash;

import com.android.billingclient.api.BillingClient;
import com.belbera.sim.game.cash.payment.billing.BillingManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Purchases as Unity makes them, through the game screen's BillingManager.
 */
public class PurchaseTest extends AppTestBase {
    private UnityPlayerActivity activity;

    @Before
    public void openGame() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @Test
    public void grantedPurchaseIsConsumedAndPaid() {
        idle();
        // Only a product granted first is paid; the success message names it, and the purchase is
        // then logged as consumed.
        BillingClient.grantForTest("coins_100");
        activity.mBillingManager.purchase("coins_100");
        idle();

        assertEquals("PaymentController(Clone).PaymentSuccess(coins_100)", unity().get(0));
        assertTrue(messages("Analytics").contains("iap,,"));
        assertTrue(messages("Analytics").contains("pay,coins_100,consume"));
    }

    @Test
    public void unpaidPurchaseFails() {
        idle();
        activity.mBillingManager.purchase("coins_100");
        idle();
        assertEquals("PaymentController(Clone).PaymentFailure()", unity().get(0));
        assertFalse(messages("Analytics").contains("iap,,"));
    }

    @Test
    public void purchaseBeforeBillingIsReadyFails() {
        // A manager made here has not finished connecting, so its first purchase fails at once,
        // before any looper tasks run; after idle() the same grant lets the retry succeed.
        BillingManager billing = new BillingManager(activity);
        BillingClient.grantForTest("coins_500");
        billing.purchase("coins_500");
        assertEquals("PaymentController(Clone).PaymentFailure()", unity().get(0));
        idle();
        billing.purchase("coins_500");
        idle();
        assertEquals("PaymentController(Clone).PaymentSuccess(coins_500)", unity().get(1));
    }
}
