/*
 * Adds an Android Uri to a ShareObject so a share can point at an image; uri starts null.
 */
package ai.infinity.game.api.bean.share;

import app.model.ShareObject;

import android.net.Uri;

public class ImageObject extends ShareObject {
    public Uri uri;

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

}
