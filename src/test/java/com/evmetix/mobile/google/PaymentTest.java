/*
 * Runs purchases from the game's side after a guest login in start. Tests cover Google Play
 * billing with a purchase screen each test chooses, the payment-method screen with its web payment
 * pages, order queries and resending stored orders on resume. A few unit tests also check
 * PrefsStore, GooglePayHelper and OrderResponse. startServer resets billing so nobody pays and
 * nothing is owned, so a test that wants a paid purchase replaces purchaseScreen before buying.
 */
package com.evmetix.mobile.google;

import static com.evmetix.mobile.google.GameHost.hear;
import static com.evmetix.mobile.google.GameHost.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import ai.infinity.game.api.TGameSDK;
import ai.infinity.game.api.bean.pay.OrderInfo;
import ai.infinity.game.api.result.TGResults;
import ai.infinity.game.sdk.ui.TGPayByActivity;
import ai.infinity.game.sdk.ui.TGPaymentMethodActivity;

import app.billing.GooglePayHelper;
import app.model.OrderResponse;
import app.sdk.util.PrefsStore;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Payments through the Unity bridge and TGameSDK, the billing stand-in answering unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private final TotokPlugin bridge = new TotokPlugin();
    private FantasyTownUnityActivity game;

    @Before
    public void start() throws Exception {
        game = GameHost.startGame(bridge);
        bridge.guestLogin();
        hear("CallbackGuestLogin");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void googlePlayPurchaseNobodyPays() throws Exception {
        bridge.inAppPurchase("gold_pack_small");
        JSONObject order = new JSONObject(hear("CallbackInAppPurchase"));
        // With no payment, the order comes back with status 2, the server records the SKU's 0.99
        // price, and no order is left stored for resending. An unknown SKU ends in an ErrorLog
        // with UNKNOWN's message.
        assertEquals("2", order.getString("status"));
        assertEquals("0.99", server.orders.get(order.getString("orderId")).getString("amount"));
        assertEquals("", new PrefsStore().getOrders());
        bridge.inAppPurchase("no_such_sku");
        assertEquals(TGResults.UNKNOWN.getDebugMessage(), hear("ErrorLog"));
    }

    @Test
    public void googlePlayPurchasePaidByTheTest() throws Exception {
        // The hook answers at once with a successful purchase whose token names the SKU. The order
        // then comes back with status 1, and the server keeps that token.
        BillingClient.purchaseScreen = (client, sku) -> client.getPurchasesUpdatedListener().onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase("GPA.1234", "token-" + sku.getSku())));
        bridge.inAppPurchase("gold_pack_large");
        JSONObject order = new JSONObject(hear("CallbackInAppPurchase"));
        assertEquals("1", order.getString("status"));
        assertEquals("GPA.1234", order.getString("orderRef"));
        assertEquals("token-gold_pack_large", server.orders.get(order.getString("orderId")).getString("orderToken"));
        assertEquals("", new PrefsStore().getOrders());
    }

    /**
     * A purchase with a currency starts the payment-method screen. open checks that this screen
     * was the one started and then builds it.
     */
    private TGPaymentMethodActivity methods() {
        bridge.currencyInAppPurchase("gold_pack_large", "USD");
        return GameHost.open(game, TGPaymentMethodActivity.class);
    }

    @Test
    public void paymentMethodScreenWithGooglePlay() throws Exception {
        TGPaymentMethodActivity methods = methods();
        // Submitting without picking a row takes the billing route, since the answer carries the
        // SKU with status 2, the unpaid result.
        methods.btSubmit.performClick();
        JSONObject order = new JSONObject(hear("CallbackInAppPurchase"));
        assertEquals("gold_pack_large", order.getString("sku"));
        assertEquals("2", order.getString("status"));
        bridge.currencyInAppPurchase("no_such_sku", "USD");
        GameHost.open(game, TGPaymentMethodActivity.class).btSubmit.performClick();
        assertEquals(TGResults.UNKNOWN.getDebugMessage(), hear("ErrorLog"));
    }

    @Test
    public void paymentMethodScreenWithPayBy() throws Exception {
        TGPaymentMethodActivity methods = methods();
        // Choosing llPayby creates a new_payby order with method 0 and finishes the method screen,
        // which has started TGPayByActivity.
        methods.llPayby.performClick();
        methods.btSubmit.performClick();
        GameHost.until(methods::isFinishing);
        assertEquals("0", server.lastRequest.get("order.new_payby").get("method"));
        ActivityController<TGPayByActivity> page = Robolectric.buildActivity(TGPayByActivity.class,
                shadowOf(methods).getNextStartedActivity()).setup();
        // navigate follows the server's redirect for the loaded page and passes it to the WebView
        // client. Advancing 1.5 seconds of looper time lets the delayed order check run until the
        // order reads checked 1.
        GameHost.navigate(page.get().webView);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        GameHost.until(() -> page.get().mOrderInfo.getChecked() == 1);
        // Closing the page delivers the paid order to the game, with status 1, the 4.99 amount and
        // the server's order reference.
        page.pause().stop().destroy();
        JSONObject order = new JSONObject(hear("CallbackInAppPurchase"));
        assertEquals("1", order.getString("status"));
        assertEquals("4.99", order.getString("amount"));
        assertEquals(server.orders.get(order.getString("orderId")).getString("orderRef"), order.getString("orderRef"));
    }

    @Test
    public void visaOrderClosedBeforePaying() throws Exception {
        TGPaymentMethodActivity methods = methods();
        methods.llVisa.performClick();
        methods.btSubmit.performClick();
        GameHost.until(methods::isFinishing);
        // Choosing llVisa creates the same kind of order, with method 1.
        assertEquals("1", server.lastRequest.get("order.new_payby").get("method"));
        ActivityController<TGPayByActivity> page = Robolectric.buildActivity(TGPayByActivity.class,
                shadowOf(methods).getNextStartedActivity()).setup();
        // Jumping to the result URL without paying leaves the order unpaid. Once its create time
        // is loaded, closing the page reports UNKNOWN and leaves no pending check message in
        // mHandler.
        shadowOf(page.get().webView).getWebViewClient().shouldOverrideUrlLoading(page.get().webView,
                server.baseUrl() + "/payby/result?orderId=" + page.get().orderId);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        GameHost.until(() -> page.get().mOrderInfo.getCreateTime() != null);
        page.pause().stop().destroy();
        assertEquals(TGResults.UNKNOWN.getDebugMessage(), hear("ErrorLog"));
        assertFalse(page.get().mHandler.hasMessages(0));
    }

    @Test
    public void orderQuery() throws Exception {
        bridge.inAppPurchase("gold_pack_small");
        String orderId = new JSONObject(hear("CallbackInAppPurchase")).getString("orderId");
        // An order id the server knows comes back in the answer; an unknown id ends in the
        // server's error message.
        bridge.queryOrder(orderId);
        assertEquals(orderId, new JSONObject(hear("CallbackQueryOrder")).getString("orderId"));
        bridge.queryOrder("O-unknown");
        assertEquals("no such order", hear("ErrorLog"));
    }

    @Test
    public void resumeResendsStoredOrders() throws Exception {
        bridge.inAppPurchase("gold_pack_small");
        String orderId = new JSONObject(hear("CallbackInAppPurchase")).getString("orderId");
        // Two orders are stored for resending and one purchase is left owned in billing. On
        // resume, the known order is sent and marked paid, the unknown one stays stored, and the
        // owned list empties.
        new PrefsStore().addOrder("O-unknown", "1", "GPA.1", "t1");
        new PrefsStore().addOrder(orderId, "1", "GPA.2", "t2");
        BillingClient.owned.add(new Purchase("GPA.3", "t3"));
        TGameSDK.resume(game, null);
        GameHost.until(() -> "1".equals(server.orders.get(orderId).optString("status")));
        GameHost.until(() -> "O-unknown/1/GPA.1/t1".equals(new PrefsStore().getOrders()));
        // The server took the stored reference GPA.2 for the known order.
        assertEquals("GPA.2", server.orders.get(orderId).getString("orderRef"));
        GameHost.until(BillingClient.owned::isEmpty);
    }

    @Test
    public void storedOrderListAddsAndRemovesById() {
        PrefsStore store = new PrefsStore();
        // Entries are kept as id/status/ref/token, and adding an id twice keeps both entries.
        // Removing by id drops every entry with that id, and the list reads null once it is empty.
        store.addOrder("a", "1", "r1", "t1");
        store.addOrder("b", "2", "r2", "t2");
        store.addOrder("a", "1", "r3", "t3");
        assertEquals(3, store.getOrderList().length);
        store.removeOrderById("a");
        assertEquals("b/2/r2/t2", store.getOrders());
        store.removeOrderById("b");
        assertNull(store.getOrderList());
    }

    @Test
    public void microsRoundHalfUpToCents() {
        GooglePayHelper helper = new GooglePayHelper(game, "no_such_sku", null);
        // Releasing at once leaves only the arithmetic in use. Micros are millionths of a unit,
        // rounded half up to cents: 4995000 is 4.995 and becomes 5.0, and 5000 is 0.005 and
        // becomes 0.01.
        helper.release();
        assertEquals(1.99, helper.microsToAmount(1990000), 0);
        assertEquals(5.0, helper.microsToAmount(4995000), 0);
        assertEquals(0.01, helper.microsToAmount(5000), 0);
    }

    @Test
    public void orderKeepsCreateAndCancelTimesApart() {
        // createTime and cancelTime land in separate fields, and the last entry's value of 1 is
        // what getChecked returns.
        OrderInfo info = OrderResponse.parse("{\"code\":0,\"data\":{\"orderId\":\"o\",\"createTime\":\"100\",\"cancelTime\":\"200\","
                + "\"6A2F93F665D63277C20100F59216540F\":1}}").getData();
        assertEquals("100", info.getCreateTime());
        assertEquals("200", info.getCancelTime());
        assertEquals(1, info.getChecked());
    }
}
