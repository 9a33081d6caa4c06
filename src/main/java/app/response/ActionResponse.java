/*
 * Base reply type holding the integer code and text msg; the response classes in app.model extend
 * it and fill both fields the same way. Its own parse returns only these two fields and ignores
 * data. code stays 0 and msg stays null when absent, and null or empty input or malformed JSON
 * returns null.
 */
package app.response;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionResponse {
    public int code;
    public String msg;

    public static ActionResponse parse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                ActionResponse actionResponse = new ActionResponse();
                if (jsonObject.has("code")) {
                    actionResponse.setCode(jsonObject.getInt("code"));
                }
                if (jsonObject.has("msg")) {
                    actionResponse.setMsg(jsonObject.getString("msg"));
                }
                return actionResponse;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
