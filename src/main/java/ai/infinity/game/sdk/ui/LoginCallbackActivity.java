/*
 * Hands its launching Intent to TGameSDK.clientAuthLogin and finishes at once, so it never shows
 * any UI of its own.
 */
package ai.infinity.game.sdk.ui;

import ai.infinity.game.api.TGameSDK;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LoginCallbackActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = getIntent();
        TGameSDK.clientAuthLogin(data);
        finish();
    }
}
