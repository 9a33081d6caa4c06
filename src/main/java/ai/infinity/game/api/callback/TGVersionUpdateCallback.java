package ai.infinity.game.api.callback;

import ai.infinity.game.api.bean.user.VersionInfo;
import ai.infinity.game.api.result.TGResult;

/**
 * Result of a version update check
 */
public interface TGVersionUpdateCallback {
    void onResult(TGResult result, VersionInfo versionInfo);
}
