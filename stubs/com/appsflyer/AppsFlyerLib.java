// Stand-in for the AppsFlyer attribution SDK (an ad service, not served here): logs each call.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.i("AppsFlyer", "init " + devKey);
        return this;
    }

    public void startTracking(Context context) {
        Log.i("AppsFlyer", "startTracking");
    }
}
