// Stand-in for Twitter Kit (a sign-in service, not served here). The sign-in screen is the host's:
// RESULT_OK with "token", "secret" and "userId" extras signs in, anything else fails.
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
