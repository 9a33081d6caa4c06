// Stand-in for Google Sign-In (a sign-in service, not served here). The sign-in screen is the
// host's: a result intent with an "idToken" extra signs in, anything else fails.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra("serverClientId", options.serverClientId);
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastSignedIn = null;
        return Task.forResult(null);
    }

    public Task<Void> revokeAccess() {
        GoogleSignIn.lastSignedIn = null;
        return Task.forResult(null);
    }
}
