/*
 * Carries a user's account and profile data as a mutable bean: userId, a third-party id and type,
 * an access token, and nickname, age, gender and photo. Every field is a public string with a
 * trivial getter and setter, so nothing is parsed or checked here.
 */
package ai.infinity.game.api.bean.user;

public class TGUserInfo {

    public String userId;
    public String thirdUid;
    public String thirdType;
    /**
     * Held as plain text in a public field, so any code holding the object can read it.
     */
    public String accessToken;
    public String nickname;
    /**
     * Age is a string, not a number, so callers must parse it and handle null or non-numeric
     * values themselves.
     */
    public String age;
    public String gender;
    public String photoUrl;

    public String getUserId() {
        return userId;
    }

    public String getThirdUid() {
        return thirdUid;
    }

    public String getThirdType() {
        return thirdType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setThirdUid(String thirdUid) {
        this.thirdUid = thirdUid;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
