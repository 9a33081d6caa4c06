/*
 * Checks TGameSDK.init against a local GameServer, which is started before each test and stopped
 * after it. The tests cover the ids read from the manifest metadata, the error code for each
 * missing required key, and how the channel value maps to a number. The init helper captures
 * initComplete's result, and metaData edits the installed package's metadata so that later init
 * calls see the change.
 */
package ai.infinity.game.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import ai.infinity.game.api.bean.push.TGMessage;
import ai.infinity.game.api.callback.TGInitCallback;
import ai.infinity.game.api.result.TGResult;
import ai.infinity.game.api.result.TGResults;

import android.app.Application;
import android.os.Bundle;

import com.evmetix.mobile.google.GameHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Before
    public void startServer() throws Exception {
        GameHost.startServer();
    }

    @After
    public void stopServer() {
        GameHost.server.stop();
    }

    static TGResult init() {
        // The one-element array lets the anonymous callback store the result. The helper returns
        // whatever initComplete set before init returned, or null if it had not run by then.
        final TGResult[] heard = new TGResult[1];
        TGameSDK.init(RuntimeEnvironment.getApplication(), new TGInitCallback() {
            public void initComplete(TGResult result) { heard[0] = result; }
            public void onMessageReceived(TGMessage message) { }
            public void onLoginExpired() { }
            public void onForbiddenCallback(long expired, String reason) { }
        });
        return heard[0];
    }

    static Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    @Test
    public void initReadsTheManifestIds() {
        assertEquals(TGResults.SUCCEED.getResponseCode(), init().getResponseCode());
        assertEquals("1001", TGameSDK.mGameId);
        assertEquals("app1001", TGameSDK.mAppId);
        assertEquals("secret1001", TGameSDK.mAppSecret);
        assertEquals("3", TGameSDK.mChannel);
    }

    @Test
    public void initWithoutARequiredKeyAnswersItsCode() {
        // Keys are removed one at a time and never put back. Without appSecret alone the code is
        // APPSECRET_INVALID. With appId also gone, APPID_INVALID wins. With gameId gone too,
        // GAMEID_INVALID wins over both.
        metaData().remove("ttk_game_appSecret");
        assertEquals(TGResults.APPSECRET_INVALID.getResponseCode(), init().getResponseCode());
        metaData().remove("ttk_game_appId");
        assertEquals(TGResults.APPID_INVALID.getResponseCode(), init().getResponseCode());
        metaData().remove("ttk_game_gameId");
        assertEquals(TGResults.GAMEID_INVALID.getResponseCode(), init().getResponseCode());
    }

    @Test
    public void channelMarkerMapsToItsNumber() {
        metaData().putString("ttk_game_channel", "huawei");
        init();
        // Only prefixed, known values map to a number: huawei without the ttk_ prefix and
        // ttk_unknown both leave mChannel empty, while ttk_huawei gives 3.
        assertEquals("", TGameSDK.mChannel);
        metaData().putString("ttk_game_channel", "ttk_unknown");
        init();
        assertEquals("", TGameSDK.mChannel);
        metaData().putString("ttk_game_channel", "ttk_huawei");
        init();
        assertEquals("3", TGameSDK.mChannel);
    }
}
