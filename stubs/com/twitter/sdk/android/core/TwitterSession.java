// Stand-in for Twitter Kit (a sign-in service, not served here). The sign-in screen is the host's:
// RESULT_OK with "token", "secret" and "userId" extras signs in, anything else fails.
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final TwitterAuthToken authToken;
    private final long userId;

    public TwitterSession(TwitterAuthToken authToken, long userId) {
        this.authToken = authToken;
        this.userId = userId;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }

    public long getUserId() {
        return userId;
    }
}
