/*
 * Adds four strings to what ShareObject carries for an invite. Each field is public and also has a
 * getter and setter that store and return it unchanged, so reading either way gives the same
 * value.
 */
package ai.infinity.game.api.bean.share;

import app.model.ShareObject;

/**
 * An invite shared to a friend through the server.
 */
public class InviteObject extends ShareObject {

    public String uid;
    public String text;
    public String imgUrl;
    public String buttonTitle;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

}
