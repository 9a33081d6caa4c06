/*
 * Declares the single method that receives a friends-list call's TGResult together with the list
 * of friends.
 */
package ai.infinity.game.api.callback;

import ai.infinity.game.api.bean.user.TGFriendInfo;
import ai.infinity.game.api.result.TGResult;

import java.util.List;

/**
 * Result of a friends-list call
 */
public interface TGFriendsCallback {
    void onResult(TGResult result, List<TGFriendInfo> friends);
}
