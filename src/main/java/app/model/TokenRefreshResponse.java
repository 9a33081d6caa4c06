/*
 * Parses a token refresh reply into code, msg and a TokenInfo. parse reads the outer fields and
 * passes "data" to parseTokenInfo, which copies the access token, expiry, refresh token and user
 * id when present. Null or empty input and top-level JSON errors return null. A mistyped field
 * inside data drops only the TokenInfo.
 */
package app.model;

import app.response.ActionResponse;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRefreshResponse extends ActionResponse {
    public TokenInfo data;

    public static TokenInfo parseTokenInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                TokenInfo tokenInfo = new TokenInfo();
                if (jsonObject.has("accessToken")) {
                    tokenInfo.setAccessToken(jsonObject.getString("accessToken"));
                }
                if (jsonObject.has("accessExpire")) {
                    // accessExpire is read as a long; a value getLong cannot convert throws and
                    // discards the whole TokenInfo, not just this field.
                    tokenInfo.setAccessExpire(jsonObject.getLong("accessExpire"));
                }
                if (jsonObject.has("refreshToken")) {
                    tokenInfo.setRefreshToken(jsonObject.getString("refreshToken"));
                }
                if (jsonObject.has("userId")) {
                    tokenInfo.setUserId(jsonObject.getString("userId"));
                }
                return tokenInfo;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static TokenRefreshResponse parse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                TokenRefreshResponse tokenRefreshResponse = new TokenRefreshResponse();
                if (jsonObject.has("code")) {
                    tokenRefreshResponse.setCode(jsonObject.getInt("code"));
                }
                if (jsonObject.has("msg")) {
                    tokenRefreshResponse.setMsg(jsonObject.getString("msg"));
                }
                if (jsonObject.has("data")) {
                    // A data value that is not an object throws, and the catch below makes parse
                    // return null. Callers therefore get the same null for a bad data block as for
                    // unparseable text.
                    TokenInfo tokenInfo = parseTokenInfo(jsonObject.getJSONObject("data"));
                    if (tokenInfo != null) {
                        tokenRefreshResponse.setData(tokenInfo);
                    }
                }
                return tokenRefreshResponse;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void setData(TokenInfo data) {
        this.data = data;
    }

    public TokenInfo getData() {
        return data;
    }
}
