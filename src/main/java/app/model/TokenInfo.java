/*
 * Holds the refreshed access token, its expiry, the refresh token and the user id that
 * TokenRefreshResponse.parseTokenInfo copies from a reply. String fields stay null and
 * accessExpire stays 0 when their keys are missing.
 */
package app.model;

public class TokenInfo {
    public String accessToken;

    public long accessExpire;

    public String refreshToken;

    public String userId;

    public long getAccessExpire() {
        return accessExpire;
    }

    public void setAccessExpire(long accessExpire) {
        this.accessExpire = accessExpire;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
