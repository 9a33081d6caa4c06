/*
 * Declares the single method that receives a playing-friends call's TGResult together with the
 * list of friends.
 */
package ai.infinity.game.api.callback;

import ai.infinity.game.api.bean.user.TGPlayingFriendInfo;
import ai.infinity.game.api.result.TGResult;

import java.util.List;

/**
 * Result of a playing-friends-list call
 */
public interface TGPlayingFriendsCallback {
    void onResult(TGResult result, List<TGPlayingFriendInfo> friends);
}
