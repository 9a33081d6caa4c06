package ai.infinity.game.api.callback;

import ai.infinity.game.api.bean.user.TGTokenInfo;
import ai.infinity.game.api.result.TGResult;

/**
 * Result of an available-token call, with the user id and access token
 */
public interface TGAvailableTokenCallback {
    void onResult(TGResult result, TGTokenInfo tokenInfo);
}
