/*
 * Runs the client side of an account session against a remote API. Requests for app config, token
 * refresh, device migration and the five login flows go through HttpClient.requestGuest, and
 * requests for the user profile and logout go through HttpClient.request. Every network method
 * builds its own HttpClient and hands it an ApiCallback. The reply is parsed into a response
 * object, its code is sorted into 922, 924, 921, other nonzero or zero, and the outcome reaches
 * the caller's callback as a TGResult. The shared state is the session written through PrefsStore
 * (user id, access token, refresh token, expire time, login type, plus an inviter id that logins
 * use up): logins write it, getAvailableToken reads and refreshes it, and logoutAccount or any of
 * the three special codes wipe it and call TGameSDK hooks.
 */
package app.account.api;

import app.analytics.StatsReporter;
import app.response.ActionResponse;
import app.model.BaseResponse;
import app.model.LoginResponse;
import app.model.TokenRefreshResponse;
import app.model.UserInfoResponse;
import app.callback.LogoutCallback;
import app.network.ApiEndpoints;
import app.network.HttpClient;
import app.network.HttpClient.ApiCallback;

import ai.infinity.game.api.TGameSDK;
import ai.infinity.game.api.bean.user.TGTokenInfo;
import ai.infinity.game.api.bean.user.TGUserInfo;
import ai.infinity.game.api.callback.TGAvailableTokenCallback;
import ai.infinity.game.api.callback.TGResultCallback;
import ai.infinity.game.api.callback.TGUserInfoCallback;
import ai.infinity.game.api.result.TGResult;
import ai.infinity.game.api.result.TGResults;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.sdk.util.PrefsStore;
import app.sdk.util.SdkLogger;
import app.sdk.util.SdkUtils;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so instances keep no state between calls. What one method leaves behind is only
 * what it wrote through PrefsStore, and other methods read that back through fresh PrefsStore
 * instances. Callbacks are optional everywhere: each call to one is guarded by a null check, so
 * passing null still runs the request and every store update and only drops the result. Each
 * network method returns at once and delivers its result later from the ApiCallback. The exception
 * is getAvailableToken when it answers from the cached token.
 */
public class AccountService {

