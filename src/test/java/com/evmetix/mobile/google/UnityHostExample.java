package com.evmetix.mobile.google;

import static com.evmetix.mobile.google.GameHost.server;

import ai.infinity.game.api.TGameSDK;
import ai.infinity.game.api.bean.user.TGTokenInfo;
import ai.infinity.game.api.bean.user.VersionInfo;
import ai.infinity.game.api.result.TGResult;

import android.app.Activity;
import android.provider.Settings;

import app.network.ApiEndpoints;
import app.sdk.util.PrefsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

    static String hear(String method) {
        String message = GameHost.hear(method);
        System.out.println("[game hears] " + method + ": " + message);
        return message;
    }

    static void result(String what, TGResult result) {
        say(what + " -> " + result.getResponseCode() + " " + result.getDebugMessage());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void run() throws Exception {
        GameHost.startServer();
        say("server stand-in at " + server.baseUrl());
        game = GameHost.launch();
        say("launched " + game.getClass().getSimpleName() + ", running=" + game.isActivityRunning);

        // 1. init from the manifest's meta-data; the app config loads in the background
        bridge.init(GameHost.GAME_OBJECT);
        hear("CallbackInit");
        GameHost.until(() -> TGameSDK.mConfig != null);
        say("ids: game " + TGameSDK.mGameId + ", app " + TGameSDK.mAppId + ", channel " + TGameSDK.mChannel
                + "; config lastBuild " + TGameSDK.mConfig.getLastBuild() + ", agreement " + TGameSDK.mConfig.getAgreementUrl());

        // 15. version check and the forced-update gate
        TGameSDK.checkVersionUpdate((result, info) -> say("checkVersionUpdate -> " + describe(info)));
        say("checkForceUpdate -> " + TGameSDK.checkForceUpdate());

        // 3. guest login, with tokens the server makes due at once, so the next calls refresh first
        server.accessTtlMs = 1000;
        bridge.guestLogin();
        hear("CallbackGuestLogin");
        bridge.getLoginType();
        hear("CallbackGetLoginType");

        // 6. an available token (refreshed when due, then cached) and the user info
        server.accessTtlMs = 2 * 3600 * 1000L;
        availableToken("refreshed when due");
        availableToken("cached");
        bridge.getUserInfo();
        hear("CallbackGetUserInfo");

        // 7. account logout
        bridge.totokLogout();
        hear("CallbackLogOut");
        say("after logout: login type " + new PrefsStore().getLoginType());

        // 16. sessions that end: the server forgets its sessions (922), another device signs in
        // (924), a banned account (921)
        bridge.guestLogin();
        hear("CallbackGuestLogin");
        server.endSessions();
        bridge.getUserInfo();
        hear("CallbackInitExpired");
        hear("ErrorLog");
        bridge.guestLogin();
        hear("CallbackGuestLogin");
        server.loginFrom("another-phone", "GUEST", new PrefsStore().getDeviceId());
        bridge.getUserInfo();
        hear("CallbackAddAccountKickedNotification");
        hear("ErrorLog");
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
        TGameSDK.setServerDomainProduction();
        say("production: " + ApiEndpoints.configUrl());
        TGameSDK.setPayEnvironmentTest();
        say("pay environment " + TGameSDK.PAY_ENV);
        TGameSDK.setPayEnvironmentProduction();
        TGameSDK.destroy(activity, r -> result("destroy", r));

        // 21. the device's auto-rotate setting
        Settings.System.putInt(game.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        say("auto-rotate: " + new OrientationPlugin().GetDeviceOrientationState());
    }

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
