/*
 * Robolectric tests of Google, Facebook and Twitter login through TGameSDK, each started from a
 * guest session. @Before starts the game, performs a guest login and keeps its access token, which
 * each third-party authorize request is expected to carry. GameHost.open and GameHost.signIn play
 * each sign-in screen by finishing it with a chosen result code and intent. Callbacks write into
 * the shared one-slot heard array, which awaitResult polls. Success is checked through login types
 * 3, 4 and 5, and signInErrorCodes covers the failure results.
 */
package com.evmetix.mobile.google;

import static com.evmetix.mobile.google.GameHost.hear;
import static com.evmetix.mobile.google.GameHost.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ai.infinity.game.api.TGameSDK;
import ai.infinity.game.api.result.TGResult;
import ai.infinity.game.api.result.TGResults;
import ai.infinity.game.sdk.ui.TGFacebookLoginActivity;
import ai.infinity.game.sdk.ui.TGGoogleLoginActivity;
import ai.infinity.game.sdk.ui.TGTwitterLoginActivity;

import android.app.Activity;
import android.content.Intent;

import app.sdk.util.PrefsStore;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Google, Facebook and Twitter login through TGameSDK, the host playing each sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
    private final TotokPlugin bridge = new TotokPlugin();
    /**
     * One-slot array, so the callback lambdas can store their result; it stays null until a
     * callback runs.
     */
    private final TGResult[] heard = new TGResult[1];
    private FantasyTownUnityActivity game;
    private String guestToken;

    @Before
    public void start() throws Exception {
        game = GameHost.startGame(bridge);
        bridge.guestLogin();
        hear("CallbackGuestLogin");
        // Read after the guest login completes, so it is the token each third-party authorize
        // request should pass on.
        guestToken = new PrefsStore().getAccessToken();
    }

    @After
    public void stop() {
        server.stop();
    }

    private void awaitResult() {
        // Successful logins answer in the background, so a test waits here. The failure cases in
        // signInErrorCodes are asserted straight away and expect a synchronous answer.
        GameHost.until(() -> heard[0] != null);
    }

    private void logout() {
        bridge.totokLogout();
        hear("CallbackLogOut");
    }

    @Test
    public void googleLogin() {
        TGameSDK.googleLogin(game, (r, user) -> heard[0] = r);
        // A successful Google sign-in screen returns the id token in its "idToken" extra.
        GameHost.signIn(GameHost.open(game, TGGoogleLoginActivity.class), Activity.RESULT_OK, new Intent().putExtra("idToken", "google-id-token-1"));
        awaitResult();
        assertEquals(TGResults.SUCCEED, heard[0]);
        assertEquals(3, TGameSDK.getLoginType());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith("logEvent login ") && log.msg.contains("login_type=Google")));
        assertEquals(guestToken, server.lastRequest.get("auth.authorize_google").get("guestAccessToken"));
        assertNotNull(GoogleSignIn.getLastSignedInAccount(game));
        logout();
        // Logging out of the game is expected to sign the Google account out too.
        assertNull(GoogleSignIn.getLastSignedInAccount(game));
    }

    @Test
    public void facebookLogin() {
        TGameSDK.facebookLogin(game, (r, user) -> heard[0] = r);
        GameHost.signIn(GameHost.open(game, TGFacebookLoginActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("token", "fb-1").putExtra("dataAccessExpiration", System.currentTimeMillis() + 3600_000L));
        awaitResult();
        assertEquals(TGResults.SUCCEED, heard[0]);
        assertEquals(4, TGameSDK.getLoginType());
        assertEquals(guestToken, server.lastRequest.get("auth.authorize_facebook").get("guestAccessToken"));
        logout();
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void twitterLogin() {
        TGameSDK.twitterLogin(game, (r, user) -> heard[0] = r);
        GameHost.signIn(GameHost.open(game, TGTwitterLoginActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("token", "t").putExtra("secret", "s").putExtra("userId", 42L));
        awaitResult();
        assertEquals(TGResults.SUCCEED, heard[0]);
        assertEquals(5, TGameSDK.getLoginType());
        assertEquals("42", server.lastRequest.get("auth.authorize_twitter").get("userId"));
        assertEquals(guestToken, server.lastRequest.get("auth.authorize_twitter").get("guestAccessToken"));
    }

    @Test
    public void signInErrorCodes() {
        TGameSDK.googleLogin(game, (r, user) -> heard[0] = r);
        // A cancelled Google screen is expected to map to UNKNOWN.
        GameHost.signIn(GameHost.open(game, TGGoogleLoginActivity.class), Activity.RESULT_CANCELED, null);
        assertEquals(TGResults.UNKNOWN, heard[0]);
        // An empty Google client id is expected to fail at once with GOOGLE_CLIENT_ID_INVALID,
        // before any screen is needed.
        TGameSDK.mGoogleId = "";
        TGameSDK.googleLogin(game, (r, user) -> heard[0] = r);
        assertEquals(TGResults.GOOGLE_CLIENT_ID_INVALID, heard[0]);

        TGameSDK.facebookLogin(game, (r, user) -> heard[0] = r);
        GameHost.signIn(GameHost.open(game, TGFacebookLoginActivity.class), Activity.RESULT_CANCELED, null);
        assertEquals(TGResults.LOGIN_CANCELLED, heard[0]);
        TGameSDK.facebookLogin(game, (r, user) -> heard[0] = r);
        // A token without dataAccessExpiration is expected to be rejected as
        // FBACCESSEXPIRE_INVALID.
        GameHost.signIn(GameHost.open(game, TGFacebookLoginActivity.class), Activity.RESULT_OK, new Intent().putExtra("token", "fb-2"));
        assertEquals(TGResults.FBACCESSEXPIRE_INVALID, heard[0]);

        TGameSDK.twitterLogin(game, (r, user) -> heard[0] = r);
        GameHost.signIn(GameHost.open(game, TGTwitterLoginActivity.class), Activity.RESULT_CANCELED, null);
        // Only the response code is compared for a cancelled Twitter screen.
        assertEquals(TGResults.UNKNOWN.getResponseCode(), heard[0].getResponseCode());
        TGameSDK.mTwitterConsumerSecret = null;
        TGameSDK.twitterLogin(game, (r, user) -> heard[0] = r);
        assertEquals(TGResults.TWITTER_CONSUMESECRET_INVALID, heard[0]);
        TGameSDK.mTwitterConsumerKey = "";
        // The secret is still null here, so the key check is expected to be made before the secret
        // check.
        TGameSDK.twitterLogin(game, (r, user) -> heard[0] = r);
        assertEquals(TGResults.TWITTER_CONSUMEKEY_INVALID, heard[0]);
        // After every failure the guest session, login type 1, must still be in place.
        assertEquals(1, TGameSDK.getLoginType());
    }
}
