package ai.infinity.game.api.callback;

import ai.infinity.game.api.bean.user.TGUserInfo;
import ai.infinity.game.api.result.TGResult;

/**
 * Result of a login or user-info call, with the user when it succeeded
 */
public interface TGUserInfoCallback {
    void onResult(TGResult result, TGUserInfo userInfo);
}
