/*
 * Robolectric tests of client login through the Unity bridge, either via an installed main app or
 * via the web grant page, plus friends lists, sharing to the server and to the main app, and
 * invite links. Each test starts a game with its own TotokPlugin and stops GameHost's static
 * server afterwards. webPage, webLogin and mainAppAnswers play the other side of the login
 * handshake. Results are checked through the callbacks the game hears, the activities the game
 * starts, and the last request the server recorded per method.
 */
package com.evmetix.mobile.google;

import static com.evmetix.mobile.google.GameHost.hear;
import static com.evmetix.mobile.google.GameHost.TEXT_KEY;
import static com.evmetix.mobile.google.GameHost.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.infinity.game.api.TGameSDK;
import ai.infinity.game.api.bean.share.NoticeObject;
import ai.infinity.game.api.result.TGResult;
import ai.infinity.game.api.result.TGResults;
import ai.infinity.game.sdk.ui.LoginCallbackActivity;
import ai.infinity.game.sdk.ui.TGWebLoginActivity;

import android.content.Intent;
import android.net.Uri;

import app.network.ApiEndpoints;
import app.sdk.util.PrefsStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Client login, friends, sharing and invite links through the Unity bridge. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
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
     * Takes the next activity the game started, asserts it is the web login page, and runs it
     * through setup so its web view exists. The assertion fails when the login took another route,
     * such as the main app.
     */
    private TGWebLoginActivity webPage() {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(TGWebLoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TGWebLoginActivity.class, intent).setup().get();
    }

    /**
     * A complete web login. Later tests rely on it leaving a client-login session of type 2, which
     * friends lists and sharing need.
     */
    private void webLogin() throws Exception {
        bridge.totokLogin();
        // GameHost.navigate follows the page's web view to where it leads, which is what completes
        // the grant.
        GameHost.navigate(webPage().webView);
        assertEquals("totokLogin", hear("CallbackTotokLogin"));
    }

    /**
     * Plays the main app replying to the game: LoginCallbackActivity is started with a reply URI
     * carrying the auth code. The code is pasted into the query unencoded, so a code containing
     * "&" or "#" would change the parsed query.
     */
    private void mainAppAnswers(String authCode) {
        Robolectric.buildActivity(LoginCallbackActivity.class,
                new Intent().setData(Uri.parse("reply://grant?authCode=" + authCode))).setup();
    }

    @Test
    public void clientLoginThroughTheMainApp() throws Exception {
        // Version 120 is expected to be enough for the main-app route, while 119 in the next test
        // falls back to the web page. The false flag is the setting under which image sharing
        // fails in the share test below.
        GameHost.installMainApp(120, false);
        bridge.totokLogin();
        // The request to the main app travels as the data URI of the started activity; it must
        // name the game's app id.
        Uri asked = shadowOf(game).getNextStartedActivity().getData();
        assertEquals("app1001", asked.getQueryParameter("appId"));
        // The request query is forwarded as-is to the server's /grant URL. The redirect it answers
        // with carries the auth code the main app would return.
        Uri granted = Uri.parse(GameHost.redirectOf(server.baseUrl() + "/grant?" + asked.getEncodedQuery()));
        mainAppAnswers(granted.getQueryParameter("authCode"));
        assertEquals("totokLogin", hear("CallbackTotokLogin"));
        assertEquals(2, TGameSDK.getLoginType());
    }

    @Test
    public void clientLoginFallsBackToTheWebPage() throws Exception {
        webLogin();
        assertEquals(2, TGameSDK.getLoginType());
        // A main app one version below 120 must not be used, even after a successful web login.
        GameHost.installMainApp(119, false);
        bridge.totokLogin();
        webPage();
    }

    @Test
    public void missingOrErrorAuthCodeFails() throws Exception {
        GameHost.installMainApp(125, false);
        bridge.totokLogin();
        // The literal code "ERROR" is expected to map to AUTHORIZE_FAILED, and any other
        // unrecognised code to UNKNOWN.
        mainAppAnswers("ERROR");
        assertEquals(TGResults.AUTHORIZE_FAILED.getDebugMessage(), hear("CallbackTotokLoginFail"));
        bridge.totokLogin();
        mainAppAnswers("unknown-code");
        assertEquals(TGResults.UNKNOWN.getDebugMessage(), hear("CallbackTotokLoginFail"));
        TGameSDK.webLogin(game, (result, info) -> assertEquals(TGResults.AUTHORIZE_FAILED, result));
        // Destroying the web page without navigating is expected to fail the login, clear the
        // stored client-login callback and leave no login type.
        Robolectric.buildActivity(TGWebLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().destroy();
        assertNull(TGameSDK.mClientLoginCallback);
        assertEquals(0, TGameSDK.getLoginType());
    }

    @Test
    public void friendsForClientLoginOnly() throws Exception {
        bridge.guestLogin();
        hear("CallbackGuestLogin");
        bridge.getFriendsList();
        // Friends lists need a client login; after a guest login the call is expected to report
        // NO_PERMISSION_TO_CAL_THIS_API.
        assertEquals(TGResults.NO_PERMISSION_TO_CAL_THIS_API.getDebugMessage(), hear("ErrorLog"));
        webLogin();
        bridge.getFriendsList();
        JSONArray friends = new JSONObject(hear("CallbackGetTotokFriends")).getJSONArray("data");
        // The two expected photo URLs sit on different paths and hosts, so the two entries cover
        // different photo URL forms.
        assertEquals("https://img.example/avatars/2001.png", friends.getJSONObject(0).getString("photoUrl"));
        assertEquals("https://cdn.example/2002.png", friends.getJSONObject(1).getString("photoUrl"));
        bridge.getPlayingFriendsList();
        JSONArray playing = new JSONObject(hear("CallbackGetPlayingFriends")).getJSONArray("data");
        assertEquals("10501", playing.getJSONObject(0).getString("userId"));
    }

    @Test
    public void shareToTheServerChecksEveryField() throws Exception {
        webLogin();
        // The third argument picks the share kind: "1" is the invite, which needs buttonTitle, and
        // "2" is the notice.
        bridge.shareTotokServer("{\"uid\":\"ttk-2001\",\"" + TEXT_KEY + "\":\"Join!\",\"imgUrl\":\"https://img.example/a.png\","
                + "\"buttonTitle\":\"Play\"}", "invite-1", "1");
        assertEquals("invite-1", hear("CallbackShareMessage"));
        assertEquals("register", server.lastRequest.get("user.share").get("template"));
        // The text field is expected in the server request under the key asserted here.
        assertEquals("Join!", server.lastRequest.get("user.share").get("5480C523B2B0A1F989C32ADAB032E261"));
        bridge.shareTotokServer("{\"uid\":\"ttk-2001\",\"title\":\"T\",\"" + TEXT_KEY + "\":\"Hi\",\"imgUrl\":\"https://img.example/b.png\"}",
                "notice-1", "2");
        assertEquals("notice-1", hear("CallbackShareMessage"));
        // A notice is expected to link back to the game's web page for this user with shareType=1.
        assertTrue(server.lastRequest.get("user.share").get("link").endsWith("/web/game/1001/" + new PrefsStore().getUserId() + "?shareType=1"));
        bridge.shareTotokServer("{\"uid\":\"ttk-2001\",\"" + TEXT_KEY + "\":\"Join!\",\"imgUrl\":\"https://img.example/a.png\"}", "invite-2", "1");
        // The same invite without buttonTitle is expected to fail as SHARE_FAILED rather than as a
        // parameter error.
        assertEquals(TGResults.SHARE_FAILED.getDebugMessage(), hear("ErrorLog"));
        // Truncated JSON is expected to give PARAMETER_ERROR for both share kinds.
        bridge.shareTotokServer("{\"uid\":", "invite-3", "1");
        assertEquals(TGResults.PARAMETER_ERROR.getDebugMessage(), hear("ErrorLog"));
        bridge.shareTotokServer("{\"uid\":", "notice-2", "2");
        assertEquals(TGResults.PARAMETER_ERROR.getDebugMessage(), hear("ErrorLog"));
    }

    @Test
    public void shareToTheMainAppAndItsReply() throws Exception {
        webLogin();
        GameHost.installMainApp(125, false);
        // One-slot array, so the lambda can store the result it receives.
        TGResult[] heard = new TGResult[1];
        NoticeObject notice = JsonUtil.makeJsonToNoticeObject("{\"uid\":\"u\",\"title\":\"Q & A?\",\"" + TEXT_KEY + "\":\"D\",\"imgUrl\":\"https://i/x.png\"}");
        TGameSDK.shareToApp(game, notice, r -> heard[0] = r);
        Uri link = shadowOf(game).getNextStartedActivity().getData();
        assertEquals("D", link.getQueryParameter("description"));
        // "Q & A?" checks that "&" and "?" in the title survive encoding into the link's query.
        assertEquals("Q & A?", link.getQueryParameter("title"));
        Robolectric.buildActivity(ShareCallbackActivity.class, new Intent().setData(Uri.parse("reply://share?result=true"))).setup();
        assertEquals(TGResults.SUCCEED, heard[0]);
        TGameSDK.shareToApp(game, notice, r -> heard[0] = r);
        // Only result=true counts as success; false is expected to come back as UNKNOWN.
        Robolectric.buildActivity(ShareCallbackActivity.class, new Intent().setData(Uri.parse("reply://share?result=false"))).setup();
        assertEquals(TGResults.UNKNOWN, heard[0]);

        String image = "{\"uri\":\"" + game.getCacheDir() + "/shot.png\"}";
        bridge.shareTotokApp(image, "image-1", "2");
        // With the main app installed under the false flag, image sharing is expected to fail with
        // UNKNOWN.
        assertEquals(TGResults.UNKNOWN.getDebugMessage(), hear("ErrorLog"));
        bridge.shareTotokApp("{\"uri\":", "image-1", "2");
        assertEquals(TGResults.PARAMETER_ERROR.getDebugMessage(), hear("ErrorLog"));
        GameHost.installMainApp(125, true);
        bridge.shareTotokApp(image, "image-2", "3");
        assertEquals("image-2", hear("CallbackShareMessage"));
        // The game starts a chooser, and the actual send intent is wrapped in its EXTRA_INTENT.
        Intent send = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The image is expected to go out as a content URI from the app's own FileProvider
        // authority, not as a file path.
        assertEquals("com.evmetix.mobile.google.fileprovider", stream.getAuthority());
    }

    @Test
    public void inviteLinkIsSentWithTheNextLoginThenCleared() throws Exception {
        // The inviter id is taken from the link's userId query parameter; extra parameters such as
        // src are ignored.
        TGameSDK.getInviterUserId(game, "https://links.example/?userId=20077");
        assertEquals("20077", new PrefsStore().getInviterUserId());
        TGameSDK.getInviterUserId(game, "https://links.example/?userId=20078&src=mail");
        assertEquals("20078", new PrefsStore().getInviterUserId());
        // A link without userId is expected to leave the stored inviter unchanged.
        TGameSDK.getInviterUserId(game, "https://links.example/web/game/1001");
        assertEquals("20078", new PrefsStore().getInviterUserId());
        game.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(ApiEndpoints.webUrl() + "/web/game/1001/10077?shareType=0")));
        // Opening the game from a game web link is expected to store the id in the path after the
        // game id, here 10077.
        TGameSDK.start(game, r -> assertEquals(TGResults.SUCCEED, r));
        assertEquals("10077", new PrefsStore().getInviterUserId());
        bridge.guestLogin();
        hear("CallbackGuestLogin");
        assertEquals("10077", server.lastRequest.get("auth.authorize_guest").get("inviterUserId"));
        // The inviter is expected to be sent once with the next guest login, then cleared to "".
        assertEquals("", new PrefsStore().getInviterUserId());
    }
}
