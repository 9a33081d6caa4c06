/*
 * A single Robolectric run that walks the SDK's features and prints a transcript: "[host]" lines
 * for what the host does and sees, "[game hears]" lines for each message the game receives. The
 * numbered step comments label features and are not in sequence. Later steps depend on state left
 * by earlier ones: the signed-in session, the order id from the purchase, PrefsStore values and
 * whether the game is paused. Waiting is done through GameHost.until wherever the SDK answers in
 * the background.
 */
package com.evmetix.mobile.google;

import static com.evmetix.mobile.google.GameHost.TEXT_KEY;
import static com.evmetix.mobile.google.GameHost.server;
import static org.robolectric.Shadows.shadowOf;

import ai.infinity.game.api.TGameSDK;
import ai.infinity.game.api.bean.share.NoticeObject;
import ai.infinity.game.api.bean.user.TGTokenInfo;
import ai.infinity.game.api.bean.user.VersionInfo;
import ai.infinity.game.api.result.TGResult;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.VideoView;
import android.provider.Settings;

import app.network.ApiEndpoints;
import app.sdk.util.PrefsStore;

import ai.infinity.game.sdk.push.MyFirebaseMessagingService;
import ai.infinity.game.sdk.ui.TGAgreementActivity;
import ai.infinity.game.sdk.ui.TGFacebookLoginActivity;
import ai.infinity.game.sdk.ui.TGGoogleLoginActivity;
import ai.infinity.game.sdk.ui.TGPayByActivity;
import ai.infinity.game.sdk.ui.TGPaymentMethodActivity;
import ai.infinity.game.sdk.ui.TGTwitterLoginActivity;
import ai.infinity.game.sdk.ui.TGWebLoginActivity;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: launches the game as Android does, against the server stand-in, and plays the host's
 * part. It calls the Unity bridge as the game's scripts would (TGameSDK where the bridge has no
 * method) and the other programs, and prints what the game hears and what screens open.
 * Run it with: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    private final TotokPlugin bridge = new TotokPlugin();
    private FantasyTownUnityActivity game;

    static void say(String line) {
        System.out.println("[host] " + line);
    }

    /**
     * Delegates to GameHost.hear and echoes the method and message. The message is returned so a
     * step can parse it, as the purchase step does to get the order id.
     */
    static String hear(String method) {
        String message = GameHost.hear(method);
        System.out.println("[game hears] " + method + ": " + message);
        return message;
    }

    /**
     * Prints a result as its response code followed by its debug message.
     */
    static void result(String what, TGResult result) {
        say(what + " -> " + result.getResponseCode() + " " + result.getDebugMessage());
    }

    /**
     * Runs even when run() fails partway, so the server does not stay up into other tests.
     */
    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void run() throws Exception {
        // Unlike the other tests, this one starts the server and launches the game as two separate
        // steps.
        GameHost.startServer();
        say("server stand-in at " + server.baseUrl());
        game = GameHost.launch();
        say("launched " + game.getClass().getSimpleName() + ", running=" + game.isActivityRunning);

        // 1. init from the manifest's meta-data; the app config loads in the background
        bridge.init(GameHost.GAME_OBJECT);
        hear("CallbackInit");
        // The config loads in the background, so the ids and config fields are printed only once
        // mConfig is set.
        GameHost.until(() -> TGameSDK.mConfig != null);
        say("ids: game " + TGameSDK.mGameId + ", app " + TGameSDK.mAppId + ", channel " + TGameSDK.mChannel
                + "; config lastBuild " + TGameSDK.mConfig.getLastBuild() + ", agreement " + TGameSDK.mConfig.getAgreementUrl()
                + "; push topics " + FirebaseMessaging.getInstance().getTopics());

        // 15. version check and the forced-update gate
        TGameSDK.checkVersionUpdate((result, info) -> say("checkVersionUpdate -> " + describe(info)));
        say("checkForceUpdate -> " + TGameSDK.checkForceUpdate());

        // 3. guest login, with tokens the server makes due at once, so the next calls refresh first
        server.accessTtlMs = 1000;
        // accessTtlMs is in milliseconds; 1000 gives the guest tokens one second of life.
        bridge.guestLogin();
        hear("CallbackGuestLogin");
        bridge.getLoginType();
        hear("CallbackGetLoginType");

        // 6. an available token (refreshed when due, then cached) and the user info
        server.accessTtlMs = 2 * 3600 * 1000L;
        // 2 * 3600 * 1000 = 7,200,000 ms, two hours. A token refreshed now stays valid, so the
        // second request is answered from the cache.
        availableToken("refreshed when due");
        availableToken("cached");
        bridge.getUserInfo();
        hear("CallbackGetUserInfo");

        // 7. account logout
        bridge.totokLogout();
        hear("CallbackLogOut");
        // PrefsStore's stored login type, read straight after the logout callback.
        say("after logout: login type " + new PrefsStore().getLoginType());

        // 18. an invite link opens the game: the inviter is kept for the next login
        game.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(ApiEndpoints.webUrl() + ApiEndpoints.webPath()
                + TGameSDK.mGameId + "/10077?shareType=0")));
        // The stored inviter is printed next; it should be the 10077 in the link's path.
        TGameSDK.start(game, r -> result("start with " + game.getIntent().getData(), r));
        say("inviter stored: " + new PrefsStore().getInviterUserId());

        // 4. client login without the main app: the web grant page in TGWebLoginActivity
        bridge.totokLogin();
        TGWebLoginActivity web = open(TGWebLoginActivity.class);
        say("web page loaded: " + shadowOf(web.webView).getLastLoadedUrl());
        say("web page goes to " + GameHost.navigate(web.webView));
        hear("CallbackTotokLogin");
        // The auth.authorize request shows the inviter being sent, and the stored value is
        // expected to be empty afterwards.
        say("login type " + TGameSDK.getLoginType() + ", push topics " + FirebaseMessaging.getInstance().getTopics() + "; inviter sent " + server.lastRequest.get("auth.authorize").get("inviterUserId")
                + ", now stored: '" + new PrefsStore().getInviterUserId() + "'");

        // 4. client login through the installed main app (version 125, config asks for 120)
        GameHost.installMainApp(125, true);
        bridge.totokLogin();
        // Taking the started activity consumes it, so later getNextStartedActivity calls see only
        // newer starts.
        Intent grant = shadowOf(game).getNextStartedActivity();
        say("main app asked for " + grant.getData().getPath() + "?" + grant.getData().getQuery());
        String granted = GameHost.redirectOf(server.baseUrl() + "/grant?" + grant.getData().getEncodedQuery());
        say("main app answers " + granted);
        Robolectric.buildActivity(ai.infinity.game.sdk.ui.LoginCallbackActivity.class, new Intent().setData(Uri.parse(granted))).setup();
        hear("CallbackTotokLogin");
        bridge.totokLogin();
        shadowOf(game).getNextStartedActivity();
        say("main app answers authCode=ERROR");
        Robolectric.buildActivity(ai.infinity.game.sdk.ui.LoginCallbackActivity.class,
                new Intent().setData(Uri.parse(granted.replaceAll("authCode=.*", "authCode=ERROR")))).setup();
        hear("CallbackTotokLoginFail");

        // 8. friends and playing friends (photo paths get the config's imgUrlPrefix)
        bridge.getFriendsList();
        hear("CallbackGetTotokFriends");
        bridge.getPlayingFriendsList();
        hear("CallbackGetPlayingFriends");

        // 9. share to the server: an invite, a notice, and a notice with an empty field
        bridge.shareTotokServer("{\"uid\":\"ttk-2001\",\"" + TEXT_KEY + "\":\"Join my town!\",\"imgUrl\":\"https://img.example/town.png\","
                + "\"buttonTitle\":\"Play\"}", "invite-1", "1");
        hear("CallbackShareMessage");
        bridge.shareTotokServer("{\"uid\":\"ttk-2001\",\"title\":\"Level 10\",\"" + TEXT_KEY + "\":\"I reached level 10\","
                + "\"imgUrl\":\"https://img.example/level.png\"}", "notice-1", "2");
        hear("CallbackShareMessage");
        // A notice with an empty title and no text or image is expected to be refused on ErrorLog.
        bridge.shareTotokServer("{\"uid\":\"ttk-2001\",\"title\":\"\"}", "notice-2", "2");
        hear("ErrorLog");

        // 10. share to the main app: a notice as a share link, answered through ShareCallbackActivity
        NoticeObject notice = JsonUtil.makeJsonToNoticeObject("{\"uid\":\"ttk-2001\",\"title\":\"My town\",\""
                + TEXT_KEY + "\":\"Come and see\",\"imgUrl\":\"https://img.example/town.png\"}");
        TGameSDK.shareToApp(game, notice, r -> result("share notice to the main app", r));
        Uri link = shadowOf(game).getNextStartedActivity().getData();
        say("main app opened with " + link.getPath() + "?" + link.getQuery());
        say("main app replies result=true");
        Robolectric.buildActivity(ShareCallbackActivity.class, new Intent().setData(Uri.parse("reply://share?result=true"))).setup();
        bridge.shareTotokApp("{\"uri\":\"" + game.getCacheDir() + "/levelup.png\"}", "image-1", "2");
        // The chooser wraps the real send intent in its EXTRA_INTENT.
        Intent chooser = shadowOf(game).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        say("image sent: " + send.getAction() + " " + send.getType() + " " + send.getParcelableExtra(Intent.EXTRA_STREAM));
        hear("CallbackShareMessage");

        // 11. Google Play purchase: the order is made, nobody pays, status 2 is reported and queried back
        bridge.inAppPurchase("gold_pack_small");
        String order = hear("CallbackInAppPurchase");
        // The order id is kept for the order query and for the stored order re-sent on resume.
        String orderId = new JSONObject(order).getString("orderId");
        bridge.inAppPurchase("no_such_sku");
        hear("ErrorLog");

        // 13. order query, then an unknown order
        bridge.queryOrder(orderId);
        hear("CallbackQueryOrder");
        bridge.queryOrder("O-unknown");
        hear("ErrorLog");

        // 12. the payment-method screen: Visa, paid on the pay-by page
        bridge.currencyInAppPurchase("gold_pack_large", "USD");
        TGPaymentMethodActivity methods = open(TGPaymentMethodActivity.class);
        say("methods: " + methods.rbGoogle.getText() + ", " + methods.rbVisa.getText() + ", " + methods.rbMastercard.getText()
                + ", " + methods.rbPayby.getText() + "; host picks Visa and presses " + methods.btSubmit.getText());
        // Picking the Visa row before submitting decides which screen the method screen starts.
        methods.llVisa.performClick();
        methods.btSubmit.performClick();
        // Submitting finishes the method screen, possibly after background work, so the test waits
        // for it before reading what it started.
        GameHost.until(methods::isFinishing);
        say("screen opens: TGPayByActivity");
        ActivityController<TGPayByActivity> payByScreen = Robolectric.buildActivity(TGPayByActivity.class,
                shadowOf(methods).getNextStartedActivity()).setup();
        TGPayByActivity payBy = payByScreen.get();
        say("pay-by page: " + shadowOf(payBy.webView).getLastLoadedUrl());
        say("pay-by page goes to " + GameHost.navigate(payBy.webView));
        // Runs main-thread tasks posted up to 1.5 s ahead, so delayed checks on the pay-by page
        // get their turn.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // The page's order counts as checked once its checked field is 1; closing the page before
        // that would skip the check.
        GameHost.until(() -> payBy.mOrderInfo.getChecked() == 1);
        say("host closes the pay-by page");
        payByScreen.pause().stop().destroy();
        hear("CallbackInAppPurchase");

        // 14. an order an earlier session could not confirm is re-sent on resume
        new PrefsStore().addOrder(orderId, "2", "GPA.0001", "purchase-token-1");
        say("stored orders: " + new PrefsStore().getOrders());
        TGameSDK.resume(game, r -> result("resume", r));
        // The store empties only after the server confirms, so "" signals that the re-send
        // succeeded.
        GameHost.until(() -> "".equals(new PrefsStore().getOrders()));
        say("after the server confirmed: '" + new PrefsStore().getOrders() + "', order " + orderId + " status "
                + server.orders.get(orderId).optString("status") + ", orderRef " + server.orders.get(orderId).optString("orderRef"));

        // 5. Google, Facebook and Twitter login, after a guest login; the host plays each sign-in screen
        bridge.guestLogin();
        // A fresh guest session, so each third-party login has a guest token to hand on.
        hear("CallbackGuestLogin");
        TGameSDK.googleLogin(game, (r, user) -> result("Google login, type " + TGameSDK.getLoginType(), r));
        GameHost.signIn(open(TGGoogleLoginActivity.class), Activity.RESULT_OK, new Intent().putExtra("idToken", "google-id-token-1"));
        // The login callbacks arrive in the background; the login type changing to 3, 4 and 5 is
        // what each wait watches for.
        GameHost.until(() -> TGameSDK.getLoginType() == 3);
        say("guest token handed on: " + (server.lastRequest.get("auth.authorize_google").get("guestAccessToken") != null));
        bridge.totokLogout();
        hear("CallbackLogOut");
        say("Google signed out: " + (GoogleSignIn.getLastSignedInAccount(game) == null));
        TGameSDK.facebookLogin(game, (r, user) -> result("Facebook login, type " + TGameSDK.getLoginType(), r));
        // 90L makes the product a long: 90 days is 7,776,000,000 ms, more than an int can hold.
        GameHost.signIn(open(TGFacebookLoginActivity.class), Activity.RESULT_OK, new Intent().putExtra("token", "fb-token-1")
                .putExtra("dataAccessExpiration", System.currentTimeMillis() + 90L * 24 * 3600 * 1000));
        GameHost.until(() -> TGameSDK.getLoginType() == 4);
        bridge.totokLogout();
        hear("CallbackLogOut");
        say("Facebook logged out: " + (AccessToken.getCurrentAccessToken() == null));
        TGameSDK.facebookLogin(game, (r, user) -> result("Facebook login, screen cancelled", r));
        // The cancelled sign-in only prints its result; no later step depends on it.
        GameHost.signIn(open(TGFacebookLoginActivity.class), Activity.RESULT_CANCELED, null);
        TGameSDK.twitterLogin(game, (r, user) -> result("Twitter login, type " + TGameSDK.getLoginType(), r));
        GameHost.signIn(open(TGTwitterLoginActivity.class), Activity.RESULT_OK, new Intent().putExtra("token", "tw-token")
                .putExtra("secret", "tw-secret").putExtra("userId", 777L));
        GameHost.until(() -> TGameSDK.getLoginType() == 5);

        // 2. the privacy policy and user agreement screen: accepted, then left without accepting
        bridge.openPrivacyPolicyAndUserAgreement();
        TGAgreementActivity agreement = open(TGAgreementActivity.class);
        say("agreement shows " + shadowOf(agreement.webView).getLastLoadedUrl() + "; host presses " + agreement.btAccept.getText());
        agreement.btAccept.performClick();
        hear("CallbackOpenPrivacyPolicyAndUserAgreement");
        bridge.openPrivacyPolicyAndUserAgreement();
        say("screen opens: TGAgreementActivity; host goes back");
        // Leaving the screen through its lifecycle without accepting is what produces the ErrorLog
        // read next.
        Robolectric.buildActivity(TGAgreementActivity.class, shadowOf(game).getNextStartedActivity()).setup().pause().stop().destroy();
        hear("ErrorLog");

        // 17. push: a notification message, then the server's "logout" for another user and for this one
        MyFirebaseMessagingService push = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle message = new Bundle();
        message.putString("google.message_id", "m-1");
        message.putString("from", "sender-9");
        message.putLong("google.sent_time", System.currentTimeMillis());
        message.putString("notification.title", "Harvest festival");
        message.putString("notification.body", "Double coins this weekend");
        push.onMessageReceived(new RemoteMessage(message));
        // The toast is waited for, since it appears only once the service's main-thread work has
        // run.
        GameHost.until(() -> ShadowToast.getLatestToast() != null);
        say("toast: " + ShadowToast.getTextOfLatestToast() + "; tray: " + trayTitles());
        Bundle logout = new Bundle();
        logout.putLong("google.sent_time", System.currentTimeMillis());
        logout.putString("method", "logout");
        logout.putString("userId", "someone-else");
        push.onMessageReceived(new RemoteMessage(logout));
        shadowOf(Looper.getMainLooper()).idle();
        say("logout for another user: login type still " + TGameSDK.getLoginType());
        // The same bundle is reused; only userId changes, now to this user's id, so this logout
        // applies.
        logout.putString("userId", new PrefsStore().getUserId());
        push.onMessageReceived(new RemoteMessage(logout));
        hear("CallbackAddAccountKickedNotification");
        say("login type " + TGameSDK.getLoginType());

        // 20. the loading indicator over the game
        IndicatorPlugin indicator = new IndicatorPlugin();
        indicator.Init();
        // The coordinates are kept as centerX and centerY, which the following line prints.
        indicator.StartLoadingIndicator(300f, 500f, "Loading 10%");
        indicator.UpdateIndicatorText("Loading 80%");
        say("indicator: spinner " + visibility(indicator.progressBar) + ", text '" + indicator.textView.getText() + "' "
                + visibility(indicator.textView) + " at (" + indicator.centerX + ", " + indicator.centerY + ")");
        indicator.StopLoadingIndicator();
        say("indicator stopped: spinner " + visibility(indicator.progressBar) + ", text " + visibility(indicator.textView));

        // 22. local notifications: scheduled, fired by the alarm while the game is not in front
        UnityNotificationManager.SetNotification(7, 60_000, "Your crops are ready", "Come back and harvest", "Crops", 1, 1, 1,
                "ic_launcher", "loadingui", 0xFF2E7D32, 1, FantasyTownUnityActivity.class.getName(), "farm", 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        say("alarm set for +" + (alarms.peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis()) + " ms");
        // The alarm's saved intent is delivered by hand, as the alarm would do when it fires.
        Intent fired = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        new UnityNotificationManager().onReceive(game, fired);
        say("fired while the game is in front: tray " + trayTitles());
        GameHost.launched.pause();
        new UnityNotificationManager().onReceive(game, fired);
        say("fired while the game is paused: tray " + trayTitles());
        UnityNotificationManager.CancelNotification(7);
        say("cancelled: alarms left " + alarms.getScheduledAlarms().size());
        UnityNotificationManager.CancelAll();
        say("cancel all: tray " + trayTitles());
        // The game is put back in front so the steps after this one run as before.
        GameHost.launched.resume();

        // 23. a phone call while a video plays (for 4 s): paused, then resumed where it was
        VideoView video = new VideoView(game);
        video.start();
        FantasyTownPhoneStateListener calls = new FantasyTownPhoneStateListener();
        // The video counts as started 4 s ago; after the call it should resume at about 4000 ms.
        calls.Init(video, System.currentTimeMillis() - 4000);
        TelephonyManager phone = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        phone.listen(calls, PhoneStateListener.LISTEN_CALL_STATE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "555-0100");
        say("phone rings: video " + videoState(video));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        say("call ends: video " + videoState(video) + " at " + video.getCurrentPosition() + " ms");

        // 16. sessions that end: the server forgets its sessions (922), another device signs in
        // (924), a banned account (921)
        bridge.guestLogin();
        hear("CallbackGuestLogin");
        bridge.getFriendsList();
        // The new guest session cannot read friends lists, so ErrorLog is expected.
        hear("ErrorLog");
        server.endSessions();
        bridge.getUserInfo();
        // Once the server has forgotten its sessions, the next call is expected to report the
        // expired session, then an error.
        hear("CallbackInitExpired");
        hear("ErrorLog");
        bridge.guestLogin();
        hear("CallbackGuestLogin");
        // The same device id is signed in elsewhere, so the game is expected to be kicked on its
        // next call.
        server.loginFrom("another-phone", "GUEST", new PrefsStore().getDeviceId());
        bridge.getUserInfo();
        hear("CallbackAddAccountKickedNotification");
        hear("ErrorLog");
        // Changing the stored device id makes the next guest login come from a device the server
        // bans.
        new PrefsStore().setDeviceId("banned-device");
        bridge.guestLogin();
        hear("ErrorLog");
        say("toast: " + ShadowToast.getTextOfLatestToast());

        // 19. pause, resume, destroy, log and environment switches
        Activity activity = game;
        TGameSDK.pause(activity, r -> result("pause", r));
        TGameSDK.resume(activity, r -> result("resume", r));
        TGameSDK.openLogInfo();
        TGameSDK.closeLogInfo();
        TGameSDK.setServerDomainTest();
        say("test environment: " + ApiEndpoints.configUrl() + " web " + ApiEndpoints.webUrl());
        TGameSDK.setServerDomainDev();
        say("dev environment: " + ApiEndpoints.configUrl());
        // Production is set last for both the server domain and the pay environment, so later
        // steps do not run on the test or dev settings.
        TGameSDK.setServerDomainProduction();
        say("production: " + ApiEndpoints.configUrl());
        TGameSDK.setPayEnvironmentTest();
        say("pay environment " + TGameSDK.PAY_ENV);
        TGameSDK.setPayEnvironmentProduction();
        TGameSDK.destroy(activity, r -> result("destroy", r));

        // 17. the push service hands a new token; at the next start the instance token differs, so the
        // device moves from the old token to the new one on the server
        push.onNewToken("token-from-an-earlier-install");
        say("push token stored: " + new PrefsStore().getPushToken());
        // At this init the instance token differs from the stored one, so a bind from the old
        // token to the new one is expected.
        bridge.init(GameHost.GAME_OBJECT);
        hear("CallbackInit");
        // Binding runs in the background, so the step waits until the server has recorded it.
        GameHost.until(() -> !server.boundDevices.isEmpty());
        say("user.bind_device: " + server.boundDevices);

        // 21. the device's auto-rotate setting
        Settings.System.putInt(game.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        say("auto-rotate: " + new OrientationPlugin().GetDeviceOrientationState());
    }

    private <T extends Activity> T open(Class<T> screen) {
        say("screen opens: " + screen.getSimpleName());
        return GameHost.open(game, screen);
    }

    /**
     * Lists the titles of every tray notification and marks group summaries, whether flagged
     * through the compat extra or through FLAG_GROUP_SUMMARY. A comma is written only when
     * something already follows the opening "[".
     */
    private String trayTitles() {
        StringBuilder titles = new StringBuilder("[");
        for (android.app.Notification n : shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            titles.append(titles.length() > 1 ? ", " : "").append(n.extras.getString(android.app.Notification.EXTRA_TITLE))
                    .append(n.extras.getBoolean("android.support.isGroupSummary") || (n.flags & android.app.Notification.FLAG_GROUP_SUMMARY) != 0 ? " (group summary)" : "");
        }
        return titles.append("]").toString();
    }

    /**
     * Anything but VISIBLE, whether INVISIBLE or GONE, prints as hidden.
     */
    private static String visibility(android.view.View view) {
        return view.getVisibility() == android.view.View.VISIBLE ? "shown" : "hidden";
    }

    /**
     * Any state other than PAUSE, including START and RESUME, prints as playing.
     */
    private static String videoState(VideoView video) {
        return shadowOf(video).getCurrentVideoState() == org.robolectric.shadows.ShadowVideoView.PAUSE ? "paused" : "playing";
    }

    /**
     * Waits for getAvailableAccessToken to hand over a token. The result code is ignored, and the
     * wait ends as soon as the info is not null.
     */
    private static void availableToken(final String how) {
        final TGTokenInfo[] token = new TGTokenInfo[1];
        TGameSDK.getAvailableAccessToken((result, info) -> token[0] = info);
        GameHost.until(() -> token[0] != null);
        say("available token (" + how + "): user " + token[0].getUserId() + ", " + token[0].getAccessToken());
    }

    private static String describe(VersionInfo info) {
        return info.getVersionCode() + " " + info.getVersionName() + " force=" + info.isForceUpdate();
    }
}
