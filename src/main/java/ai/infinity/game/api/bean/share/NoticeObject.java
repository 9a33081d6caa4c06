/*
 * Like the invite, adds four plain public strings to ShareObject, with a title where the invite
 * has a button title. Getters and setters store and return each value unchanged.
 */
package ai.infinity.game.api.bean.share;

import app.model.ShareObject;

/**
 * A notice shared to a friend through the server or the main app.
 */
public class NoticeObject extends ShareObject {

    public String uid;
    public String title;
    public String text;
    public String imgUrl;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

}
