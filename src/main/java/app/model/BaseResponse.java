/*
 * Parses a server reply into code, msg and an UpdateInfo built from "data", whose nested "app"
 * object becomes an AndroidLoginFlag. parse builds the outer object and calls parseUpdateInfo,
 * which in turn calls parseAndroidLogin, so each level fills only keys that are present and leaves
 * the rest at Java defaults. A JSONException inside a helper is caught there and drops only that
 * nested value. One raised while reading the top level makes parse return null.
 */
package app.model;

import app.response.ActionResponse;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse extends ActionResponse {
    public UpdateInfo data;

    /**
     * Returns null when the object is null, lacks androidLogin, or holds a value that is not an
     * int, so {"app":{}} leaves UpdateInfo.app null.
     */
    public static AndroidLoginFlag parseAndroidLogin(JSONObject jsonObject) {
        if (jsonObject != null) {
            AndroidLoginFlag flag = new AndroidLoginFlag();
            try {
                if (jsonObject.has("androidLogin")) {
                    flag.setAndroidLogin(jsonObject.getInt("androidLogin"));
                    return flag;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static UpdateInfo parseUpdateInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // A single mistyped field, such as lastBuild "abc", throws here and discards the
                // whole UpdateInfo, so BaseResponse.data stays null.
                UpdateInfo updateInfo = new UpdateInfo();
                if (jsonObject.has("agreementUrl")) {
                    updateInfo.setAgreementUrl(jsonObject.getString("agreementUrl"));
                }
                if (jsonObject.has("lastBuild")) {
                    updateInfo.setLastBuild(jsonObject.getInt("lastBuild"));
                }
                if (jsonObject.has("versionInfo")) {
                    updateInfo.setVersionInfo(jsonObject.getString("versionInfo"));
                }
                if (jsonObject.has("lastVersion")) {
                    updateInfo.setLastVersion(jsonObject.getString("lastVersion"));
                }
                if (jsonObject.has("imgUrlPrefix")) {
                    updateInfo.setImgUrlPrefix(jsonObject.getString("imgUrlPrefix"));
                }
                if (jsonObject.has("forceUpdate")) {
                    updateInfo.setForceUpdate(jsonObject.getBoolean("forceUpdate"));
                }
                if (jsonObject.has("app")) {
                    AndroidLoginFlag flag = parseAndroidLogin(jsonObject.getJSONObject("app"));
                    if (flag != null) {
                        updateInfo.setApp(flag);
                    }
                }
                return updateInfo;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static BaseResponse parse(String response) {
        // Null or empty input returns null without any parsing.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                BaseResponse baseResponse = new BaseResponse();
                if (jsonObject.has("code")) {
                    baseResponse.setCode(jsonObject.getInt("code"));
                }
                if (jsonObject.has("msg")) {
                    baseResponse.setMsg(jsonObject.getString("msg"));
                }
                if (jsonObject.has("data")) {
                    // getJSONObject throws when data is not an object; the catch below then makes
                    // parse return null for the whole reply.
                    UpdateInfo updateInfo = parseUpdateInfo(jsonObject.getJSONObject("data"));
                    if (updateInfo != null) {
                        baseResponse.setData(updateInfo);
                    }
                }
                return baseResponse;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void setData(UpdateInfo data) {
        this.data = data;
    }

    public UpdateInfo getData() {
        return data;
    }
}
