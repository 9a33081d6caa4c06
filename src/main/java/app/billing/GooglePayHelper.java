/*
 * Drives one in-app purchase of a single product through Google Play Billing and the game's order
 * server. The constructor builds a BillingClient and connects. Once connected, and only if there
 * is no current order id yet, a SkuQueryTask looks up the product. SkuDetailsListener then hands
 * the product's details to createOrder, which gets an order id from the server and launches the
 * billing flow. The purchases listener consumes the first bought item, records the outcome in
 * PrefsStore and reports it with reportOrderStatus, which on success chains into queryOrder. Most
 * ending paths report through the shared callback and then call release, which clears that
 * callback.
 */
package app.billing;

import app.model.OrderResponse;
import app.model.StringResponse;
import app.network.ApiEndpoints;
import app.network.HttpClient;
import app.response.ActionResponse;
import app.sdk.util.PrefsStore;
import app.sdk.util.SdkLogger;
import app.sdk.util.SdkUtils;

import ai.infinity.game.api.TGameSDK;
import ai.infinity.game.api.callback.TGPayResultCallback;
import ai.infinity.game.api.result.TGResult;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import static ai.infinity.game.api.result.TGResults.*;

public class GooglePayHelper {
    /**
     * Set true by onBillingSetupFinished on an OK result and false on disconnect; runWhenConnected
     * reads it to choose between running a task now and reconnecting first.
     */
    public boolean connected;
    public BillingClient billingClient;
    public TGPayResultCallback callback;
    /**
     * Purchase tokens already handed to consumeAsync, created on first use, so a token that
     * appears in two purchase updates is consumed only once.
     */
    public Set<String> consumedTokens;
    public String productId;
    /**
     * Server order id stored by createOrder, null until then; the connect step starts a product
     * query only while it is empty, and purchase results are stored and reported under it.
     */
    public String currentOrderId;

    public GooglePayHelper(Activity activity, String skuId, TGPayResultCallback payCallback) {
        callback = payCallback;
        productId = skuId;
        initBillingClient(activity);
    }

    public String getCurrentOrderId() {
        return currentOrderId;
    }

    public TGPayResultCallback getCallback() {
        return callback;
    }

