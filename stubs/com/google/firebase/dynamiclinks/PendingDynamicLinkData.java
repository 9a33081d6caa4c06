// Stand-in for Firebase Dynamic Links (a link service, not served here): the pending link is the
// launch intent's data URI, if any.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
