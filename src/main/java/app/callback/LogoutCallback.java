package app.callback;

import app.model.UpdateInfo;

import ai.infinity.game.api.result.TGResult;

/**
 * Receives the logout result together with the update information passed with it.
 */
public interface LogoutCallback {
    void onResult(TGResult result, UpdateInfo info);
}
