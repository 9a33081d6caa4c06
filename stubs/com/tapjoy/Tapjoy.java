// Stand-in for the Tapjoy ads SDK (an ad service, not served here): connect succeeds for a
// non-empty key.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

public class Tapjoy {
    public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags, TJConnectListener listener) {
        if (sdkKey == null || sdkKey.isEmpty()) {
            listener.onConnectFailure();
        } else {
            listener.onConnectSuccess();
        }
    }

    public static void setDebugEnabled(boolean enabled) {
        Log.i("Tapjoy", "debug " + enabled);
    }

    public static void onActivityStart(Activity activity) {
        Log.i("Tapjoy", "start " + activity);
    }

    public static void onActivityStop(Activity activity) {
        Log.i("Tapjoy", "stop " + activity);
    }
}
