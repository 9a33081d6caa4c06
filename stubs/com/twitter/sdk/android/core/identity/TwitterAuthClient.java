// Stand-in for Twitter Kit (a sign-in service, not served here). The sign-in screen is the host's:
// RESULT_OK with "token", "secret" and "userId" extras signs in, anything else fails.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Twitter Kit fails a second authorize made while one is still in progress; this stub instead
 * replaces the pending callback, so the first caller never hears back.
 */
public class TwitterAuthClient {
    public static final String ACTION_AUTHORIZE = "com.twitter.sdk.android.AUTHORIZE";
    public static final int REQUEST_CODE = 140;
    private Callback<TwitterSession> callback;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        TwitterAuthConfig config = Twitter.getAuthConfig();
        if (config == null || config.consumerKey == null || config.consumerSecret == null) {
            callback.failure(new TwitterException("Twitter is not initialized with a consumer key and secret"));
            return;
        }
        this.callback = callback;
        activity.startActivityForResult(new Intent(ACTION_AUTHORIZE).putExtra("consumerKey", config.consumerKey), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        Callback<TwitterSession> pending = callback;
        callback = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("token") != null) {
            TwitterAuthToken token = new TwitterAuthToken(data.getStringExtra("token"), data.getStringExtra("secret"));
            pending.success(new Result<>(new TwitterSession(token, data.getLongExtra("userId", 0))));
        } else {
            pending.failure(new TwitterException("authorize failed or was cancelled"));
        }
    }
}