    public String getProductId() {
        return productId;
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    /**
     * Billing prices come in micros (millionths of a currency unit); dividing by one million and
     * rounding half-up to two decimals turns 4990000 into 4.99 and 1234567 into 1.23.
     */
    public double microsToAmount(long micros) {
        double dAmount = micros;
        dAmount /= 1000000;
        return new BigDecimal(dAmount)
                .setScale(2, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }

    /**
     * endConnection runs only when the client reports ready, so a client that never connected is
     * kept; the callback is cleared in every case, which silences later results guarded by a null
     * check.
     */
    public void release() {
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }

        callback = null;
    }

    public void initBillingClient(Activity activity) {
        try {
            // Probing for the billing library class reports NOT_SUPPORTED_PAYMENT instead of
            // failing with a class-loading error when the library is absent at run time.
            Class.forName("com.android.billingclient.api.BillingClient");
        } catch (ClassNotFoundException e) {
            if (callback != null) {
                callback.onResult(NOT_SUPPORTED_PAYMENT, null);
            }
            return;
        }

        // The client is built once per helper from the application context, not the activity, with
        // pending purchases enabled before build.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(TGameSDK.application)
                    .setListener(new PurchasesUpdatedListener() {
                        @Override
                        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                                // Only the first purchase of the update is handled
                                Iterator<Purchase> iterator = purchases.iterator();
                                if (iterator.hasNext()) {
                                    Purchase purchase = iterator.next();
                                    // The purchase's token and developer payload are copied into
                                    // the consume request; consumePurchase ignores tokens it has
                                    // already seen.
                                    ConsumeParams consumeParams = ConsumeParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .setDeveloperPayload(purchase.getDeveloperPayload())
                                            .build();
                                    consumePurchase(consumeParams);

                                    //Persist the completed order before reporting it to the server
                                    new PrefsStore().addOrder(getCurrentOrderId(), "1", purchase.getOrderId(), purchase.getPurchaseToken());

                                    // Status "1" marks a completed purchase; the Play order id and
                                    // token go along as orderRef and orderToken, and a confirmed
                                    // report then leads to queryOrder.
                                    reportOrderStatus(getCurrentOrderId(), "1", purchase.getOrderId(), purchase.getPurchaseToken());
                                }

                            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                                //PURCHASE_CANCELED
                                //Persist that the Order was Canceled
                                // Cancellation and the generic failure branch below record and
                                // report the same status value.
                                new PrefsStore().addOrder(getCurrentOrderId(), "2", "", "");
                                // The null ref and token are left out of the request by the empty
                                // checks in reportOrderStatus.
                                reportOrderStatus(getCurrentOrderId(), "2", null, null);
                            } else {
                                //PURCHASE_DEFERRED,PURCHASE_FAILURE
                                //Persist that the Order was Deferred/Failed
                                new PrefsStore().addOrder(getCurrentOrderId(), "2", "", "");
                                reportOrderStatus(getCurrentOrderId(), "2", null, null);
                            }
                        }
                    }).enablePendingPurchases().build();
        }

        // This runs only after setup finishes OK; when an order id already exists, the connection
        // is still made but no new product query starts.
        startConnection(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(getCurrentOrderId())) {
                    startSkuQuery(activity);
                }
            }
        });
    }


    /**
     * With a client, the query waits for a connection through runWhenConnected; without one, the
     * purchase ends with UNKNOWN and a release.
     */
    public void startSkuQuery(Activity activity) {
        if (billingClient == null) {
            if (callback != null) {
                callback.onResult(UNKNOWN, null);
            }
            release();
        } else {
            runWhenConnected(new SkuQueryTask(this, activity));
        }
    }

    /**
     * Asks the order server for a new order using the product's sku, its price converted by
     * microsToAmount and its currency code. Only a code 0 reply that carries data continues: it
     * stores the order id and launches the billing flow.
     */
    public void createOrder(final Activity activity, final SkuDetails skuDetails) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("channel", "1");
        params.put("env", TGameSDK.PAY_ENV);
        params.put("sku", skuDetails.getSku());
        params.put("amount", microsToAmount(skuDetails.getPriceAmountMicros()));
        params.put("currency", skuDetails.getPriceCurrencyCode());
        new HttpClient().request(ApiEndpoints.orderNewUrl(), params, new HttpClient.ApiCallback() {
            @Override
            public void requestFailure(TGResult result) {
                if (callback != null) {
                    callback.onResult(result, null);
                }
                release();
            }

            @Override
            public void requestSuccess(String result) {
                StringResponse response = StringResponse.parse(result);
                if (response != null) {
                    PrefsStore sp = new PrefsStore();
                    // Code 0 with data is the only path that returns early and keeps the helper
                    // alive; every other branch falls through to the release at the end.
                    if (response.getCode() == 0) {
                        if (response.getData() != null) {
                            currentOrderId = response.getData();
                            launchPurchaseFlow(activity, skuDetails);
                            return;
                        } else {
                            if (callback != null) {
                                callback.onResult(DATA_EXCEPTIONS, null);
                            }
                        }
                    } else if (response.getCode() == 922) {
                        sp.setUserId("");
                        sp.setExpireTime(-1);
                        sp.setAccessToken("");
                        sp.setRefreshToken("");
                        sp.setLoginType(0);
                        TGameSDK.loginExpired();
                        if (callback != null) {
                            callback.onResult(UNAUTHORIZE, null);
                        }
                    } else if (response.getCode() == 924) {
                        sp.setUserId("");
                        sp.setExpireTime(-1);
                        sp.setAccessToken("");
                        sp.setRefreshToken("");
                        sp.setLoginType(0);
                        TGameSDK.accountKickedCallback();
                        if (callback != null) {
                            callback.onResult(UNAUTHORIZE, null);
                        }
                    } else if (response.getCode() == 921) {
                        sp.setUserId("");
                        sp.setExpireTime(-1);
                        sp.setAccessToken("");
                        sp.setRefreshToken("");
                        sp.setLoginType(0);
                        String msgString = response.getMsg();
                        // The message is parsed as a JSON object with optional reason and expired
                        // fields. Backslashes are stripped first so escaped quotes parse, e.g.
                        // {\"reason\":\"x\"} becomes {"reason":"x"}. A missing reason passes null
                        // and a missing expired passes 0. A parse failure is only logged, and
                        // FORBIDDEN is still reported.
                        if (!TextUtils.isEmpty(msgString)) {
                            msgString = msgString.replace("\\", "");
                            try {
                                JSONObject msgObj = new JSONObject(msgString);
                                String reason = msgObj.has("reason") ? msgObj.getString("reason") : null;
                                long expired = msgObj.has("expired") ? msgObj.getLong("expired") : 0;
                                TGameSDK.forbiddenCallback(expired, reason);
                            } catch (JSONException jsonException) {
                                SdkLogger.log("forbiddenCallback==JSONException=====" + jsonException);
                                jsonException.printStackTrace();
                            }
                        }
                        if (callback != null) {
                            callback.onResult(FORBIDDEN, null);
                        }
                    } else if (callback != null) {
                        // Any other code is passed through as a custom result carrying the
                        // server's code and message.
                        callback.onResult(CUSTOM(response.getCode(), response.getMsg()), null);
                    }

                } else {
                    // A reply that StringResponse cannot parse counts as a data error.
                    if (callback != null) {
                        callback.onResult(DATA_EXCEPTIONS, null);
                    }
                }
                release();
            }
        });

    }

    /**
     * Opens the Play purchase screen for the given details. The purchase outcome itself arrives
     * later in the PurchasesUpdatedListener, so only a failure to launch is reported here.
     */
    public void launchPurchaseFlow(Activity activity, SkuDetails skuDetails) {
        if (billingClient == null) {
            if (callback != null) {
                callback.onResult(UNKNOWN, null);
            }
            release();
            return;
        }
        // An unusable activity reports UNKNOWN and returns without releasing the client.
        if (SdkUtils.isActivityUnavailable(activity)) {
            callback.onResult(UNKNOWN, null);
            return;
        }
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        // A non-OK launch result passes its debug message into the UNKNOWN result and ends the
        // purchase.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            if (callback != null) {
                callback.onResult(UNKNOWN(billingResult.getDebugMessage()), null);
            }
            release();
        }
    }

    /**
     * Consumes each token at most once for the life of this helper. The token is recorded before
     * the async call, so a repeat update with the same token returns early even if the first
     * consume has not finished.
     */
    public void consumePurchase(final ConsumeParams params) {
        if (consumedTokens == null) {
            consumedTokens = new HashSet<>();
        } else if (consumedTokens.contains(params.getPurchaseToken())) {
            return;
        }
        consumedTokens.add(params.getPurchaseToken());
        // The consume outcome is not examined; the purchase result is reported separately by the
        // caller.
        final ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
            }
        };
        if (billingClient == null) {
            if (callback != null) {
                callback.onResult(UNKNOWN, null);
            }
            release();
        } else {
            runWhenConnected(new Runnable() {
                @Override
                public void run() {
                    billingClient.consumeAsync(params, listener);
                }
            });
        }
    }

    /**
     * Runs the task at once while the flag says connected; otherwise it opens a connection and
     * runs the task from onBillingSetupFinished.
     */
    public final void runWhenConnected(Runnable runnable) {
        if (connected) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    public final void startConnection(final Runnable runnable) {
        if (billingClient == null) {
            if (callback != null) {
                callback.onResult(UNKNOWN, null);
            }
            release();
        } else {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                    // Only the flag is cleared here; the next runWhenConnected call reconnects.
                    connected = false;
                }

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // The pending runnable runs only after an OK setup. Any other code ends the
                    // purchase with a connection failure that carries the debug message, and then
                    // releases the client.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        connected = true;
                        runnable.run();
                    } else {
                        if (callback != null) {
                            if (billingResult != null) {
                                SdkLogger.log("startConnection======>" + billingResult.getDebugMessage());
                                callback.onResult(GOOGLE_SERVICE_CONNECTION_FAILURE(billingResult.getDebugMessage()), null);
                            } else {
                                callback.onResult(GOOGLE_SERVICE_CONNECTION_FAILURE, null);
                            }
                        }
                        release();
                    }
                }
            });
        }
    }

    /**
     * Fetches the final state of an order from the server and, on code 0, hands its data to the
     * callback with SUCCEED. It is reached after reportOrderStatus confirms an order, and it
     * repeats the library probe before the request.
     */
    public void queryOrder(String orderId) {
        try {
            Class.forName("com.android.billingclient.api.BillingClient");
        } catch (ClassNotFoundException e) {
            if (callback != null) {
                callback.onResult(NOT_SUPPORTED_PAYMENT, null);
            }
            release();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        new HttpClient().request(ApiEndpoints.orderQueryUrl(), params, new HttpClient.ApiCallback() {
            @Override
            public void requestFailure(TGResult result) {
                if (callback != null) {
                    callback.onResult(result, null);
                }
                release();
            }

            @Override
            public void requestSuccess(String result) {
                OrderResponse response = OrderResponse.parse(result);
                if (response != null) {
                    PrefsStore sp = new PrefsStore();
                    // Login codes 922, 924 and 921 are handled the same way as in createOrder.
                    if (response.getCode() == 0) {
                        if (callback != null) {
                            callback.onResult(SUCCEED, response.getData());
                        }
                    } else if (response.getCode() == 922) {
                        sp.setUserId("");
                        sp.setExpireTime(-1);
                        sp.setAccessToken("");
                        sp.setRefreshToken("");
                        sp.setLoginType(0);
                        TGameSDK.loginExpired();
                        if (callback != null) {
                            callback.onResult(UNAUTHORIZE, null);
                        }
                    } else if (response.getCode() == 924) {
                        sp.setUserId("");
                        sp.setExpireTime(-1);
                        sp.setAccessToken("");
                        sp.setRefreshToken("");
                        sp.setLoginType(0);
                        TGameSDK.accountKickedCallback();
                        // With no callback left, this branch returns without reaching the release
                        // below.
                        if (callback == null) {
                            return;
                        }
                        callback.onResult(UNAUTHORIZE, null);
                    } else if (response.getCode() == 921) {
                        sp.setUserId("");
                        sp.setExpireTime(-1);
                        sp.setAccessToken("");
                        sp.setRefreshToken("");
                        sp.setLoginType(0);
                        String msgString = response.getMsg();
                        if (!TextUtils.isEmpty(msgString)) {
                            msgString = msgString.replace("\\", "");
                            try {
                                JSONObject msgObj = new JSONObject(msgString);
                                String reason = msgObj.has("reason") ? msgObj.getString("reason") : null;
                                long expired = msgObj.has("expired") ? msgObj.getLong("expired") : 0;
                                TGameSDK.forbiddenCallback(expired, reason);
                            } catch (JSONException jsonException) {
                                SdkLogger.log("forbiddenCallback==JSONException=====" + jsonException);
                                jsonException.printStackTrace();
                            }
                        }
                        if (callback != null) {
                            callback.onResult(FORBIDDEN, null);
                        }
                    } else if (callback != null) {
                        callback.onResult(CUSTOM(response.getCode(), response.getMsg()), null);
                    }
                } else {
                    // A reply that OrderResponse cannot parse counts as a data error.
                    if (callback != null) {
                        callback.onResult(DATA_EXCEPTIONS, null);
                    }
                }
                release();
            }
        });
    }

    /**
     * Sends a purchase outcome to the confirm endpoint: "1" for a completed purchase, "2" for
     * cancel, defer or failure, as the purchases listener sets them. orderRef and orderToken are
     * added only when non-empty, so failure reports carry just orderId and status.
     */
    public void reportOrderStatus(String orderId, String status, String orderRef, String orderToken) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("status", status);
        if (!TextUtils.isEmpty(orderRef)) {
            params.put("orderRef", orderRef);
        }
        if (!TextUtils.isEmpty(orderToken)) {
            params.put("orderToken", orderToken);
        }
        new HttpClient().request(ApiEndpoints.orderConfirmUrl(), params, new HttpClient.ApiCallback() {
            @Override
            public void requestFailure(TGResult result) {
                if (callback != null) {
                    callback.onResult(result, null);
                }
                release();
            }

            @Override
            public void requestSuccess(String result) {
                ActionResponse actionResponse = ActionResponse.parse(result);
                if (actionResponse != null) {
                    PrefsStore sp = new PrefsStore();
                    if (actionResponse.getCode() == 0) {
                        // On a confirmed report, the locally stored order is removed and control
                        // passes to queryOrder, which gives the final result. Returning here skips
                        // the release below, which would otherwise clear the callback before
                        // queryOrder's reply arrives.
                        sp.removeOrderById(orderId);
                        queryOrder(orderId);
                        return;
                    } else if (actionResponse.getCode() == 922) {
                        sp.setUserId("");
                        sp.setExpireTime(-1);
                        sp.setAccessToken("");
                        sp.setRefreshToken("");
                        sp.setLoginType(0);
                        TGameSDK.loginExpired();
                        if (callback != null) {
                            callback.onResult(UNAUTHORIZE, null);
                        }
                    } else if (actionResponse.getCode() == 924) {
                        sp.setUserId("");
                        sp.setExpireTime(-1);
                        sp.setAccessToken("");
                        sp.setRefreshToken("");
                        sp.setLoginType(0);
                        TGameSDK.accountKickedCallback();
                        if (callback != null) {
                            callback.onResult(UNAUTHORIZE, null);
                        }
                    } else if (actionResponse.getCode() == 921) {
                        sp.setUserId("");
                        sp.setExpireTime(-1);
                        sp.setAccessToken("");
                        sp.setRefreshToken("");
                        sp.setLoginType(0);
                        String msgString = actionResponse.getMsg();
                        if (!TextUtils.isEmpty(msgString)) {
                            msgString = msgString.replace("\\", "");
                            try {
                                JSONObject msgObj = new JSONObject(msgString);
                                String reason = msgObj.has("reason") ? msgObj.getString("reason") : null;
                                long expired = msgObj.has("expired") ? msgObj.getLong("expired") : 0;
                                TGameSDK.forbiddenCallback(expired, reason);
                            } catch (JSONException jsonException) {
                                SdkLogger.log("forbiddenCallback==JSONException=====" + jsonException);
                                jsonException.printStackTrace();
                            }
                        }
                        if (callback != null) {
                            callback.onResult(FORBIDDEN, null);
                        }
                    } else if (callback != null) {
                        callback.onResult(CUSTOM(actionResponse.getCode(), actionResponse.getMsg()), null);
                    }
                    release();
                } else {
                    // A reply that ActionResponse cannot parse counts as a data error, and the
                    // locally stored order is kept.
                    if (callback != null) {
                        callback.onResult(DATA_EXCEPTIONS, null);
                    }
                    release();
                }
            }
        });
    }

}
