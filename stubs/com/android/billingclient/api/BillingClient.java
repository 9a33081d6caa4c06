// Stand-in for Google Play Billing (a billing service, not served here): nobody pays.
// Connects at once; consumes answer later on the main thread; SKU details come from the
// catalogue.csv beside it; the purchase screen is the host's, and the one it has unless a test
// swaps it answers USER_CANCELED; no purchases are owned unless a test puts one in owned.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_DISCONNECTED = -1;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** The purchase screen a launched flow shows: it tells the client's listener the outcome. */
    public interface PurchaseScreen {
        void show(BillingClient client, SkuDetails sku);
    }

    /** Nobody pays: the screen is closed, and the listener hears USER_CANCELED. */
    public static final PurchaseScreen NOBODY_PAYS = new PurchaseScreen() {
        @Override
        public void show(BillingClient client, SkuDetails sku) {
            client.listener.onPurchasesUpdated(BillingResult.of(BillingResponseCode.USER_CANCELED, "nobody paid"), null);
        }
    };

    public static PurchaseScreen purchaseScreen = NOBODY_PAYS;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** The hook a host or test uses to deliver a purchase result. */
    public PurchasesUpdatedListener getPurchasesUpdatedListener() {
        return listener;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK, ""));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!ready) {
            responseListener.onSkuDetailsResponse(BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null);
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                BillingClient.class.getResourceAsStream("catalogue.csv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split(",");
                if (fields.length == 3 && params.skus.contains(fields[0])) {
                    found.add(new SkuDetails(fields[0], Long.parseLong(fields[1]), fields[2]));
                }
            }
        } catch (IOException e) {
            responseListener.onSkuDetailsResponse(BillingResult.of(6, e.toString()), null);
            return;
        }
        responseListener.onSkuDetailsResponse(BillingResult.of(BillingResponseCode.OK, ""), found);
    }

    public BillingResult launchBillingFlow(Activity activity, final BillingFlowParams params) {
        if (!ready) {
            return BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        final PurchaseScreen screen = purchaseScreen;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                screen.show(BillingClient.this, params.skuDetails);
            }
        });
        return BillingResult.of(BillingResponseCode.OK, "");
    }

    /** The user's purchases not yet consumed: none, unless a test adds one. */
    public static final List<Purchase> owned = new ArrayList<>();

    /** Answers later on the main thread; a connection ended by then fails the consume. */
    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    responseListener.onConsumeResponse(BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), params.getPurchaseToken());
                    return;
                }
                owned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.getPurchaseToken()));
                responseListener.onConsumeResponse(BillingResult.of(BillingResponseCode.OK, ""), params.getPurchaseToken());
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(BillingResult.of(BillingResponseCode.OK, ""), new ArrayList<Purchase>(owned));
    }
}
