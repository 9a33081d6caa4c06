package ai.infinity.game.api.callback;

import ai.infinity.game.api.bean.push.TGMessage;
import ai.infinity.game.api.result.TGResult;

/**
 * Init result, and the session and push events that follow a successful init
 */
public interface TGInitCallback {
    void initComplete(TGResult result);

    void onMessageReceived(TGMessage message);

    void onLoginExpired();

    void onForbiddenCallback(long expired, String reason);
}
