// Stand-in for Twitter Kit (a sign-in service, not served here). The sign-in screen is the host's:
// RESULT_OK with "token", "secret" and "userId" extras signs in, anything else fails.
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {
    static TwitterConfig config;

    public static void initialize(Context context) {
    }

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }

    public static TwitterAuthConfig getAuthConfig() {
        return config == null ? null : config.authConfig;
    }
}
