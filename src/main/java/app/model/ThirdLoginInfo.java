/*
 * Holds the login result that LoginResponse.parseLoginInfo builds: user id, open id, access and
 * refresh tokens, token expiry and a login type code. thirdType holds a numeric string from "1" to
 * "5" mapped from the server's type name, or null when the name was absent or not recognised.
 * accessExpire is 0 when absent.
 */
package app.model;

public class ThirdLoginInfo {
    public String accessToken;
    public String refreshToken;
    public String userId;
    public long accessExpire;
    public String openId;
    public String thirdType;

    public long getAccessExpire() {
        return accessExpire;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAccessExpire(long accessExpire) {
        this.accessExpire = accessExpire;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }

    public String getThirdType() {
        return thirdType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
