// Stand-in for Facebook Login (a sign-in service, not served here). The sign-in screen is the
// host's: RESULT_OK with a "token" extra (and "dataAccessExpiration" in ms, if any) signs in,
// RESULT_CANCELED cancels, anything else fails.
package com.facebook;

import java.util.Date;

public class AccessToken {
    static AccessToken current;
    private final String token;
    private final Date expires;
    private final Date dataAccessExpirationTime;

    public AccessToken(String token, Date expires, Date dataAccessExpirationTime) {
        this.token = token;
        this.expires = expires;
        this.dataAccessExpirationTime = dataAccessExpirationTime;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return expires.before(new Date());
    }

    public Date getDataAccessExpirationTime() {
        return dataAccessExpirationTime;
    }
}
