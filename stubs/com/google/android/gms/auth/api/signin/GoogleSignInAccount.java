// Stand-in for Google Sign-In (a sign-in service, not served here). The sign-in screen is the
// host's: a result intent with an "idToken" extra signs in, anything else fails.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
