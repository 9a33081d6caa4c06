// Stand-in for Facebook Login (a sign-in service, not served here). The sign-in screen is the
// host's: RESULT_OK with a "token" extra (and "dataAccessExpiration" in ms, if any) signs in,
// RESULT_CANCELED cancels, anything else fails.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * Sign-in starts an activity for the ACTION_LOGIN intent, with the permissions as an extra, rather
 * than the Facebook SDK's own login screen. ResultHandler sets each token to expire one hour after
 * sign-in, whereas the real SDK uses the expiry the server returns.
 */
public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final int REQUEST_CODE = 64206;
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((ResultHandler) callbackManager).callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /** The CallbackManager that hands the sign-in screen's result to the registered callback. */
    public static class ResultHandler implements CallbackManager {
        FacebookCallback<LoginResult> callback;

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return false;
            }
            String token = data == null ? null : data.getStringExtra("token");
            if (resultCode == Activity.RESULT_OK && token != null) {
                long dataAccess = data.getLongExtra("dataAccessExpiration", 0);
                AccessToken accessToken = new AccessToken(token,
                        new Date(System.currentTimeMillis() + 3600_000L), dataAccess > 0 ? new Date(dataAccess) : null);
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("login failed"));
            }
            return true;
        }
    }
}
