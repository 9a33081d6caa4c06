/*
 * Holds one push message as five public strings with matching getters and setters. Each setter
 * stores its argument as given, so time stays text in whatever form it arrived, and any field may
 * be null.
 */
package ai.infinity.game.api.bean.push;

/**
 * A push notification handed to TGInitCallback.onMessageReceived.
 */
public class TGMessage {

    public String id;
    public String title;
    public String time;
    public String content;
    public String senderId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

}
