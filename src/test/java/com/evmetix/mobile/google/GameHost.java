package com.evmetix.mobile.google;

import static org.robolectric.Shadows.shadowOf;

import ai.infinity.game.api.TGameSDK;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import app.network.ApiEndpoints;
import app.sdk.util.SdkUtils;

import gameserver.GameServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The host's side for the tests and the example: the server stand-in, the launch, waiting. */
public final class GameHost {
    public static final String GAME_OBJECT = "GameManager";
    /** The key under which the game's JSON carries a share's text (a Presto key, kept as it is). */
    public static final String TEXT_KEY = "94C6F8A02F921AA0DC566F55F43705F6";
    public static GameServer server;
    public static org.robolectric.android.controller.ActivityController<FantasyTownUnityActivity> launched;
    private static int mark;

    /** Starts a fresh server stand-in, points every base URL at it and forgets the SDK's statics. */
    public static GameServer startServer() throws Exception {
        server = new GameServer("app1001", "secret1001").start();
        ApiEndpoints.apiBaseUrl = ApiEndpoints.testApiBaseUrl = ApiEndpoints.devBaseUrl = server.baseUrl();
        ApiEndpoints.webBaseUrl = ApiEndpoints.testWebBaseUrl = server.baseUrl();
        ApiEndpoints.environment = 0;
        mark = 0;
        TGameSDK.isInit = false;
        TGameSDK.mConfig = null;
        TGameSDK.initCallback = null;
        TGameSDK.kickedNotification = null;
        TGameSDK.inviterUserId = null;
        TGameSDK.googleSignInClient = null;
        TGameSDK.PAY_ENV = 1;
        com.facebook.AccessToken.setCurrentAccessToken(null);
        com.android.billingclient.api.BillingClient.purchaseScreen = com.android.billingclient.api.BillingClient.NOBODY_PAYS;
        com.android.billingclient.api.BillingClient.owned.clear();
        return server;
    }

    /** Starts the server stand-in, launches the game and lets its scripts init the SDK through the bridge. */
    public static FantasyTownUnityActivity startGame(TotokPlugin bridge) throws Exception {
        startServer();
        FantasyTownUnityActivity game = launch();
        bridge.init(GAME_OBJECT);
        hear("CallbackInit");
        until(() -> TGameSDK.mConfig != null);
        return game;
    }

    /** Launches the game as Android does, from its launcher intent. */
    public static FantasyTownUnityActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        launched = Robolectric.buildActivity(FantasyTownUnityActivity.class, intent).setup();
        return launched.get();
    }

    /** Runs the main looper until the condition holds (server answers arrive there). */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What the game's scripts heard, one "object.method: message" line each. */
    public static List<String> heard() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** Waits until the game hears the given method after what was already awaited; returns its message. */
    public static String hear(String method) {
        String prefix = GAME_OBJECT + "." + method + ": ";
        int[] found = {-1};
        until(() -> {
            List<String> lines = heard();
            for (int i = mark; i < lines.size() && found[0] < 0; i++) {
                if (lines.get(i).startsWith(prefix)) {
                    found[0] = i;
                }
            }
            return found[0] >= 0;
        });
        mark = found[0] + 1;
        return heard().get(found[0]).substring(prefix.length());
    }

    /**
     * Installs the main app (its package name comes from SdkUtils) at the given version, with an
     * activity for share links and, if asked, one that receives images by ACTION_SEND.
     */
    public static void installMainApp(int versionCode, boolean receivesImages) throws Exception {
        String name = SdkUtils.getClientPackageName();
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName links = new ComponentName(name, name + ".LinkActivity");
        pm.addActivityIfNotPresent(links);
        IntentFilter linkFilter = new IntentFilter();
        linkFilter.addDataScheme(Uri.parse(SdkUtils.getClientLinkPrefix()).getScheme());
        pm.addIntentFilterForActivity(links, linkFilter);
        if (receivesImages) {
            ComponentName images = new ComponentName(name, name + ".ImageShareActivity");
            pm.addActivityIfNotPresent(images);
            IntentFilter imageFilter = new IntentFilter(Intent.ACTION_SEND);
            imageFilter.addDataType("image/*");
            pm.addIntentFilterForActivity(images, imageFilter);
        }
    }

    /** Loads a page of the server stand-in as a browser would and returns where it redirects. */
    public static String redirectOf(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url.replace(" ", "%20").replace("|", "%7C")).openConnection();
        connection.setInstanceFollowRedirects(false);
        try {
            return connection.getHeaderField("Location");
        } finally {
            connection.disconnect();
        }
    }

    /** Plays the WebView: loads its last URL from the server and hands the redirect to its client. */
    public static String navigate(WebView webView) throws Exception {
        String next = redirectOf(shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, next);
        return next;
    }

    /** Opens the screen the game started last, as Android would. */
    public static <T extends android.app.Activity> T open(android.app.Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getName() + " but " + intent.getComponent().getClassName() + " opened");
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Plays a sign-in screen that the activity started for a result. */
    public static void signIn(android.app.Activity activity, int resultCode, Intent result) {
        Intent screen = shadowOf(activity).peekNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(screen, resultCode, result);
    }
}