    /**
     * Posts the app config request with no parameters. Only the 922, 924 and 921 branches touch
     * PrefsStore. A transport failure, a CUSTOM code or a success leaves the stored session as it
     * was.
     */
    public void fetchAppConfig(final LogoutCallback configCallback){
        // The config request carries no parameters. On a transport failure the TGResult produced
        // by HttpClient is handed to the caller unchanged with null data, so the caller sees
        // HttpClient's own error rather than one of the codes sorted below.
        new HttpClient().requestGuest(ApiEndpoints.configUrl(), null, new ApiCallback() {
            @Override
            public void requestFailure(TGResult result) {
                if(configCallback != null){
                    configCallback.onResult(result, null);
                }
            }

            @Override
            public void requestSuccess(String responseJson) {
                // BaseResponse.parse gives null when it cannot build a response from the body.
                // That case is reported as DATA_EXCEPTIONS before a PrefsStore is even created, so
                // an unreadable reply never changes the stored session.
                BaseResponse configResponse = BaseResponse.parse(responseJson);
                if(configResponse == null){
                    if(configCallback != null){
                        configCallback.onResult(TGResults.DATA_EXCEPTIONS, null);
                    }
                    return;
                }

                PrefsStore prefsStore = new PrefsStore();
                // 922 wipes the five session fields (empty strings, expire time -1, login type 0)
                // before TGameSDK.loginExpired runs and before the callback fires. Any code
                // reached from either of them that reads PrefsStore therefore already sees no
                // session, and the next getAvailableToken takes its refresh path because the
                // expire time is -1.
                if(configResponse.getCode() == 922) {
                    prefsStore.setUserId("");
                    prefsStore.setExpireTime(-1);
                    prefsStore.setAccessToken("");
                    prefsStore.setRefreshToken("");
                    prefsStore.setLoginType(0);

                    TGameSDK.loginExpired();
                    if(configCallback != null){
                        configCallback.onResult(TGResults.UNAUTHORIZE, null);
                    }
                    return;
                } else if(configResponse.getCode() == 924){
                    prefsStore.setUserId("");
                    prefsStore.setAccessToken("");
                    prefsStore.setRefreshToken("");
                    prefsStore.setExpireTime(-1);
                    prefsStore.setLoginType(0);

                    TGameSDK.accountKickedCallback();
                    if(configCallback != null){
                        configCallback.onResult(TGResults.UNAUTHORIZE, null);
                    }
                    return;
                } else if(configResponse.getCode() == 921){
                    prefsStore.setUserId("");
                    prefsStore.setExpireTime(-1);
                    prefsStore.setAccessToken("");
                    prefsStore.setRefreshToken("");
                    prefsStore.setLoginType(0);
                    String message = configResponse.getMsg();
                    // An empty or null message skips the detail parsing entirely, so
                    // TGameSDK.forbiddenCallback is not called at all in that case. Only the
                    // FORBIDDEN callback follows.
                    if (!TextUtils.isEmpty(message)) {
                        // Every backslash is dropped, not only those before quotes. For example
                        // the text {\"reason\":\"spam\",\"expired\":100} becomes
                        // {"reason":"spam","expired":100}, which JSONObject can parse. Backslashes
                        // inside the reason text are dropped as well.
                        message = message.replace("\\", "");
                        // These defaults stand when a key is absent: with a message of
                        // {"reason":"spam"} the hook receives expired 0 and reason "spam", and
                        // with {} it receives 0 and null.
                        long expired = 0;
                        String reason = null;
                        try {
                            // If the unescaped text is not a JSON object, the constructor throws
                            // JSONException. The catch below swallows it, so forbiddenCallback is
                            // skipped but FORBIDDEN is still sent to the caller.
                            JSONObject messageJson=new JSONObject(message);
                            if(messageJson.has("reason")){
                                reason = messageJson.getString("reason");
                            }
                            if(messageJson.has("expired")){
                                // org.json getLong also accepts a number given as a string, such
                                // as "100". A value that cannot be read as a number throws
                                // JSONException, which again skips forbiddenCallback even if
                                // reason was found.
                                expired = messageJson.getLong("expired");
                            }
                            // Reached only when the whole message parsed. Both values come from
                            // the message, not from the stored session, which was already cleared
                            // above.
                            TGameSDK.forbiddenCallback(expired, reason);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if(configCallback != null){
                        configCallback.onResult(TGResults.FORBIDDEN, null);
                    }
                    return;
                }else if(configResponse.getCode() != 0){
                    if(configCallback != null){
                        configCallback.onResult(TGResults.CUSTOM(configResponse.getCode(), configResponse.getMsg()), null);
                    }
                    return;
                }

                // Code 0 yields SUCCEED with whatever getData returns. No null check is made here,
                // so a success reply without data reaches the caller as SUCCEED with null data.
                if(configCallback != null){
                    configCallback.onResult(TGResults.SUCCEED, configResponse.getData());
                }
            }
        });
    }

    /**
     * Hands out a usable access token, refreshing it through the server when needed and storing
     * the refreshed tokens. The error codes are handled as in fetchAppConfig.
     */
    public void getAvailableToken(final TGAvailableTokenCallback tokenCallback){
        // Final so the anonymous ApiCallback below can write the refreshed tokens through this
        // same instance.
        final PrefsStore prefsStore = new PrefsStore();
        long expireTime = prefsStore.getExpireTime();

        // A refresh is needed when the stored expire time is zero or negative, or when
        // SdkUtils.isRecentTimestamp returns true for it. Every clear in this class writes -1, so
        // after logout, expiry, a kick, a ban, or while a login is in flight, this branch is
        // always taken. Otherwise the stored token is handed out without any request.
        if(expireTime <= 0 || SdkUtils.isRecentTimestamp(expireTime)) {
            Map<String, Object> queryMap = new HashMap<>();
            // The refresh token is read now, at call time. After a clear it is whatever the clear
            // wrote, and the server's reply code then decides the outcome.
            queryMap.put("refreshToken", prefsStore.getRefreshToken());

            // The response arrives later on HttpClient's callback, so in this branch the caller's
            // callback never runs before getAvailableToken returns.
            new HttpClient().requestGuest(ApiEndpoints.refreshTokenUrl(), queryMap, new ApiCallback() {
                @Override
                public void requestFailure(TGResult result) {
                    if (tokenCallback != null) {
                        tokenCallback.onResult(result, null);
                    }
                }

                @Override
                public void requestSuccess(String responseJson) {
                    // An unreadable refresh reply leaves the stored tokens unchanged and reports
                    // DATA_EXCEPTIONS.
                    TokenRefreshResponse refreshResponse = TokenRefreshResponse.parse(responseJson);
                    if (refreshResponse == null ) {
                        if (tokenCallback != null) {
                            tokenCallback.onResult(TGResults.DATA_EXCEPTIONS, null);
                        }
                        return;
                    }

                    if(refreshResponse.getCode() == 922) {
                        prefsStore.setUserId("");
                        prefsStore.setExpireTime(-1);
                        prefsStore.setAccessToken("");
                        prefsStore.setRefreshToken("");
                        prefsStore.setLoginType(0);
                        TGameSDK.loginExpired();
                        if (tokenCallback != null) {
                            tokenCallback.onResult(TGResults.UNAUTHORIZE, null);
                        }
                        return;
                    } else if(refreshResponse.getCode() == 924){
                        prefsStore.setUserId("");
                        prefsStore.setExpireTime(-1);
                        prefsStore.setAccessToken("");
                        prefsStore.setRefreshToken("");
                        prefsStore.setLoginType(0);
                        TGameSDK.accountKickedCallback();
                        if (tokenCallback != null) {
                            tokenCallback.onResult(TGResults.UNAUTHORIZE, null);
                        }
                        return;
                    } else if(refreshResponse.getCode() == 921){
                        prefsStore.setUserId("");
                        prefsStore.setExpireTime(-1);
                        prefsStore.setAccessToken("");
                        prefsStore.setRefreshToken("");
                        prefsStore.setLoginType(0);
                        String message = refreshResponse.getMsg();
                        if (!TextUtils.isEmpty(message)) {
                            // Same unescaping as in fetchAppConfig. All backslashes are removed before the
                            // message is parsed as JSON.
                            message = message.replace("\\", "");
                            long expired = 0;
                            String reason = null;
                            try {
                                JSONObject messageJson= new JSONObject(message);
                                if(messageJson.has("reason")){
                                    reason = messageJson.getString("reason");
                                }
                                if(messageJson.has("expired")){
                                    expired = messageJson.getLong("expired");
                                }
                                TGameSDK.forbiddenCallback(expired, reason);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (tokenCallback != null) {
                            tokenCallback.onResult(TGResults.FORBIDDEN, null);
                        }
                        return;
                    } else if (refreshResponse.getCode() != 0) {
                        if (tokenCallback != null) {
                            tokenCallback.onResult(TGResults.CUSTOM(refreshResponse.getCode(), refreshResponse.getMsg()),null);
                        }
                        return;
                    }

                    // On code 0 with data, only the access token, refresh token and expire time
                    // are replaced. The stored user id and login type stay as the login left them,
                    // so logoutAccount still finds the original login type after any number of
                    // refreshes.
                    if (refreshResponse.getData() != null) {
                        prefsStore.setAccessToken(refreshResponse.getData().getAccessToken());
                        prefsStore.setRefreshToken(refreshResponse.getData().getRefreshToken());
                        // This stored access expire value is the one tested on the next call to
                        // decide between refreshing and answering from the cache.
                        prefsStore.setExpireTime(refreshResponse.getData().getAccessExpire());

                        if (tokenCallback != null) {
                            TGTokenInfo tokenInfo = new TGTokenInfo();
                            // The user id handed back comes from the refresh reply, not from
                            // PrefsStore, and it is not written to the store.
                            tokenInfo.setUserId(refreshResponse.getData().getUserId());
                            tokenInfo.setAccessToken(refreshResponse.getData().getAccessToken());

                            tokenCallback.onResult(TGResults.SUCCEED, tokenInfo);
                        }
                        return;
                    }

                    // Code 0 without data is treated as a malformed reply: DATA_EXCEPTIONS is
                    // reported and the previously stored tokens remain.
                    if (tokenCallback != null) {
                        tokenCallback.onResult(TGResults.DATA_EXCEPTIONS, null);
                    }
                }
            });

            // Without this return the cached branch below would also run, and the caller would get
            // a synchronous SUCCEED with the old token before the asynchronous refresh result
            // arrived.
            return;
        }

        // Cached path: the callback runs synchronously, inside getAvailableToken, with the stored
        // user id and access token exactly as they are in PrefsStore.
        if(tokenCallback != null){
            TGTokenInfo tokenInfo = new TGTokenInfo();
            tokenInfo.setUserId(prefsStore.getUserId());
            tokenInfo.setAccessToken(prefsStore.getAccessToken());

            tokenCallback.onResult(TGResults.SUCCEED, tokenInfo);
        }
    }

    /**
     * Fetches the current account's profile through HttpClient.request with no parameters and
     * sorts the reply codes exactly like the other methods. On code 0 it feeds four profile fields
     * to StatsReporter before handing the data to the caller, and it never writes profile data
     * into PrefsStore.
     */
    public void fetchUserInfo(final TGUserInfoCallback userInfoCallback){
        new HttpClient().request(ApiEndpoints.meUrl(), null, new ApiCallback() {
            @Override
            public void requestFailure(TGResult result) {
                if (userInfoCallback != null) {
                    // A transport failure is forwarded unchanged, and the stored session stays as
                    // it was.
                    userInfoCallback.onResult(result, null);
                }
            }

            @Override
            public void requestSuccess(String responseJson) {
                // UserInfoResponse.parse returning null gives DATA_EXCEPTIONS, and no PrefsStore
                // is created in that case.
                UserInfoResponse userInfoResponse = UserInfoResponse.parse(responseJson);
                if (userInfoResponse == null) {
                    if (userInfoCallback != null) {
                        userInfoCallback.onResult(TGResults.DATA_EXCEPTIONS, null);
                    }
                    return;
                }
                final PrefsStore prefsStore = new PrefsStore();
                // 922 and 924 both wipe the session and report UNAUTHORIZE. Only the TGameSDK hook
                // differs, loginExpired for 922 and accountKickedCallback for 924.
                if(userInfoResponse.getCode() == 922) {
                    prefsStore.setUserId("");
                    prefsStore.setExpireTime(-1);
                    prefsStore.setAccessToken("");
                    prefsStore.setRefreshToken("");
                    prefsStore.setLoginType(0);

                    TGameSDK.loginExpired();
                    if(userInfoCallback != null) {
                        userInfoCallback.onResult(TGResults.UNAUTHORIZE, null);
                    }
                    return;
                } else if(userInfoResponse.getCode() == 924){
                    prefsStore.setUserId("");
                    prefsStore.setExpireTime(-1);
                    prefsStore.setAccessToken("");
                    prefsStore.setRefreshToken("");
                    prefsStore.setLoginType(0);

                    TGameSDK.accountKickedCallback();
                    if(userInfoCallback != null) {
                        userInfoCallback.onResult(TGResults.UNAUTHORIZE, null);
                    }
                    return;
                } else if(userInfoResponse.getCode() == 921){
                    prefsStore.setUserId("");
                    prefsStore.setExpireTime(-1);
                    prefsStore.setAccessToken("");
                    prefsStore.setRefreshToken("");
                    prefsStore.setLoginType(0);
                    String message = userInfoResponse.getMsg();
                    // The raw message is logged here, the unescaped form after backslash removal,
                    // and the exception if JSON parsing fails. This traces each step of the
                    // ban-detail parsing in SdkLogger.
                    SdkLogger.log("===111111======="+message);

                    if (!TextUtils.isEmpty(message)) {
                        message = message.replace("\\", "");
                        SdkLogger.log("===2222======="+message);
                        long expired = 0;
                        String reason = null;
                        try {
                            JSONObject messageJson=new JSONObject(message);
                            if(messageJson.has("reason")){
                                reason = messageJson.getString("reason");
                            }
                            if(messageJson.has("expired")){
                                expired = messageJson.getLong("expired");
                            }
                            TGameSDK.forbiddenCallback(expired, reason);

                        } catch (JSONException e) {
                            SdkLogger.log("===3333======="+e);
                            e.printStackTrace();
                        }
                    }

                    if(userInfoCallback != null) {
                        userInfoCallback.onResult(TGResults.FORBIDDEN, null);
                    }
                    return;
                }else if(userInfoResponse.getCode() != 0){
                    if(userInfoCallback != null) {
                        userInfoCallback.onResult(TGResults.CUSTOM(userInfoResponse.getCode(),userInfoResponse.getMsg()), null);
                    }
                    return;
                }
                // The profile is reported to StatsReporter only when data is present. Its user id,
                // age, gender and third-party type are passed in that order.
                if(userInfoResponse.getData() != null){
                    new StatsReporter().reportUserProfile(userInfoResponse.getData().getUserId(), userInfoResponse.getData().getAge(), userInfoResponse.getData().getGender(), userInfoResponse.getData().getThirdType());
                }

                // As with fetchAppConfig, code 0 gives SUCCEED even when getData is null, so
                // callers must allow for a null profile on success.
                if(userInfoCallback != null) {
                    userInfoCallback.onResult(TGResults.SUCCEED, userInfoResponse.getData());
                }
            }
        });
    }
    /**
     * Logs in with an id token. The error codes are handled as in fetchAppConfig. On success the new
     * session is stored with login type 3, which logoutAccount reads to sign out of Google.
     */
    public void loginWithIdToken(String channel, String idToken, String guestToken, final TGUserInfoCallback userInfoCallback){
        // The id token is always put into the request, even when null or empty. The channel is
        // added only when non-empty, so an empty channel is left out of the request rather than
        // sent as an empty value.
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("idToken", idToken);
        if (!TextUtils.isEmpty(channel)) {
            queryMap.put("channel", channel);
        }
        PrefsStore prefsStore = new PrefsStore();
        // A stored inviter id is sent with the login and is wiped only after a successful login. A
        // failed or rejected attempt keeps it for the next try.
        String inviterUserId = prefsStore.getInviterUserId();
        if (!TextUtils.isEmpty(inviterUserId)){
            queryMap.put("inviterUserId", inviterUserId);
        }
        // A non-empty guest token is forwarded as guestAccessToken. In either branch the stored
        // access token ends up empty, because the full clear below writes it again.
        if (!TextUtils.isEmpty(guestToken)) {
            queryMap.put("guestAccessToken", guestToken);
        } else {
            prefsStore.setAccessToken("");
        }

        // The local session is wiped before the request is sent. From here until a reply is
        // stored, getAvailableToken sees expire time -1 and goes to the server, and any failure
        // below leaves the app logged out rather than on the previous account.
        prefsStore.setUserId("");
        prefsStore.setExpireTime(-1);
        prefsStore.setAccessToken("");
        prefsStore.setRefreshToken("");
        prefsStore.setLoginType(0);

        // The Google authorize endpoint is called through requestGuest, since the stored session
        // has just been cleared.
        new HttpClient().requestGuest(ApiEndpoints.authorizeGoogleUrl(), queryMap, new ApiCallback() {
            @Override
            public void requestFailure(TGResult result) {
                // A transport failure is forwarded as is; the session stays cleared because of the
                // wipe above.
                if (userInfoCallback != null) {
                    userInfoCallback.onResult(result, null);
                }
            }

            @Override
            public void requestSuccess(String responseJson) {
                // LoginResponse.parse returning null gives DATA_EXCEPTIONS without restoring
                // anything, so the device stays logged out.
                LoginResponse loginResponse = LoginResponse.parse(responseJson);
                if (loginResponse == null) {
                    if (userInfoCallback != null) {
                        userInfoCallback.onResult(TGResults.DATA_EXCEPTIONS, null);
                    }
                    return;
                }
                // The wipes in these branches repeat the pre-request clear. They write the same
                // values, and the TGameSDK hooks run only after them.
                if(loginResponse.getCode() == 922) {
                    prefsStore.setUserId("");
                    prefsStore.setExpireTime(-1);
                    prefsStore.setAccessToken("");
                    prefsStore.setRefreshToken("");
                    prefsStore.setLoginType(0);

                    TGameSDK.loginExpired();
                    if (userInfoCallback != null) {
                        userInfoCallback.onResult(TGResults.UNAUTHORIZE, null);
                    }
                    return;
                } else if(loginResponse.getCode() == 924){
                    prefsStore.setUserId("");
                    prefsStore.setAccessToken("");
                    prefsStore.setRefreshToken("");
                    prefsStore.setLoginType(0);
                    prefsStore.setExpireTime(-1);

                    TGameSDK.accountKickedCallback();
                    if (userInfoCallback != null) {
                        userInfoCallback.onResult(TGResults.UNAUTHORIZE, null);
                    }
                    return;
                } else if(loginResponse.getCode() == 921){
                    prefsStore.setUserId("");
                    prefsStore.setExpireTime(-1);
                    prefsStore.setAccessToken("");
                    prefsStore.setRefreshToken("");
                    prefsStore.setLoginType(0);
                    String message = loginResponse.getMsg();
                    if (!TextUtils.isEmpty(message)) {
                        message = message.replace("\\", "");
                        long expired = 0;
                        String reason = null;
                        try {
                            JSONObject messageJson=new JSONObject(message);
                            if(messageJson.has("reason")){
                                reason = messageJson.getString("reason");
                            }
                            if(messageJson.has("expired")){
                                expired = messageJson.getLong("expired");
                            }
                            TGameSDK.forbiddenCallback(expired, reason);

                        } catch (JSONException e) {
                            SdkLogger.log("forbiddenCallback==JSONException====="+e);
                            e.printStackTrace();
                        }
                    }
                    if (userInfoCallback != null) {
                        userInfoCallback.onResult(TGResults.FORBIDDEN, null);
                    }
                    return;
                } else if (loginResponse.getCode() != 0) {
                    if (userInfoCallback != null) {
                        userInfoCallback.onResult(TGResults.CUSTOM(loginResponse.getCode(), loginResponse.getMsg()),null);
                    }
                    return;
                }

                // Code 0 with data commits the new session: user id, both tokens and expire time
                // from the reply, the inviter id consumed, and the login type recorded.
                if (loginResponse.getData() != null) {
                    prefsStore.setUserId(loginResponse.getData().getUserId());
                    prefsStore.setAccessToken(loginResponse.getData().getAccessToken());
                    prefsStore.setRefreshToken(loginResponse.getData().getRefreshToken());
                    prefsStore.setExpireTime(loginResponse.getData().getAccessExpire());
                    prefsStore.setInviterUserId("");
                    prefsStore.setLoginType(3);

                    // The login type is reported to StatsReporter as a string matching the number
                    // just stored.
                    new StatsReporter().reportLogin(loginResponse.getData().getUserId(),"3");

                    // The TGUserInfo is built only when someone will receive it. The third-party
                    // uid is taken from the reply's openId, and the other fields map by name.
                    if (userInfoCallback != null) {
                        TGUserInfo userInfo = new TGUserInfo();
                        if (loginResponse.getData() != null) {
                            userInfo.setUserId(loginResponse.getData().getUserId());
                            userInfo.setAccessToken(loginResponse.getData().getAccessToken());
                            userInfo.setThirdUid(loginResponse.getData().getOpenId());
                            userInfo.setThirdType(loginResponse.getData().getThirdType());
                        }

                        userInfoCallback.onResult(TGResults.SUCCEED, userInfo);
                    }
                    // Runs after the callback and whether or not a callback was given, so the
                    // topic subscription depends only on a stored successful login.
                    TGameSDK.subscribeToOnlineTopic();
                    return;
                }
                // Code 0 without data is reported as DATA_EXCEPTIONS. Because the session was
                // cleared before the request, nothing remains stored.
                if (userInfoCallback != null) {
                    userInfoCallback.onResult(TGResults.DATA_EXCEPTIONS, null);
                }
            }
        });
    }

    /**
     * Same flow as loginWithIdToken against the Facebook authorize endpoint. fbAccessToken and
     * fbAccessExpire are always sent, the expire value as the string given, and a successful login
     * is stored with login type 4. logoutAccount reads that type to call logOutFacebook.
     */
    public void loginWithFacebook(String channel, String fbAccessToken, String fbAccessExpire, String guestToken, final TGUserInfoCallback userInfoCallback){
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("fbAccessToken", fbAccessToken);
        queryMap.put("fbAccessExpire", fbAccessExpire);
        if (!TextUtils.isEmpty(channel)) {
            queryMap.put("channel", channel);
        }
        // The inviter id is included when present and survives until a login succeeds.
        PrefsStore prefsStore = new PrefsStore();
        String inviterUserId = prefsStore.getInviterUserId();
        if (!TextUtils.isEmpty(inviterUserId)){
            queryMap.put("inviterUserId", inviterUserId);
        }
        if (!TextUtils.isEmpty(guestToken)) {
            queryMap.put("guestAccessToken", guestToken);
        } else {
            prefsStore.setAccessToken("");
        }

        // The session is cleared before the request, so a failed Facebook login leaves no account
        // stored, not the previous one.
        prefsStore.setUserId("");
        prefsStore.setExpireTime(-1);
        prefsStore.setAccessToken("");
        prefsStore.setRefreshToken("");
        prefsStore.setLoginType(0);

        // Every outcome goes to the caller's callback once. Transport failures pass through
        // unchanged, and parse failures or code 0 without data become DATA_EXCEPTIONS.
        new HttpClient().requestGuest(ApiEndpoints.authorizeFacebookUrl(), queryMap, new ApiCallback() {
            @Override
            public void requestFailure(TGResult result) {
                if (userInfoCallback != null) {
                    userInfoCallback.onResult(result, null);
                }
            }

            @Override
            public void requestSuccess(String responseJson) {
                LoginResponse loginResponse = LoginResponse.parse(responseJson);
                if (loginResponse == null) {
                    if (userInfoCallback != null) {
                        userInfoCallback.onResult(TGResults.DATA_EXCEPTIONS, null);
                    }
                    return;
                }
                // The three special codes are handled as in the other methods: 922 and 924 wipe
                // the session and report UNAUTHORIZE, and 921 wipes it, passes the parsed ban
                // details to forbiddenCallback and reports FORBIDDEN.
                if(loginResponse.getCode() == 922) {
                    prefsStore.setUserId("");
                    prefsStore.setExpireTime(-1);
                    prefsStore.setAccessToken("");
                    prefsStore.setRefreshToken("");
                    prefsStore.setLoginType(0);

                    TGameSDK.loginExpired();
                    if (userInfoCallback != null) {
                        userInfoCallback.onResult(TGResults.UNAUTHORIZE, null);
                    }
                    return;
                } else if(loginResponse.getCode() == 924){
                    prefsStore.setUserId("");
                    prefsStore.setExpireTime(-1);
                    prefsStore.setAccessToken("");
                    prefsStore.setRefreshToken("");
                    prefsStore.setLoginType(0);


                    TGameSDK.accountKickedCallback();
                    if (userInfoCallback != null) {
                        userInfoCallback.onResult(TGResults.UNAUTHORIZE, null);
                    }
                    return;
                } else if(loginResponse.getCode() == 921){
                    prefsStore.setUserId("");
                    prefsStore.setExpireTime(-1);
                    prefsStore.setAccessToken("");
                    prefsStore.setRefreshToken("");
                    prefsStore.setLoginType(0);
                    String message = loginResponse.getMsg();
                    if (!TextUtils.isEmpty(message)) {
                        // For example, a message that unescapes to {"expired":100} calls
                        // forbiddenCallback(100, null), because reason keeps its null default.
                        message = message.replace("\\", "");
                        long expired = 0;
                        String reason = null;
                        try {
                            JSONObject messageJson=new JSONObject(message);
                            if(messageJson.has("reason")){
                                reason = messageJson.getString("reason");
                            }
                            if(messageJson.has("expired")){
                                expired = messageJson.getLong("expired");
                            }
                            TGameSDK.forbiddenCallback(expired, reason);

                        } catch (JSONException e) {
                            SdkLogger.log("forbiddenCallback==JSONException====="+e);
                            e.printStackTrace();
                        }
                    }
                    if (userInfoCallback != null) {
                        userInfoCallback.onResult(TGResults.FORBIDDEN, null);
                    }
                    return;
                } else if (loginResponse.getCode() != 0) {
                    if (userInfoCallback != null) {
                        userInfoCallback.onResult(TGResults.CUSTOM(loginResponse.getCode(), loginResponse.getMsg()),null);
                    }
                    return;
                }

                // The stored session and the StatsReporter report both use login type 4.
                if (loginResponse.getData() != null) {
                    prefsStore.setUserId(loginResponse.getData().getUserId());
                    prefsStore.setAccessToken(loginResponse.getData().getAccessToken());
                    prefsStore.setRefreshToken(loginResponse.getData().getRefreshToken());
                    prefsStore.setExpireTime(loginResponse.getData().getAccessExpire());
                    prefsStore.setInviterUserId("");
                    prefsStore.setLoginType(4);

                    new StatsReporter().reportLogin(loginResponse.getData().getUserId(),"4");

                    if (userInfoCallback != null) {
                        TGUserInfo userInfo = new TGUserInfo();
                        if (loginResponse.getData() != null) {
                            userInfo.setUserId(loginResponse.getData().getUserId());
                            userInfo.setAccessToken(loginResponse.getData().getAccessToken());
                            userInfo.setThirdUid(loginResponse.getData().getOpenId());
                            userInfo.setThirdType(loginResponse.getData().getThirdType());
                        }

                        userInfoCallback.onResult(TGResults.SUCCEED, userInfo);
                    }
                    // Subscribing follows the stored login, the same as in the other login flows.
                    TGameSDK.subscribeToOnlineTopic();
                    return;
                }
                if (userInfoCallback != null) {
                    userInfoCallback.onResult(TGResults.DATA_EXCEPTIONS, null);
                }
            }
        });
    }

    /**
     * Same flow as the other logins, with three credentials always sent: authToken,
     * authTokenSecret, and twitterUid under the key userId. In the request, userId therefore holds
     * the uid passed in, not the account id kept in PrefsStore. A successful login is stored with
     * login type 5, which logoutAccount does not act on.
     */
    public void loginWithTwitter(String channel, String authToken, String authTokenSecret, String twitterUid, String guestToken, final TGUserInfoCallback userInfoCallback){
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("authToken", authToken);
        // The channel key is added only when non-empty, after authToken and before the other
        // credentials. The order of insertion into a HashMap has no effect on the request.
        if (!TextUtils.isEmpty(channel)) {
            queryMap.put("channel", channel);
        }
        queryMap.put("authTokenSecret", authTokenSecret);
        queryMap.put("userId", twitterUid);

        // The inviter id read here stays stored until a login succeeds.
        PrefsStore prefsStore = new PrefsStore();
        String inviterUserId = prefsStore.getInviterUserId();
        if (!TextUtils.isEmpty(inviterUserId)){
            queryMap.put("inviterUserId", inviterUserId);
        }
        if (!TextUtils.isEmpty(guestToken)) {
            queryMap.put("guestAccessToken", guestToken);
        } else {
            prefsStore.setAccessToken("");
        }

        // The session is cleared before the request goes out, as in the other token-based logins.
        prefsStore.setUserId("");
        prefsStore.setExpireTime(-1);
        prefsStore.setAccessToken("");
        prefsStore.setRefreshToken("");
        prefsStore.setLoginType(0);

        // The reply is sorted as in the other login flows. Only the endpoint and the stored login
        // type differ.
        new HttpClient().requestGuest(ApiEndpoints.authorizeTwitterUrl(), queryMap, new ApiCallback() {
            @Override
            public void requestFailure(TGResult result) {
                if (userInfoCallback != null) {
                    userInfoCallback.onResult(result, null);
                }
            }

            @Override
            public void requestSuccess(String responseJson) {
                LoginResponse loginResponse = LoginResponse.parse(responseJson);
                if (loginResponse == null) {
                    if (userInfoCallback != null) {
                        userInfoCallback.onResult(TGResults.DATA_EXCEPTIONS, null);
                    }
                    return;
                }
                // 922 wipes the session before loginExpired runs and reports UNAUTHORIZE.
                if(loginResponse.getCode() == 922) {
                    prefsStore.setUserId("");
                    prefsStore.setExpireTime(-1);
                    prefsStore.setAccessToken("");
                    prefsStore.setRefreshToken("");
                    prefsStore.setLoginType(0);
                    TGameSDK.loginExpired();
                    if (userInfoCallback != null) {
                        userInfoCallback.onResult(TGResults.UNAUTHORIZE, null);
                    }
                    return;
                } else if(loginResponse.getCode() == 924){
                    prefsStore.setUserId("");
                    prefsStore.setExpireTime(-1);
                    prefsStore.setAccessToken("");
                    prefsStore.setRefreshToken("");
                    prefsStore.setLoginType(0);
                    TGameSDK.accountKickedCallback();
                    if (userInfoCallback != null) {
                        userInfoCallback.onResult(TGResults.UNAUTHORIZE, null);
                    }
                    return;
                } else if(loginResponse.getCode() == 921){
                    // For 921 the session is cleared first, and ban details are parsed only from a
                    // non-empty message.
                    prefsStore.setUserId("");
                    prefsStore.setExpireTime(-1);
                    prefsStore.setAccessToken("");
                    prefsStore.setRefreshToken("");
                    prefsStore.setLoginType(0);
                    String message = loginResponse.getMsg();
                    if (!TextUtils.isEmpty(message)) {
                        message = message.replace("\\", "");
                        long expired = 0;
                        String reason = null;
                        try {
                            JSONObject messageJson=new JSONObject(message);
                            if(messageJson.has("reason")){
                                reason = messageJson.getString("reason");
                            }
                            if(messageJson.has("expired")){
                                expired = messageJson.getLong("expired");
                            }
                            TGameSDK.forbiddenCallback(expired, reason);

                        } catch (JSONException e) {
                            SdkLogger.log("forbiddenCallback==JSONException====="+e);
                            e.printStackTrace();
                        }
                    }
                    if (userInfoCallback != null) {
                        userInfoCallback.onResult(TGResults.FORBIDDEN, null);
                    }
                    return;
                } else if (loginResponse.getCode() != 0) {
                    if (userInfoCallback != null) {
                        userInfoCallback.onResult(TGResults.CUSTOM(loginResponse.getCode(), loginResponse.getMsg()),null);
                    }
                    return;
                }

                // Code 0 with data stores the session, consumes the inviter id and records login
                // type 5, then reports the login with "5".
                if (loginResponse.getData() != null) {
                    prefsStore.setUserId(loginResponse.getData().getUserId());
                    prefsStore.setAccessToken(loginResponse.getData().getAccessToken());
                    prefsStore.setRefreshToken(loginResponse.getData().getRefreshToken());
                    prefsStore.setExpireTime(loginResponse.getData().getAccessExpire());
                    prefsStore.setInviterUserId("");
                    prefsStore.setLoginType(5);

                    new StatsReporter().reportLogin(loginResponse.getData().getUserId(),"5");

                    if (userInfoCallback != null) {
                        TGUserInfo userInfo = new TGUserInfo();
                        if (loginResponse.getData() != null) {
                            userInfo.setUserId(loginResponse.getData().getUserId());
                            userInfo.setAccessToken(loginResponse.getData().getAccessToken());
                            userInfo.setThirdUid(loginResponse.getData().getOpenId());
                            userInfo.setThirdType(loginResponse.getData().getThirdType());
                        }

                        userInfoCallback.onResult(TGResults.SUCCEED, userInfo);
                    }
                    // The online topic subscription follows the callback, as in the other logins.
                    TGameSDK.subscribeToOnlineTopic();
                    return;
                }
                // Code 0 without data gives DATA_EXCEPTIONS, and the cleared session stays
                // cleared.
                if (userInfoCallback != null) {
                    userInfoCallback.onResult(TGResults.DATA_EXCEPTIONS, null);
                }
            }
        });
    }

    /**
     * Same flow as the other token-based logins, sending authCode to the authorize endpoint and
     * storing success as login type 2.
     */
    public void loginWithAuthCode(String channel, String authCode, String guestToken, final TGUserInfoCallback userInfoCallback) {
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("authCode", authCode);
        if (!TextUtils.isEmpty(channel)) {
            queryMap.put("channel", channel);
        }
        // A stored inviter id is sent and stays stored until this or another login succeeds.
        PrefsStore prefsStore = new PrefsStore();
        String inviterUserId = prefsStore.getInviterUserId();
        if (!TextUtils.isEmpty(inviterUserId)){
            queryMap.put("inviterUserId", inviterUserId);
        }
        if (!TextUtils.isEmpty(guestToken)) {
            queryMap.put("guestAccessToken", guestToken);
        } else {
            prefsStore.setAccessToken("");
        }

        // The clear happens before the request starts, so no earlier session survives a failed
        // auth code login.
        prefsStore.setUserId("");
        prefsStore.setExpireTime(-1);
        prefsStore.setAccessToken("");
        prefsStore.setRefreshToken("");
        prefsStore.setLoginType(0);
        // The request goes out immediately after the clear, and the reply is handled on
        // HttpClient's callback.
        new HttpClient().requestGuest(ApiEndpoints.authorizeUrl(), queryMap, new ApiCallback() {
            @Override
            public void requestFailure(TGResult result) {
                if (userInfoCallback != null) {
                    userInfoCallback.onResult(result, null);
                }
            }

            @Override
            public void requestSuccess(String responseJson) {
                // An unreadable reply gives DATA_EXCEPTIONS and leaves the device logged out.
                LoginResponse loginResponse = LoginResponse.parse(responseJson);
                if (loginResponse == null) {
                    if (userInfoCallback != null) {
                        userInfoCallback.onResult(TGResults.DATA_EXCEPTIONS, null);
                    }
                    return;
                }
                // 922 and 924 write the same empty session; only the hook differs.
                if(loginResponse.getCode() == 922) {
                    prefsStore.setUserId("");
                    prefsStore.setExpireTime(-1);
                    prefsStore.setAccessToken("");
                    prefsStore.setRefreshToken("");
                    prefsStore.setLoginType(0);

                    TGameSDK.loginExpired();
                    if (userInfoCallback != null) {
                        userInfoCallback.onResult(TGResults.UNAUTHORIZE, null);
                    }
                    return;
                } else if(loginResponse.getCode() == 924){
                    prefsStore.setUserId("");
                    prefsStore.setAccessToken("");
                    prefsStore.setRefreshToken("");
                    prefsStore.setLoginType(0);
                    prefsStore.setExpireTime(-1);

                    TGameSDK.accountKickedCallback();
                    if (userInfoCallback != null) {
                        userInfoCallback.onResult(TGResults.UNAUTHORIZE, null);
                    }
                    return;
                } else if(loginResponse.getCode() == 921){
                    prefsStore.setUserId("");
                    prefsStore.setExpireTime(-1);
                    prefsStore.setAccessToken("");
                    prefsStore.setRefreshToken("");
                    prefsStore.setLoginType(0);
                    String message = loginResponse.getMsg();
                    if (!TextUtils.isEmpty(message)) {
                        message = message.replace("\\", "");
                        long expired = 0;
                        String reason = null;
                        try {
                            JSONObject messageJson=new JSONObject(message);
                            if(messageJson.has("reason")){
                                reason = messageJson.getString("reason");
                            }
                            if(messageJson.has("expired")){
                                expired = messageJson.getLong("expired");
                            }
                            TGameSDK.forbiddenCallback(expired, reason);

                        } catch (JSONException e) {
                            SdkLogger.log("forbiddenCallback==JSONException====="+e);
                            e.printStackTrace();
                        }
                    }
                    if (userInfoCallback != null) {
                        userInfoCallback.onResult(TGResults.FORBIDDEN, null);
                    }
                    return;
                } else if (loginResponse.getCode() != 0) {
                    if (userInfoCallback != null) {
                        userInfoCallback.onResult(TGResults.CUSTOM(loginResponse.getCode(), loginResponse.getMsg()),null);
                    }
                    return;
                }
                // Code 0 with data commits the session with login type 2 and reports the login
                // with "2".
                if (loginResponse.getData() != null) {
                    prefsStore.setUserId(loginResponse.getData().getUserId());
                    prefsStore.setAccessToken(loginResponse.getData().getAccessToken());
                    prefsStore.setRefreshToken(loginResponse.getData().getRefreshToken());
                    prefsStore.setExpireTime(loginResponse.getData().getAccessExpire());
                    prefsStore.setInviterUserId("");
                    prefsStore.setLoginType(2);

                    new StatsReporter().reportLogin(loginResponse.getData().getUserId(),"2");

                    if (userInfoCallback != null) {
                        TGUserInfo userInfo = new TGUserInfo();
                        if (loginResponse.getData() != null) {
                            userInfo.setUserId(loginResponse.getData().getUserId());
                            userInfo.setAccessToken(loginResponse.getData().getAccessToken());
                            userInfo.setThirdUid(loginResponse.getData().getOpenId());
                            userInfo.setThirdType(loginResponse.getData().getThirdType());
                        }

                        userInfoCallback.onResult(TGResults.SUCCEED, userInfo);
                    }
                    // The subscription runs after a stored successful login only.
                    TGameSDK.subscribeToOnlineTopic();
                    return;
                }
                if (userInfoCallback != null) {
                    userInfoCallback.onResult(TGResults.DATA_EXCEPTIONS, null);
                }
            }
        });
    }


    /**
     * Logs in with an id from SdkUtils.getOrCreateDeviceId through the guest authorize endpoint,
     * and stores success as login type 1. Unlike the other logins, this one takes no guest token
     * and does not clear the stored session before the request. A transport failure, parse
     * failure, CUSTOM code or code 0 without data therefore leaves any previous session in place,
     * and only 922, 924 and 921 wipe it.
     */
    public void loginByDevice(String channel, final TGUserInfoCallback userInfoCallback){
        Map<String, Object> queryMap = new HashMap<>();
        // The device id is taken from SdkUtils.getOrCreateDeviceId, so the device id is sent on
        // every call, not the value passed by the caller.
        queryMap.put("uniqDeviceId", SdkUtils.getOrCreateDeviceId());
        if (!TextUtils.isEmpty(channel)) {
            queryMap.put("channel", channel);
        }

        // Final because the callback below writes the new session through this same instance.
        final PrefsStore prefsStore = new PrefsStore();
        String inviterUserId = prefsStore.getInviterUserId();
        if (!TextUtils.isEmpty(inviterUserId)){
            queryMap.put("inviterUserId", inviterUserId);
        }
        // No clear precedes this request, so getAvailableToken can keep serving the old cached
        // token until the reply arrives.
        new HttpClient().requestGuest(ApiEndpoints.authorizeGuestUrl(), queryMap, new ApiCallback() {
            @Override
            public void requestFailure(TGResult result) {
                if (userInfoCallback != null) {
                    userInfoCallback.onResult(result, null);
                }
            }

            @Override
            public void requestSuccess(String responseJson) {
                LoginResponse loginResponse = LoginResponse.parse(responseJson);
                if (loginResponse == null) {
                    if (userInfoCallback != null) {
                        userInfoCallback.onResult(TGResults.DATA_EXCEPTIONS, null);
                    }
                    return;
                }
                // The fields are written in a different order than elsewhere. Each setter writes
                // an independent field, so the resulting cleared session is the same.
                if(loginResponse.getCode() == 922) {
                    prefsStore.setUserId("");
                    prefsStore.setRefreshToken("");
                    prefsStore.setAccessToken("");
                    prefsStore.setExpireTime(-1);
                    prefsStore.setLoginType(0);

                    TGameSDK.loginExpired();
                    if (userInfoCallback != null) {
                        userInfoCallback.onResult(TGResults.UNAUTHORIZE, null);
                    }
                    return;
                } else if(loginResponse.getCode() == 924){
                    prefsStore.setUserId("");
                    prefsStore.setRefreshToken("");
                    prefsStore.setAccessToken("");
                    prefsStore.setExpireTime(-1);
                    prefsStore.setLoginType(0);

                    TGameSDK.accountKickedCallback();
                    if (userInfoCallback != null) {
                        userInfoCallback.onResult(TGResults.UNAUTHORIZE, null);
                    }
                    return;
                } else if(loginResponse.getCode() == 921){
                    // The 921 handling matches the other methods: clear, parse the details from
                    // the unescaped message, call the hook only if parsing worked, then report
                    // FORBIDDEN.
                    prefsStore.setUserId("");
                    prefsStore.setExpireTime(-1);
                    prefsStore.setAccessToken("");
                    prefsStore.setRefreshToken("");
                    prefsStore.setLoginType(0);
                    String message = loginResponse.getMsg();
                    if (!TextUtils.isEmpty(message)) {
                        message = message.replace("\\", "");
                        long expired = 0;
                        String reason = null;
                        try {
                            JSONObject messageJson=new JSONObject(message);
                            if(messageJson.has("reason")){
                                reason = messageJson.getString("reason");
                            }
                            if(messageJson.has("expired")){
                                expired = messageJson.getLong("expired");
                            }
                            TGameSDK.forbiddenCallback(expired, reason);

                        } catch (JSONException e) {
                            SdkLogger.log("ForbiddenCallback : JSONException==>"+e);
                            e.printStackTrace();
                        }
                    }
                    if (userInfoCallback != null) {
                        userInfoCallback.onResult(TGResults.FORBIDDEN, null);
                    }
                    return;
                } else if (loginResponse.getCode() != 0) {
                    if (userInfoCallback != null) {
                        userInfoCallback.onResult(TGResults.CUSTOM(loginResponse.getCode(), loginResponse.getMsg()),null);
                    }
                    return;
                }

                // Code 0 with data overwrites whatever session was stored, consumes the inviter id
                // and records login type 1.
                if (loginResponse.getData() != null) {
                    prefsStore.setUserId(loginResponse.getData().getUserId());
                    prefsStore.setAccessToken(loginResponse.getData().getAccessToken());
                    prefsStore.setRefreshToken(loginResponse.getData().getRefreshToken());
                    prefsStore.setExpireTime(loginResponse.getData().getAccessExpire());
                    prefsStore.setInviterUserId("");
                    prefsStore.setLoginType(1);

                    // Device logins are reported to StatsReporter with type "1".
                    new StatsReporter().reportLogin(loginResponse.getData().getUserId(),"1");

                    if (userInfoCallback != null) {
                        TGUserInfo userInfo = new TGUserInfo();
                        if (loginResponse.getData() != null) {
                            userInfo.setUserId(loginResponse.getData().getUserId());
                            userInfo.setAccessToken(loginResponse.getData().getAccessToken());
                            userInfo.setThirdUid(loginResponse.getData().getOpenId());
                            userInfo.setThirdType(loginResponse.getData().getThirdType());
                        }

                        userInfoCallback.onResult(TGResults.SUCCEED, userInfo);
                    }
                    // The subscription runs only after the device session is stored.
                    TGameSDK.subscribeToOnlineTopic();
                    return;
                }
                // Code 0 without data gives DATA_EXCEPTIONS. Here any earlier session is still
                // stored, since nothing was cleared.
                if (userInfoCallback != null) {
                    userInfoCallback.onResult(TGResults.DATA_EXCEPTIONS, null);
                }
            }
        });
    }

    /**
     * 迁移设备
     */
    public void migrateDevice(String oldDeviceId, final TGResultCallback resultCallback) {
        // The only parameter is the old device id under the key oldDevice. The current session is
        // not read or sent by this method itself.
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("oldDevice", oldDeviceId);

        // A transport failure is forwarded unchanged and leaves PrefsStore untouched.
        new HttpClient().requestGuest(ApiEndpoints.bindDeviceUrl(), queryMap, new ApiCallback() {
            @Override
            public void requestFailure(TGResult result) {
                if (resultCallback != null) {
                    resultCallback.onResult(result);
                }
            }

            @Override
            public void requestSuccess(String responseJson) {
                // An unreadable reply gives DATA_EXCEPTIONS before any PrefsStore exists, so the
                // session stays as it was.
                ActionResponse actionResponse = ActionResponse.parse(responseJson);
                if (actionResponse == null) {
                    if (resultCallback != null) {
                        resultCallback.onResult(TGResults.DATA_EXCEPTIONS);
                    }
                    return;
                }
                final PrefsStore prefsStore = new PrefsStore();
                // 922 and 924 wipe the session and report UNAUTHORIZE. 921 wipes it, calls
                // forbiddenCallback when the message parses, and reports FORBIDDEN.
                if(actionResponse.getCode() == 922) {
                    prefsStore.setUserId("");
                    prefsStore.setExpireTime(-1);
                    prefsStore.setAccessToken("");
                    prefsStore.setRefreshToken("");
                    prefsStore.setLoginType(0);

                    TGameSDK.loginExpired();
                    if (resultCallback != null) {
                        resultCallback.onResult(TGResults.UNAUTHORIZE);
                    }
                    return;
                } else if(actionResponse.getCode() == 924){
                    prefsStore.setUserId("");
                    prefsStore.setExpireTime(-1);
                    prefsStore.setAccessToken("");
                    prefsStore.setRefreshToken("");
                    prefsStore.setLoginType(0);

                    TGameSDK.accountKickedCallback();
                    if (resultCallback != null) {
                        resultCallback.onResult(TGResults.UNAUTHORIZE);
                    }
                    return;
                } else if(actionResponse.getCode() == 921){
                    prefsStore.setUserId("");
                    prefsStore.setExpireTime(-1);
                    prefsStore.setAccessToken("");
                    prefsStore.setRefreshToken("");
                    prefsStore.setLoginType(0);
                    String message = actionResponse.getMsg();
                    if (!TextUtils.isEmpty(message)) {
                        message = message.replace("\\", "");
                        long expired = 0;
                        String reason = null;
                        try {
                            JSONObject messageJson=new JSONObject(message);
                            if(messageJson.has("reason")){
                                reason = messageJson.getString("reason");
                            }
                            if(messageJson.has("expired")){
                                expired = messageJson.getLong("expired");
                            }
                            TGameSDK.forbiddenCallback(expired, reason);

                        } catch (JSONException e) {
                            SdkLogger.log("forbiddenCallback==JSONException====="+e);
                            e.printStackTrace();
                        }
                    }
                    if (resultCallback != null) {
                        resultCallback.onResult(TGResults.FORBIDDEN);
                    }
                    return;
                }else if(actionResponse.getCode() != 0){
                    if (resultCallback != null) {
                        resultCallback.onResult(TGResults.CUSTOM(actionResponse.getCode(), actionResponse.getMsg()));
                    }
                    return;
                }

                // Success changes nothing locally; the stored user and tokens remain as before the
                // migration.
                if (resultCallback != null) {
                    resultCallback.onResult(TGResults.SUCCEED);
                }
            }
        });
    }

    /**
     * 账号注销
     */
    public void logoutAccount(final Activity activity, final TGResultCallback resultCallback) {
        // Sent through HttpClient.request with no parameters. The local logout below happens only
        // once a reply arrives and parses.
        new HttpClient().request(ApiEndpoints.unauthorizeUrl(), null, new ApiCallback() {
            @Override
            public void requestFailure(TGResult result) {
                // On a transport failure nothing is cleared and no third-party sign-out runs, so
                // the app stays logged in locally.
                if (resultCallback != null) {
                    resultCallback.onResult(result);
                }
            }

            @Override
            public void requestSuccess(String responseJson) {
                // A reply that cannot be parsed is reported as DATA_EXCEPTIONS, again without
                // clearing the session or signing out of Google or Facebook.
                ActionResponse actionResponse = ActionResponse.parse(responseJson);
                if (actionResponse == null) {
                    if (resultCallback != null) {
                        resultCallback.onResult(TGResults.DATA_EXCEPTIONS);
                    }
                    return;
                }

                // The login type must be read before the clear below. With the clear first, both
                // checks would see 0 and neither sign-out would run. The sign-outs run for every
                // parsed reply, whatever its code.
                PrefsStore prefsStore = new PrefsStore();

                // login type 3 is the id token (Google) login, 4 the Facebook login
                if (3 == prefsStore.getLoginType()){
                    // Types 3 and 4 cannot both be stored at once, so at most one of these two
                    // sign-outs runs per logout.
                    signOutGoogle(activity);
                }
                if (4 == prefsStore.getLoginType()){
                    logOutFacebook();
                }

                // The session is wiped for every parsed reply, so even a CUSTOM error code ends
                // with no local session.
                prefsStore.setUserId("");
                prefsStore.setAccessToken("");
                prefsStore.setRefreshToken("");
                prefsStore.setExpireTime(-1);
                prefsStore.setLoginType(0);

                // Only code 0 unsubscribes from the online topic, after the SUCCEED callback. No
                // return is needed because the remaining branches are else-ifs.
                if(actionResponse.getCode() == 0) {
                    if (resultCallback != null) {
                        resultCallback.onResult(TGResults.SUCCEED);
                    }
                    TGameSDK.unSubscribeToOnlineTopic();
                } else if(actionResponse.getCode() == 922) {
                    prefsStore.setUserId("");
                    prefsStore.setExpireTime(-1);
                    prefsStore.setAccessToken("");
                    prefsStore.setRefreshToken("");
                    prefsStore.setLoginType(0);

                    TGameSDK.loginExpired();
                    if (resultCallback != null) {
                        resultCallback.onResult(TGResults.UNAUTHORIZE);
                    }
                    return;
                } else if(actionResponse.getCode() == 924){
                    prefsStore.setUserId("");
                    prefsStore.setExpireTime(-1);
                    prefsStore.setAccessToken("");
                    prefsStore.setRefreshToken("");
                    prefsStore.setLoginType(0);

                    TGameSDK.accountKickedCallback();
                    if (resultCallback != null) {
                        resultCallback.onResult(TGResults.UNAUTHORIZE);
                    }
                    return;
                } else if(actionResponse.getCode() == 921){
                    prefsStore.setUserId("");
                    prefsStore.setExpireTime(-1);
                    prefsStore.setAccessToken("");
                    prefsStore.setRefreshToken("");
                    prefsStore.setLoginType(0);
                    String message = actionResponse.getMsg();
                    if (!TextUtils.isEmpty(message)) {
                        message = message.replace("\\", "");
                        long expired = 0;
                        String reason = null;
                        try {
                            JSONObject messageJson=new JSONObject(message);
                            if(messageJson.has("reason")){
                                reason = messageJson.getString("reason");
                            }
                            if(messageJson.has("expired")){
                                expired = messageJson.getLong("expired");
                            }
                            TGameSDK.forbiddenCallback(expired, reason);

                        } catch (JSONException e) {
                            SdkLogger.log("forbiddenCallback==JSONException====="+e);
                            e.printStackTrace();
                        }
                    }
                    if (resultCallback != null) {
                        resultCallback.onResult(TGResults.FORBIDDEN);
                    }
                    return;
                }else if(actionResponse.getCode() != 0){
                    if (resultCallback != null) {
                        resultCallback.onResult(TGResults.CUSTOM(actionResponse.getCode(), actionResponse.getMsg()));
                    }
                    return;
                }
            }
        });
    }

    /**
     * Signs the user out of Google Sign-In and revokes access. It does nothing when the Play
     * services classes are not on the classpath or when TGameSDK.mGoogleId is empty. Both tasks
     * are only started; the method returns before either finishes and reports no outcome.
     */
    public final void signOutGoogle(Activity activity) {
        // Probing the classes by name first lets the method return quietly instead of failing with
        // NoClassDefFoundError when the Google sign-in library is absent from the build.
        try {
            Class.forName("com.google.android.gms.auth.api.signin.GoogleSignInClient");
            Class.forName("com.google.android.gms.tasks.Task");
        } catch (ClassNotFoundException e) {
            return;
        }

        // Without a Google client id there is nothing to sign out from, so the method returns
        // without touching Google Sign-In.
        if (!TextUtils.isEmpty(TGameSDK.mGoogleId)) {
            // The client kept in TGameSDK is reused when set. Otherwise a new one is built with
            // default sign-in options and an id token request for the same client id, bound to the
            // given activity.
            GoogleSignInClient googleSignInClient = TGameSDK.googleSignInClient;
            if(googleSignInClient == null) {
                GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(TGameSDK.mGoogleId)
                        .build();

                googleSignInClient = GoogleSignIn.getClient(activity, googleSignInOptions);
            }
            // signOut and revokeAccess are started back to back without waiting for each other.
            // Listeners added with an Activity are removed when that activity stops, and these
            // listeners take no action on either result.
            googleSignInClient.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                public final void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()){
                    }
                }
            });
            googleSignInClient.revokeAccess().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                public final void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()){
                    }
                }
            });
        }
    }

    /**
     * Logs the user out of the Facebook SDK when it is present, using the same class probe as
     * signOutGoogle.
     */
    public final void logOutFacebook() {
        try {
            // If the Facebook login library is not on the classpath, the probe throws and the
            // method returns before LoginManager is touched.
            Class.forName("com.facebook.login.LoginManager");
        } catch (ClassNotFoundException e) {
            return;
        }
        // LoginManager.logOut clears the Facebook SDK's own login state. This class's PrefsStore
        // session is cleared separately by logoutAccount.
        LoginManager.getInstance().logOut();
    }
}
