/*
 * Parses a reply listing playing friends into TGPlayingFriendInfo objects. parse reads code and
 * msg, then passes the "data" array to parsePlayingFriends, which builds one entry per element in
 * array order. Null or empty input or malformed JSON makes parse return null. An error inside the
 * list leaves friends null but keeps code and msg.
 */
package app.model;

import ai.infinity.game.api.bean.user.TGPlayingFriendInfo;

import android.text.TextUtils;

import app.response.ActionResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayingFriendsResponse extends ActionResponse {
    public List<TGPlayingFriendInfo> friends;

    public static List<TGPlayingFriendInfo> parsePlayingFriends(JSONArray jsonArray) {
        if (jsonArray != null) {
            try {
                List<TGPlayingFriendInfo> friendInfoList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A non-object element makes getJSONObject throw, so one bad element discards
                    // the whole list.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        TGPlayingFriendInfo playingFriendInfo = new TGPlayingFriendInfo();
                        // userId is read here, while FriendListResponse's parser has no such key.
                        if (jsonObject.has("userId")) {
                            playingFriendInfo.setUserId(jsonObject.getString("userId"));
                        }
                        // The keys differ from FriendListResponse: "thirdUid" fills the ttkUid
                        // field and "nickname" fills name. So {"thirdUid":"a","nickname":"b"}
                        // gives ttkUid "a" and name "b".
                        if (jsonObject.has("thirdUid")) {
                            playingFriendInfo.setTtkUid(jsonObject.getString("thirdUid"));
                        }
                        if (jsonObject.has("photoUrl")) {
                            playingFriendInfo.setPhotoUrl(jsonObject.getString("photoUrl"));
                        }
                        if (jsonObject.has("nickname")) {
                            playingFriendInfo.setName(jsonObject.getString("nickname"));
                        }
                        friendInfoList.add(playingFriendInfo);
                    }
                }
                return friendInfoList;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static PlayingFriendsResponse parse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                PlayingFriendsResponse playingFriendsResponse = new PlayingFriendsResponse();
                if (jsonObject.has("code")) {
                    playingFriendsResponse.setCode(jsonObject.getInt("code"));
                }
                if (jsonObject.has("msg")) {
                    playingFriendsResponse.setMsg(jsonObject.getString("msg"));
                }
                if (jsonObject.has("data")) {
                    // getJSONArray throws when data is not an array, which makes parse return null
                    // for the whole reply; an empty array yields an empty list.
                    List<TGPlayingFriendInfo> friendInfoList = parsePlayingFriends(jsonObject.getJSONArray("data"));
                    if (friendInfoList != null) {
                        playingFriendsResponse.setFriends(friendInfoList);
                    }
                }
                return playingFriendsResponse;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void setFriends(List<TGPlayingFriendInfo> friends) {
        this.friends = friends;
    }

    public List<TGPlayingFriendInfo> getFriends() {
        return friends;
    }
}
