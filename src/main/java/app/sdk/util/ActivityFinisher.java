/*
 * Holds one Activity so a script call to finish ends it; a null activity turns every call into a
 * no-op.
 */
package app.sdk.util;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * Lets page scripts close the hosting activity.
 */
public class ActivityFinisher {

    public Activity activity;

    public ActivityFinisher(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void finish() {
        if (this.activity != null) {
            activity.finish();
        }
    }

}
