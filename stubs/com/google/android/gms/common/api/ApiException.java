// Stand-in for Google Sign-In (a sign-in service, not served here). The sign-in screen is the
// host's: a result intent with an "idToken" extra signs in, anything else fails.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
