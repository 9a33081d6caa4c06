/*
 * Pairs a user id with an access token as public strings. Each setter stores its value as given
 * and nothing is checked, so either may be null.
 */
package ai.infinity.game.api.bean.user;

/**
 * The signed-in user's id and a usable access token.
 */
public class TGTokenInfo {

    public String userId;
    public String accessToken;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

}
