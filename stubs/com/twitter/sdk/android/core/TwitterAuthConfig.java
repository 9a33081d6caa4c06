// Stand-in for Twitter Kit (a sign-in service, not served here). The sign-in screen is the host's:
// RESULT_OK with "token", "secret" and "userId" extras signs in, anything else fails.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    public final String consumerKey;
    public final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
