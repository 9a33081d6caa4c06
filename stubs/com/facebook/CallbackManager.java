// Stand-in for Facebook Login (a sign-in service, not served here). The sign-in screen is the
// host's: RESULT_OK with a "token" extra (and "dataAccessExpiration" in ms, if any) signs in,
// RESULT_CANCELED cancels, anything else fails.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new com.facebook.login.LoginManager.ResultHandler();
        }
    }
}
