// Stand-in for Firebase Dynamic Links (a link service, not served here): the pending link is the
// launch intent's data URI, if any.
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks instance = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return instance;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return Task.forResult(null);
        }
        return Task.forResult(new PendingDynamicLinkData(intent.getData()));
    }
}
