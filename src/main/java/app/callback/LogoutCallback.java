package app.callback;

import app.model.UpdateInfo;

import ai.infinity.game.api.result.TGResult;

/**
 * Receives the result of the app config request together with the config (UpdateInfo) it
 * returned.
 */
public interface LogoutCallback {
    void onResult(TGResult result, UpdateInfo info);
}
