/*
 * Parses a reply whose "data" is a plain value into code, msg and a string. Unlike the other
 * responses it has no nested parser. A data value that getString rejects therefore throws inside
 * parse and makes it return null for the whole reply. Null or empty input also returns null.
 */
package app.model;

import android.text.TextUtils;

import app.response.ActionResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class StringResponse extends ActionResponse {
    public String data;

    public static StringResponse parse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                StringResponse stringResponse = new StringResponse();
                if (jsonObject.has("code")) {
                    stringResponse.setCode(jsonObject.getInt("code"));
                }
                if (jsonObject.has("msg")) {
                    stringResponse.setMsg(jsonObject.getString("msg"));
                }
                if (jsonObject.has("data")) {
                    stringResponse.setData(jsonObject.getString("data"));
                }
                return stringResponse;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
