// Stand-in for Facebook Login (a sign-in service, not served here). The sign-in screen is the
// host's: RESULT_OK with a "token" extra (and "dataAccessExpiration" in ms, if any) signs in,
// RESULT_CANCELED cancels, anything else fails.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
