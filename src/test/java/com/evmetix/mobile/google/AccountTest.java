/*
 * Runs the account calls the way the game makes them, through the plugin bridge, against a
 * GameServer that GameHost.startGame starts fresh for each test and that is stopped afterwards.
 * Each answer is awaited with hear, which searches the game object's messages only after the last
 * one heard, so a test must hear answers in the order they arrive. Tests cover guest login and the
 * stored login type, token refresh, logout, version gates, ended and kicked sessions, a bad
 * signature, lifecycle and environment switches, and the auto-rotate setting.
 */
package com.evmetix.mobile.google;

import static com.evmetix.mobile.google.GameHost.hear;
import static com.evmetix.mobile.google.GameHost.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ai.infinity.game.api.TGameSDK;
import ai.infinity.game.api.bean.user.TGTokenInfo;
import ai.infinity.game.api.bean.user.VersionInfo;
import ai.infinity.game.api.result.TGResult;
import ai.infinity.game.api.result.TGResults;

import android.provider.Settings;

import app.network.ApiEndpoints;
import app.sdk.util.PrefsStore;
import app.sdk.util.SdkLogger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs through the Unity bridge against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets its own bridge.
     */
    private final TotokPlugin bridge = new TotokPlugin();
    private FantasyTownUnityActivity game;

    @Before
    public void start() throws Exception {
        game = GameHost.startGame(bridge);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Waits for the game's login answer, so the session is stored before the next step runs.
     */
    private void guestLogin() {
        bridge.guestLogin();
        hear("CallbackGuestLogin");
    }

    @Test
    public void initLoadsTheAppConfig() {
        assertEquals(server.agreementUrl, TGameSDK.mConfig.getAgreementUrl());
        assertEquals(120, TGameSDK.mConfig.getApp().getAndroidLogin());
    }

    @Test
    public void guestLoginStoresTypeOne() {
        // Logging is on only around the login, so the log check below covers the login traffic.
        TGameSDK.openLogInfo();
        guestLogin();
        TGameSDK.closeLogInfo();
        bridge.getLoginType();
        assertEquals("1", hear("CallbackGetLoginType"));
        // The device id the server received must be the one kept in PrefsStore.
        assertEquals(server.lastRequest.get("auth.authorize_guest").get("uniqDeviceId"), new PrefsStore().getDeviceId());
        StringBuilder log = new StringBuilder();
        ShadowLog.getLogsForTag(SdkLogger.tag).forEach(item -> log.append(item.msg).append('\n'));
        // The logged reply shows the access token masked as ***, and neither stored token appears
        // anywhere in the log.
        assertTrue(log.indexOf("\"accessToken\":\"***\"") >= 0);
        assertFalse(log.indexOf(new PrefsStore().getAccessToken()) >= 0 || log.indexOf(new PrefsStore().getRefreshToken()) >= 0);
    }

    @Test
    public void userInfoAndAvailableToken() throws Exception {
        guestLogin();
        bridge.getUserInfo();
        JSONObject info = new JSONObject(hear("CallbackGetUserInfo"));
        assertEquals(new PrefsStore().getUserId(), info.getString("userId"));
        assertEquals("Player " + info.getString("userId"), info.getString("nickname"));
        TGTokenInfo[] token = new TGTokenInfo[1];
        // The callback is read right after the call, so the test expects it to run before
        // getAvailableAccessToken returns.
        TGameSDK.getAvailableAccessToken((result, tokenInfo) -> token[0] = tokenInfo);
        assertEquals(new PrefsStore().getAccessToken(), token[0].getAccessToken());
    }

    @Test
    public void dueTokenIsRefreshedBeforeTheRequest() {
        // A one-second access lifetime makes the login token due by the next call, so getUserInfo
        // must refresh it first. The lifetime is raised again so that the refreshed token stays
        // valid.
        server.accessTtlMs = 1000;
        guestLogin();
        String loginToken = new PrefsStore().getAccessToken();
        server.accessTtlMs = 3600_000L;
        bridge.getUserInfo();
        hear("CallbackGetUserInfo");
        String sent = server.lastRequest.get("user.me").get("accessToken");
        // The token sent to user.me is the refreshed one now in the store, not the one saved at
        // login; getAvailableAccessToken then hands out that same token.
        assertNotEquals(loginToken, sent);
        assertEquals(new PrefsStore().getAccessToken(), sent);
        TGTokenInfo[] token = new TGTokenInfo[1];
        TGameSDK.getAvailableAccessToken((result, tokenInfo) -> token[0] = tokenInfo);
        assertEquals(sent, token[0].getAccessToken());
    }

    @Test
    public void logoutClearsTheSession() {
        guestLogin();
        bridge.totokLogout();
        assertEquals("logOut", hear("CallbackLogOut"));
        assertEquals(0, TGameSDK.getLoginType());
        assertNotNull(server.lastRequest.get("auth.unauthorize"));
    }

    @Test
    public void versionCheckAndForcedUpdateGate() {
        VersionInfo[] version = new VersionInfo[1];
        TGameSDK.checkVersionUpdate((result, info) -> version[0] = info);
        assertEquals(30, version[0].getVersionCode());
        // With the loaded config the gate reads 0. After the last build is set to 31 and
        // forceUpdate is set, it reads 2.
        assertEquals(0, TGameSDK.checkForceUpdate());
        TGameSDK.mConfig.setLastBuild(31);
        TGameSDK.mConfig.setForceUpdate(true);
        assertEquals(2, TGameSDK.checkForceUpdate());
        guestLogin();
        // Once the gate reads 2, payment answers unforcedUpdate. The friends list does the same
        // even after the stored login type is changed to 2.
        TGameSDK.payment(game, "gold_pack_small", (result, order) -> assertEquals(TGResults.unforcedUpdate, result));
        TGResult[] friends = new TGResult[1];
        new PrefsStore().setLoginType(2);
        TGameSDK.getFriendsList(game, (result, list) -> friends[0] = result);
        assertEquals(TGResults.unforcedUpdate, friends[0]);
    }

    @Test
    public void endedSessionsClearTheStoreAndTellTheGame() throws Exception {
        guestLogin();
        // Ending the server's sessions makes the next request fail. The game hears LoginExpired
        // through the init callback and an ErrorLog carrying UNAUTHORIZE's message, and the login
        // type drops to 0.
        server.endSessions();
        bridge.getUserInfo();
        assertEquals("LoginExpired", hear("CallbackInitExpired"));
        assertEquals(TGResults.UNAUTHORIZE.getDebugMessage(), hear("ErrorLog"));
        assertEquals(0, TGameSDK.getLoginType());

        guestLogin();
        // A login from another phone with the same device id replaces this session. The game hears
        // a kicked notice, and the stored access token is cleared to an empty string.
        server.loginFrom("another-phone", "GUEST", new PrefsStore().getDeviceId());
        bridge.getUserInfo();
        assertTrue(hear("CallbackAddAccountKickedNotification").contains("another device"));
        assertEquals(TGResults.UNAUTHORIZE.getDebugMessage(), hear("ErrorLog"));
        assertEquals(0, TGameSDK.getLoginType());
        assertEquals("", new PrefsStore().getAccessToken());

        // A device id the server bans makes guest login fail with FORBIDDEN. A toast shows the
        // server's reason, and no login is stored.
        new PrefsStore().setDeviceId("banned-device");
        bridge.guestLogin();
        assertEquals(TGResults.FORBIDDEN.getDebugMessage(), hear("ErrorLog"));
        assertEquals("Totok Forbidden : cheating", ShadowToast.getTextOfLatestToast());
        assertEquals(0, TGameSDK.getLoginType());
    }

    @Test
    public void wrongSignatureIsRefused() {
        // Signing with a different secret makes the server refuse the guest login as bad signature
        // before anything is stored.
        TGameSDK.mAppSecret = "not-the-secret";
        bridge.guestLogin();
        assertEquals("bad signature", hear("ErrorLog"));
        assertEquals(0, TGameSDK.getLoginType());
    }

    @Test
    public void lifecycleAndSwitches() {
        TGResult[] last = new TGResult[1];
        TGameSDK.pause(game, r -> last[0] = r);
        assertEquals(TGResults.SUCCEED, last[0]);
        TGameSDK.resume(game, r -> last[0] = r);
        assertEquals(TGResults.SUCCEED, last[0]);
        TGameSDK.openLogInfo();
        assertTrue(TGameSDK.isShowLog);
        TGameSDK.closeLogInfo();
        TGameSDK.setServerDomainDev();
        // The dev config URL carries an /api prefix that the user URLs lack.
        assertEquals(server.baseUrl() + "/api/gamesdk/app.config", ApiEndpoints.configUrl());
        TGameSDK.setServerDomainTest();
        // meUrl follows testApiBaseUrl even after it changes following the switch, so the URL is
        // built anew on each call.
        ApiEndpoints.testApiBaseUrl = "http://127.0.0.2";
        assertEquals("http://127.0.0.2/gamesdk/user.me", ApiEndpoints.meUrl());
        TGameSDK.setServerDomainProduction();
        // Production uses apiBaseUrl, which startServer pointed at the local server.
        assertEquals(server.baseUrl() + "/gamesdk/user.me", ApiEndpoints.meUrl());
        TGameSDK.setPayEnvironmentTest();
        // The test pay setting is 0, while startServer resets PAY_ENV to 1.
        assertEquals(0, TGameSDK.PAY_ENV);
        TGameSDK.destroy(game, r -> last[0] = r);
        assertEquals(TGResults.SUCCEED, last[0]);
        // destroy answers SUCCEED and drops the stored init callback.
        assertEquals(null, TGameSDK.initCallback);
    }

    @Test
    public void autoRotateSetting() {
        // The ACCELEROMETER_ROTATION value, 1 or 0, comes back unchanged from
        // GetDeviceOrientationState.
        Settings.System.putInt(game.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        assertEquals(1, new OrientationPlugin().GetDeviceOrientationState());
        Settings.System.putInt(game.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        assertEquals(0, new OrientationPlugin().GetDeviceOrientationState());
    }
}
