/*
 * Stand-in for Play billing's client. No store is reached and it answers unpaid: setup succeeds,
 * and a purchase flow ends "user cancelled" with no purchases unless a test's own call to
 * grantForTest has granted that product. Consuming a granted purchase answers OK, anything else
 * ITEM_NOT_OWNED. Answers come on a later turn of the main thread, as the store's do.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_NOT_OWNED = 8;

    public interface Listener {
        void onSetupFinished(int responseCode);

        void onPurchasesUpdated(int responseCode, List<h> purchases);

        void onConsumeResponse(String token, int responseCode);
    }

    private static final Set<String> granted = Collections.synchronizedSet(new HashSet<String>());
    private static final Map<String, String> owned = new ConcurrentHashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Listener listener;

    public BillingClient(Context context, Listener listener) {
        this.listener = listener;
    }

    /**
     * For tests only: the next purchase flow of this product is paid.
     */
    public static void grantForTest(String productId) {
        granted.add(productId);
    }

    public void startConnection() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSetupFinished(OK);
            }
        });
    }

    public void launchBillingFlow(Activity activity, final String productId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (granted.remove(productId)) {
                    String token = UUID.randomUUID().toString();
                    owned.put(token, productId);
                    listener.onPurchasesUpdated(OK, Collections.singletonList(new h(productId, token)));
                } else {
                    listener.onPurchasesUpdated(USER_CANCELED, null);
                }
            }
        });
    }

    public void consume(final String token) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(token, token != null && owned.remove(token) != null ? OK : ITEM_NOT_OWNED);
            }
        });
    }
}
