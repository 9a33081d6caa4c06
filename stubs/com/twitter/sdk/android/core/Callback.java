// Stand-in for Twitter Kit (a sign-in service, not served here). The sign-in screen is the host's:
// RESULT_OK with "token", "secret" and "userId" extras signs in, anything else fails.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
