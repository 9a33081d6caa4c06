/*
 * Carries one friend's ttkUid, name and photo URL as public strings with plain getters and
 * setters. Nothing is checked, so any field may be null.
 */
package ai.infinity.game.api.bean.user;

/**
 * A friend from the friends list. Fields are public, like TGPlayingFriendInfo's.
 */
public class TGFriendInfo {

    public String ttkUid;
    public String name;
    public String photoUrl;

    public String getTtkUid() {
        return ttkUid;
    }

    public void setTtkUid(String ttkUid) {
        this.ttkUid = ttkUid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

}
