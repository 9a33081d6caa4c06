package ai.infinity.game.api.callback;

import ai.infinity.game.api.result.TGResult;

/**
 * Result of a call that carries no data
 */
public interface TGResultCallback {
    void onResult(TGResult result);
}
