/*
 * Sends debug messages to Logcat under one fixed tag, and only while TGameSDK.isShowLog is true.
 */
package app.sdk.util;

import ai.infinity.game.api.TGameSDK;

import android.util.Log;

public class SdkLogger {
    public static String tag = "Game==》";

    public static void log(String info) {
        if (TGameSDK.isShowLog) {
            Log.d(tag, info);
        }
    }
}
