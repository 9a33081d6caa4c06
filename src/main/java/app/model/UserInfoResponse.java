/*
 * Parses a user profile reply into code, msg and a TGUserInfo with ids, nickname, photo, age,
 * gender and a login type. parse reads the outer fields and passes "data" to parseUserInfo, which
 * translates the server's numeric login type into the SDK's own numbering. Null or empty input and
 * top-level JSON errors return null. An error inside data drops only the user info.
 */
package app.model;

import ai.infinity.game.api.bean.user.TGUserInfo;

import android.text.TextUtils;

import app.response.ActionResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoResponse extends ActionResponse {
    public TGUserInfo data;

    public static TGUserInfo parseUserInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                TGUserInfo userInfo = new TGUserInfo();
                if (jsonObject.has("userId")) {
                    userInfo.setUserId(jsonObject.getString("userId"));
                }
                if (jsonObject.has("thirdUid")) {
                    userInfo.setThirdUid(jsonObject.getString("thirdUid"));
                }
                if (jsonObject.has("nickname")) {
                    userInfo.setNickname(jsonObject.getString("nickname"));
                }
                if (jsonObject.has("photoUrl")) {
                    userInfo.setPhotoUrl(jsonObject.getString("photoUrl"));
                }
                if (jsonObject.has("age")) {
                    // Age and gender are kept as the server's strings;
                    // StatsReporter.reportUserProfile reads gender "0" as female and "1" as male.
                    userInfo.setAge(jsonObject.getString("age"));
                }
                if (jsonObject.has("gender")) {
                    userInfo.setGender(jsonObject.getString("gender"));
                }
                if (jsonObject.has("thirdType")) {
                    // Map the server's numeric login type to the SDK's numeric code
                    String thirdType = jsonObject.getString("thirdType");
                    if (!TextUtils.isEmpty(thirdType)) {
                        // Server codes map out of order: "0" gives "1", "1" gives "2", "5" gives
                        // "3", "2" gives "4" and "6" gives "5". Any other code, such as "3" or
                        // "4", and an empty string leave thirdType unset. The results are the same
                        // "1" to "5" codes that LoginResponse stores.
                        if ("0".equals(thirdType)) {
                            userInfo.setThirdType("1");
                        }else if ("1".equals(thirdType)) {
                            userInfo.setThirdType("2");
                        }else if ("5".equals(thirdType)) {
                            userInfo.setThirdType("3");
                        }else if ("2".equals(thirdType)) {
                            userInfo.setThirdType("4");
                        }else if ("6".equals(thirdType)) {
                            userInfo.setThirdType("5");
                        }
                    }
                }
                return userInfo;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static UserInfoResponse parse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                UserInfoResponse userInfoResponse = new UserInfoResponse();
                if (jsonObject.has("code")) {
                    userInfoResponse.setCode(jsonObject.getInt("code"));
                }
                if (jsonObject.has("msg")) {
                    userInfoResponse.setMsg(jsonObject.getString("msg"));
                }
                if (jsonObject.has("data")) {
                    // A data value that is not an object throws, and the catch below makes parse
                    // return null for the whole reply.
                    TGUserInfo userInfo = parseUserInfo(jsonObject.getJSONObject("data"));
                    if (userInfo != null) {
                        userInfoResponse.setData(userInfo);
                    }
                }
                return userInfoResponse;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void setData(TGUserInfo data) {
        this.data = data;
    }

    public TGUserInfo getData() {
        return data;
    }
}
