/*
 * Describes one friend entry with an id, a ttkUid, a display name and a photo URL. All four are
 * public strings with matching getters and setters and no validation.
 */
package ai.infinity.game.api.bean.user;

public class TGPlayingFriendInfo {

    public String userId;
    /**
     * A second identifier stored beside userId; the two are set independently, and either may be
     * null.
     */
    public String ttkUid;
    public String name;
    public String photoUrl;

    public String getUserId() {
        return userId;
    }

    public String getTtkUid() {
        return ttkUid;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTtkUid(String ttkUid) {
        this.ttkUid = ttkUid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

}
