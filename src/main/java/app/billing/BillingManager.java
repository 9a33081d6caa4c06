/*
 * Keeps in-app purchases consumed and their stored orders confirmed with the server, using the
 * Play Billing client. Construction builds the client, but only when the billing library class is
 * present, then connects and queries in-app purchases. Each purchase found by that query or pushed
 * by the update listener goes through handlePurchases. That method consumes it once, then re-sends
 * every order kept in PrefsStore to the order-confirm endpoint. The connected flag, billingClient,
 * the consumed-token set and the pending-consume counter are shared by all callbacks. The last
 * consume answer closes the connection and nulls the client.
 */
package app.billing;

import app.network.ApiEndpoints;
import app.network.HttpClient;
import app.response.ActionResponse;
import app.sdk.util.PrefsStore;

import ai.infinity.game.api.TGameSDK;
import ai.infinity.game.api.result.TGResult;

import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingManager {

    /**
     * Written only by connect()'s listener: true after an OK setup, false when the service drops;
     * runWhenConnected reads it to choose between running a task now and connecting first.
     */
    public boolean connected;
    /**
     * Built once in initialize(). disconnect() sets it to null, and from then on consume, query,
     * connect and onPurchasesResult do nothing, because each of them checks for null.
     */
    public BillingClient billingClient;

    public List<Purchase> purchases = new ArrayList<>();

    /**
     * Tokens already passed to consumePurchase, created on first use, so a purchase seen both by
     * the listener and by a query is consumed only once.
     */
    public Set<String> consumedTokens;

    /** Consumes started and not yet answered; the last answer closes the connection. */
    public int pendingConsumes;

    public BillingManager() {
        initialize();
    }

    public void initialize() {
        try {
            // Probes for the billing library; if it is absent, billingClient stays null and every
            // later method returns early.
            Class.forName("com.android.billingclient.api.BillingClient");
        } catch (ClassNotFoundException e) {
            return;
        }

        if (billingClient == null) {
            // Built with the SDK's application context; purchase updates from Play are routed into
            // handlePurchases with the same path as query results.
            billingClient = BillingClient.newBuilder(TGameSDK.application)
                    .setListener(new PurchasesUpdatedListener() {
                        @Override
                        public void onPurchasesUpdated(BillingResult billingResult,
                                                       List<Purchase> list) {
                            handlePurchases(billingResult, list);
                        }
                    }).enablePendingPurchases().build();
        }

        // The query runs only after an OK setup; a failed setup leaves purchases unqueried until
        // something else connects.
        connect(new Runnable() {
            @Override
            public void run() {
                queryPurchases();
            }
        });
    }

    /**
     * Only an OK result leads to any action. Every purchase is consumed, then each stored order is
     * re-sent, then the connection is closed once no consume is still waiting for its answer.
     */
    public void handlePurchases(BillingResult billingResult,
                                List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : purchases) {
                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .setDeveloperPayload(purchase.getDeveloperPayload())
                        .build();
                consumePurchase(consumeParams);
            }

            PrefsStore store = new PrefsStore();
            // Stored orders are re-sent on every OK result, whether or not they match the
            // purchases in the list, so an unconfirmed order is retried each time.
            String[] orders = store.getOrderList();
            if (orders != null && orders.length > 0) {
                for (int i = 0; i < orders.length; i++) {
                    String order = orders[i];
                    if (TextUtils.isEmpty(order))
                        continue;
                    // A stored order is slash-separated; "A/B/C/D" gives orderId A, status B,
                    // orderRef C, orderToken D, extra fields are ignored, and entries with fewer
                    // than four fields are skipped.
                    String[] fields = order.split("/");
                    if (fields == null || fields.length <= 3)
                        continue;

                    sendOrderStatus(fields[0], fields[1], fields[2], fields[3]);
                }
            }

            // Consumes run at once when already connected, so they have raised pendingConsumes by
            // here and block this close. Consumes that wait for a new connection are not counted
            // yet.
            if (pendingConsumes == 0) {
                disconnect();
            }
        }
    }

    public void consumePurchase(final ConsumeParams consumeParams) {
        // The first call creates the set and falls through to record the token; later calls with a
        // token already recorded return at once.
        if (consumedTokens == null) {
            consumedTokens = new HashSet<>();
        } else if (consumedTokens.contains(consumeParams.getPurchaseToken())) {
            return;
        }

        // The token is recorded before the consume is attempted, so a consume that fails or never
        // runs is not retried through this method.
        consumedTokens.add(consumeParams.getPurchaseToken());

        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                if (billingClient != null) {
                    // Raised before consumeAsync so that the matching decrement in the answer
                    // keeps the count balanced.
                    pendingConsumes++;
                    billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                            // Any answer, success or failure, counts down; the answer that reaches
                            // zero closes the connection.
                            if (--pendingConsumes == 0) {
                                disconnect();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * queryPurchases on this client type returns its result directly, and that result is handed to
     * onPurchasesResult inside the connected task.
     */
    public void queryPurchases() {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                if (billingClient != null) {
                    onPurchasesResult(billingClient
                            .queryPurchases(BillingClient.SkuType.INAPP));
                }
            }
        });
    }

    /**
     * Only an OK code acts. The list is passed on inside a freshly built OK BillingResult, so
     * handlePurchases takes its consume-and-resend path; other codes fall through the switch with
     * no effect.
     */
    public final void onPurchasesResult(final Purchase.PurchasesResult result) {
        if (billingClient == null) {
            return;
        }

        int response = result.getResponseCode();
        switch (response) {
            case BillingClient.BillingResponseCode.OK:
                purchases.clear();
                List<Purchase> purchasesList = result.getPurchasesList();
                handlePurchases(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), purchasesList);
        }
    }

    /**
     * When not connected, the task runs only after connect() gets an OK setup; a failed setup or a
     * null client drops it.
     */
    public final void runWhenConnected(Runnable runnable) {
        if (connected) {
            runnable.run();
        } else {
            connect(runnable);
        }
    }

    /**
     * Posts the order status to the confirm endpoint and leaves out orderRef and orderToken when
     * they are empty. A parsed reply with code 0 removes the stored order. An unparseable reply,
     * another code or a transport failure keeps it, so it is sent again on the next OK result.
     */
    public void sendOrderStatus(final String orderId, String status, String orderRef, String orderToken) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("status", status);

        if (!TextUtils.isEmpty(orderRef))
            params.put("orderRef", orderRef);

        if (!TextUtils.isEmpty(orderToken))
            params.put("orderToken", orderToken);

        new HttpClient().request(ApiEndpoints.orderConfirmUrl(), params, new HttpClient.ApiCallback() {
            @Override
            public void requestSuccess(String response) {
                ActionResponse res = ActionResponse.parse(response);
                if (res == null)
                    return;

                if (res.getCode() == 0) {
                    new PrefsStore().removeOrderById(orderId);
                }
            }

            @Override
            public void requestFailure(TGResult err) {

            }
        });
    }

    public void disconnect() {
        // Ends the connection only while the client is ready; afterwards the client is null and
        // only initialize() builds a new one.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    public final void connect(final Runnable runnable) {
        if (billingClient != null) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // On a non-OK setup the task is not run and connected keeps its previous
                    // value.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        connected = true;
                        runnable.run();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    connected = false;
                }
            });
        }
    }
}
