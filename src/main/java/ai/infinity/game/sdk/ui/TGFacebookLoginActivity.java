/*
 * Runs a Facebook login as soon as the activity is created, reports the outcome through the static
 * TGameSDK.mFacebookLoginCallback, and then finishes. If there is an unexpired current access
 * token, it is used directly. Otherwise a callback is registered with LoginManager and an
 * interactive login starts; its result comes back through onActivityResult, then callbackManager,
 * then the FacebookCallback. Both routes end in facebookLogin(AccessToken, String), which checks
 * the token and expiry and sends them to AccountService.loginWithFacebook. Each report nulls the
 * callback after calling it.
 */
package ai.infinity.game.sdk.ui;

import app.account.api.AccountService;
import app.sdk.util.PrefsStore;

import ai.infinity.game.api.TGameSDK;
import ai.infinity.game.api.bean.user.TGUserInfo;
import ai.infinity.game.api.callback.TGUserInfoCallback;
import ai.infinity.game.api.result.TGResult;
import ai.infinity.game.api.result.TGResults;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

public class TGFacebookLoginActivity extends Activity {

    /**
     * Created only on the interactive path; it stays null when an existing token is reused, which
     * is why onActivityResult checks it.
     */
    public CallbackManager callbackManager;

    /**
     * Set only when getLoginType returns 1; otherwise it stays null and is passed to the server as
     * null.
     */
    public String guestAccessToken;

    /**
     * Sends the data-access expiry as epoch milliseconds in a String. A token that is present but
     * has no data-access expiry fails with FBACCESSEXPIRE_INVALID before any server call is made.
     */
    public void facebookLogin(AccessToken accessToken, String guestAccessToken) {
        String token = accessToken.getToken();
        String expirationTime = null;
        if (accessToken.getDataAccessExpirationTime() != null) {
            expirationTime = accessToken.getDataAccessExpirationTime().getTime() + "";
        }

        if (TextUtils.isEmpty(token)) {
            if (TGameSDK.mFacebookLoginCallback != null) {
                TGameSDK.mFacebookLoginCallback.onResult(TGResults.FBACCESSTOKEN_INVALID, null);
                TGameSDK.mFacebookLoginCallback = null;
            }

            finish();
            return;
        }
        if (TextUtils.isEmpty(expirationTime)) {
            if (TGameSDK.mFacebookLoginCallback != null) {
                TGameSDK.mFacebookLoginCallback.onResult(TGResults.FBACCESSEXPIRE_INVALID, null);
                TGameSDK.mFacebookLoginCallback = null;
            }

            finish();
            return;
        }
        // The server login is asynchronous, so on this path the activity stays open until
        // AccountService calls back, and only then finishes.
        AccountService accountService = new AccountService();
        accountService.loginWithFacebook(TGameSDK.mChannel, token, expirationTime, guestAccessToken, new TGUserInfoCallback() {
            @Override
            public void onResult(TGResult result, TGUserInfo userInfo) {

                if (TGameSDK.mFacebookLoginCallback != null) {
                    TGameSDK.mFacebookLoginCallback.onResult(result, userInfo);
                    TGameSDK.mFacebookLoginCallback = null;
                }
                finish();
            }
        });
    }

    public void facebookLogin() {

        // 先判断当前模式
        int loginType = TGameSDK.getLoginType();
        // Reads the stored access token so the Facebook login can carry the current session along
        // with it.
        if (loginType == 1) {
            PrefsStore store = new PrefsStore();
            guestAccessToken = store.getAccessToken();
        }


        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        // A present but expired token falls through to the interactive login instead of being sent
        // to the server.
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();

        if (isLoggedIn) {
            // 直接用这个accessToken达成登录
            facebookLogin(accessToken, guestAccessToken);
        } else {
            // The callback must be registered before logInWithReadPermissions, or the login result
            // would have no receiver.
            callbackManager = CallbackManager.Factory.create();

            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            // A success with no result or no token is reported as UNKNOWN.
                            if (loginResult != null && loginResult.getAccessToken() != null) {
                                facebookLogin(loginResult.getAccessToken(), guestAccessToken);
                            } else {
                                if (TGameSDK.mFacebookLoginCallback != null) {
                                    TGameSDK.mFacebookLoginCallback.onResult(TGResults.UNKNOWN, null);
                                    TGameSDK.mFacebookLoginCallback = null;
                                }

                                finish();
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (TGameSDK.mFacebookLoginCallback != null) {
                                TGameSDK.mFacebookLoginCallback.onResult(TGResults.LOGIN_CANCELLED, null);
                                TGameSDK.mFacebookLoginCallback = null;
                            }

                            finish();
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            if (TGameSDK.mFacebookLoginCallback != null) {
                                // Includes the exception text in the result when an exception is
                                // given.
                                TGameSDK.mFacebookLoginCallback.onResult(exception != null ? TGResults.UNKNOWN(exception.toString()) : TGResults.UNKNOWN, null);
                                TGameSDK.mFacebookLoginCallback = null;
                            }

                            finish();
                        }
                    });


            // Asks only for the public_profile permission.
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Forwards the login result to the Facebook SDK, which then calls the registered
        // FacebookCallback.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        facebookLogin();

    }

}
