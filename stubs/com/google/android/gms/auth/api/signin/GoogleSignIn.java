// Stand-in for Google Sign-In (a sign-in service, not served here). The sign-in screen is the
// host's: a result intent with an "idToken" extra signs in, anything else fails.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    static GoogleSignInAccount lastSignedIn;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra("idToken");
        if (idToken == null) {
            return Task.forException(new ApiException("sign-in failed or was cancelled"));
        }
        lastSignedIn = new GoogleSignInAccount(idToken);
        return Task.forResult(lastSignedIn);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }
}
