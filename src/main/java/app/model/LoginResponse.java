/*
 * Parses a login reply into code, msg and a ThirdLoginInfo holding the user id, tokens, expiry and
 * a login type. parse handles the outer fields and hands "data" to parseLoginInfo, which converts
 * the server's login type name into a numeric string code. Missing keys leave fields null or 0. A
 * JSONException in parseLoginInfo drops only data, while one in parse returns null.
 */
package app.model;

import app.response.ActionResponse;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends ActionResponse {
    public ThirdLoginInfo data;

    public static ThirdLoginInfo parseLoginInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                ThirdLoginInfo thirdLoginInfo = new ThirdLoginInfo();
                if (jsonObject.has("userId")) {
                    thirdLoginInfo.setUserId(jsonObject.getString("userId"));
                }
                if (jsonObject.has("thirdType")) {
                    // Map the server's login type name to the SDK's numeric code
                    String thirdType = jsonObject.getString("thirdType");
                    // Matching is exact and case-sensitive: "GUEST" gives "1" and "Google" gives
                    // "3", while "GOOGLE" or any unlisted name leaves thirdType null. Codes "1" to
                    // "3" are the ones StatsReporter.reportLogin turns into Guest, Client and
                    // Google labels.
                    if ("GUEST".equals(thirdType)) {
                        thirdLoginInfo.setThirdType("1");
                    }else if ("TOTOK".equals(thirdType)) {
                        thirdLoginInfo.setThirdType("2");
                    }else if ("Google".equals(thirdType)) {
                        thirdLoginInfo.setThirdType("3");
                    }else if ("FACEBOOK".equals(thirdType)) {
                        thirdLoginInfo.setThirdType("4");
                    }else if ("TWITTER".equals(thirdType)) {
                        thirdLoginInfo.setThirdType("5");
                    }
                }
                if (jsonObject.has("openId")) {
                    thirdLoginInfo.setOpenId(jsonObject.getString("openId"));
                }
                if (jsonObject.has("refreshToken")) {
                    thirdLoginInfo.setRefreshToken(jsonObject.getString("refreshToken"));
                }
                if (jsonObject.has("accessToken")) {
                    thirdLoginInfo.setAccessToken(jsonObject.getString("accessToken"));
                }
                if (jsonObject.has("accessExpire")) {
                    // accessExpire is read as a long and stays 0 when absent; the code does not
                    // convert its unit.
                    thirdLoginInfo.setAccessExpire(jsonObject.getLong("accessExpire"));
                }
                return thirdLoginInfo;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static LoginResponse parse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                LoginResponse loginResponse = new LoginResponse();
                if (jsonObject.has("code")) {
                    loginResponse.setCode(jsonObject.getInt("code"));
                }
                if (jsonObject.has("msg")) {
                    loginResponse.setMsg(jsonObject.getString("msg"));
                }
                if (jsonObject.has("data")) {
                    // A data value that is not an object throws here and makes the whole parse
                    // return null.
                    ThirdLoginInfo thirdLoginInfo = parseLoginInfo(jsonObject.getJSONObject("data"));
                    if (thirdLoginInfo != null) {
                        loginResponse.setData(thirdLoginInfo);
                    }
                }
                return loginResponse;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void setData(ThirdLoginInfo data) {
        this.data = data;
    }

    public ThirdLoginInfo getData() {
        return data;
    }
}
