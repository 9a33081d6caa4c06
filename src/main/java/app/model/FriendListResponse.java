/*
 * Parses a server reply whose "data" is an array of friend objects into a list of TGFriendInfo.
 * parse reads code and msg, then passes the array to parseFriends, which builds one entry per
 * element with ttkUid, name and photoUrl when present. Null or empty input or malformed JSON makes
 * parse return null. A bad friend list leaves friends null while code and msg are kept.
 */
package app.model;

import ai.infinity.game.api.bean.user.TGFriendInfo;

import android.text.TextUtils;

import app.response.ActionResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendListResponse extends ActionResponse {
    public List<TGFriendInfo> friends;

    public static List<TGFriendInfo> parseFriends(JSONArray jsonArray) {
        if (jsonArray != null) {
            try {
                // Elements are kept in array order, and an empty array yields an empty list rather
                // than null.
                List<TGFriendInfo> friendInfoList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws for a non-object element, so one bad element discards
                    // the whole list and parseFriends returns null.
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object != null) {
                        TGFriendInfo friendInfo = new TGFriendInfo();
                        if (object.has("ttkUid")) {
                            friendInfo.setTtkUid(object.getString("ttkUid"));
                        }
                        if (object.has("name")) {
                            friendInfo.setName(object.getString("name"));
                        }
                        if (object.has("photoUrl")) {
                            friendInfo.setPhotoUrl(object.getString("photoUrl"));
                        }
                        friendInfoList.add(friendInfo);
                    }
                }
                return friendInfoList;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static FriendListResponse parse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                FriendListResponse friendListResponse = new FriendListResponse();
                if (jsonObject.has("code")) {
                    friendListResponse.setCode(jsonObject.getInt("code"));
                }
                if (jsonObject.has("msg")) {
                    friendListResponse.setMsg(jsonObject.getString("msg"));
                }
                if (jsonObject.has("data")) {
                    // getJSONArray throws when data is not an array, and the catch below then
                    // returns null for the whole reply.
                    List<TGFriendInfo> friendInfoList = parseFriends(jsonObject.getJSONArray("data"));
                    if (friendInfoList != null) {
                        friendListResponse.setFriends(friendInfoList);
                    }
                }
                return friendListResponse;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void setFriends(List<TGFriendInfo> friends) {
        this.friends = friends;
    }

    public List<TGFriendInfo> getFriends() {
        return friends;
    }
}
