package com.evmetix.mobile.google;

import static org.robolectric.Shadows.shadowOf;

import ai.infinity.game.api.TGameSDK;

import android.content.Intent;
import android.os.Looper;

import app.network.ApiEndpoints;

import gameserver.GameServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** The host's side for the tests and the example: the server stand-in, the launch, waiting. */
public final class GameHost {
    public static final String GAME_OBJECT = "GameManager";
    public static GameServer server;
    private static int mark;

    /** Starts a fresh server stand-in, points every base URL at it and forgets the SDK's statics. */
    public static GameServer startServer() throws Exception {
        server = new GameServer("app1001", "secret1001").start();
        ApiEndpoints.apiBaseUrl = ApiEndpoints.testApiBaseUrl = ApiEndpoints.devBaseUrl = server.baseUrl();
        ApiEndpoints.webBaseUrl = ApiEndpoints.testWebBaseUrl = server.baseUrl();
        ApiEndpoints.environment = 0;
        mark = 0;
        TGameSDK.isInit = false;
        TGameSDK.mConfig = null;
        TGameSDK.initCallback = null;
        TGameSDK.kickedNotification = null;
        TGameSDK.inviterUserId = null;
        TGameSDK.googleSignInClient = null;
        TGameSDK.PAY_ENV = 1;
        return server;
    }

    /** Launches the game as Android does, from its launcher intent. */
    public static FantasyTownUnityActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(FantasyTownUnityActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (server answers arrive there). */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What the game's scripts heard, one "object.method: message" line each. */
    public static List<String> heard() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** Waits until the game hears the given method after what was already awaited; returns its message. */
    public static String hear(String method) {
        String prefix = GAME_OBJECT + "." + method + ": ";
        int[] found = {-1};
        until(() -> {
            List<String> lines = heard();
            for (int i = mark; i < lines.size() && found[0] < 0; i++) {
                if (lines.get(i).startsWith(prefix)) {
                    found[0] = i;
                }
            }
            return found[0] >= 0;
        });
        mark = found[0] + 1;
        return heard().get(found[0]).substring(prefix.length());
    }
}
