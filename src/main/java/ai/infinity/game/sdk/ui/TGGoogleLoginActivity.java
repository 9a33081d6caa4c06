/*
 * Runs Google sign-in with a GoogleSignInClient prepared outside this class and stored in
 * TGameSDK.googleSignInClient, and reports the outcome through TGameSDK.mGoogleLoginCallback.
 * googleLogin checks at runtime that the sign-in library is present, that mGoogleId is set and
 * that a client exists, then launches the client's sign-in screen. onActivityResult turns the
 * returned Intent into an account, and handleSignInResult sends its ID token to
 * AccountService.loginWithIdToken. Whenever the callback is invoked, it and the stored client are
 * cleared together, so the next login needs a newly set client.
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

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class TGGoogleLoginActivity extends Activity {

    /**
     * Matched in onActivityResult; results with any other request code are ignored.
     */
    public int requestLoginCode = 1001;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        googleLogin();
    }

    public void googleLogin() {
        // 检查是否集成了谷歌登录库
        try {
            // The reflective check lets an app built without the sign-in library report UNKNOWN
            // and finish, rather than failing when the class is first used.
            Class.forName("com.google.android.gms.auth.api.signin.GoogleSignInClient");
        } catch (ClassNotFoundException exp) {
            if (TGameSDK.mGoogleLoginCallback != null) {
                TGameSDK.mGoogleLoginCallback.onResult(TGResults.UNKNOWN, null);
                TGameSDK.mGoogleLoginCallback = null;
                TGameSDK.googleSignInClient = null;
            }
            finish();
            return;
        }
        // An empty Google id is reported as GOOGLE_CLIENT_ID_INVALID.
        if (TextUtils.isEmpty(TGameSDK.mGoogleId)) {
            if (TGameSDK.mGoogleLoginCallback != null) {
                TGameSDK.mGoogleLoginCallback.onResult(TGResults.GOOGLE_CLIENT_ID_INVALID, null);
                TGameSDK.mGoogleLoginCallback = null;
                TGameSDK.googleSignInClient = null;
            }
            finish();
            return;
        }

        GoogleSignInClient googleSignInClient = TGameSDK.googleSignInClient;
        // The activity stays open here, waiting for the sign-in screen's result.
        if (googleSignInClient != null) {
            Intent signInIntent = googleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, requestLoginCode);
            return;
        }

        // No client was prepared, so the result is UNKNOWN.
        if (TGameSDK.mGoogleLoginCallback != null) {
            TGameSDK.mGoogleLoginCallback.onResult(TGResults.UNKNOWN, null);
            TGameSDK.mGoogleLoginCallback = null;
            TGameSDK.googleSignInClient = null;
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == requestLoginCode) {

            try {
                // All three classes must be present before the account is read; if any is missing,
                // the result is UNKNOWN and the method returns at once.
                Class.forName("com.google.android.gms.auth.api.signin.GoogleSignInAccount");
                Class.forName("com.google.android.gms.auth.api.signin.GoogleSignIn");
                Class.forName("com.google.android.gms.tasks.Task");
            } catch (ClassNotFoundException exp) {
                if (TGameSDK.mGoogleLoginCallback != null) {
                    TGameSDK.mGoogleLoginCallback.onResult(TGResults.UNKNOWN, null);
                    TGameSDK.mGoogleLoginCallback = null;
                    TGameSDK.googleSignInClient = null;
                }
                return;
            }

            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }


    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {

            // getResult throws ApiException when sign-in failed or was cancelled; the catch below
            // turns any exception into an UNKNOWN result.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                String idToken = account.getIdToken();
                // Like the Facebook and Twitter logins, a guest session hands its token on.
                String guestAccessToken = TGameSDK.getLoginType() == 1 ? new PrefsStore().getAccessToken() : null;
                AccountService accountService = new AccountService();
                // The ID token and the optional guest token are sent with the channel, and the
                // callback is invoked when the server answers.
                accountService.loginWithIdToken(TGameSDK.mChannel, idToken, guestAccessToken, new TGUserInfoCallback() {
                    @Override
                    public void onResult(TGResult result, TGUserInfo userInfo) {
                        // 登录结果回调

                        if (TGameSDK.mGoogleLoginCallback != null) {
                            TGameSDK.mGoogleLoginCallback.onResult(result, userInfo);
                            TGameSDK.mGoogleLoginCallback = null;
                            TGameSDK.googleSignInClient = null;
                        }
                    }
                });
            }

        } catch (Exception e) {
            if (TGameSDK.mGoogleLoginCallback != null) {
                TGameSDK.mGoogleLoginCallback.onResult(TGResults.UNKNOWN, null);
                TGameSDK.mGoogleLoginCallback = null;
                TGameSDK.googleSignInClient = null;
            }
            e.printStackTrace();
        }

        // Runs right after the server login starts, so the activity closes before the result
        // arrives; the callback does not depend on this activity staying open.
        finish();
    }
}
