package app.analytics;

import app.sdk.util.SdkUtils;

import ai.infinity.game.api.TGameSDK;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Reports login, profile and share data to Firebase Analytics. Every method returns without
 * reporting when the Firebase Analytics class cannot be loaded.
 */
public class StatsReporter {

    public void reportLogin(String userId, String loginType) {
        // Firebase Analytics is optional; skip reporting when it is not bundled
        try {
            Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
        }catch (ClassNotFoundException e) {
            return;
        }
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(TGameSDK.application);
        analytics.setUserId(userId);
        Bundle bundle = new Bundle();
        String gameName = SdkUtils.getAppLabel(TGameSDK.application);
        if (!TextUtils.isEmpty(gameName)) {
            bundle.putString("game", gameName);
        }
        // Login codes here are "1"/"2"/"3", the same values LoginResponse and UserInfoResponse
        // store. Any other code adds no login_type or game_login_type entry.
        String type = null;
        if ("1".equals(loginType)) {
            type = "Guest";
        }else if ("2".equals(loginType)) {
            type = "Client";
        }else if ("3".equals(loginType)) {
            type = "Google";
        }
        if (!TextUtils.isEmpty(type)) {
            bundle.putString("login_type", type);
            // Example: gameName "Puzzle" with loginType "3" gives "Puzzle-Google".
            bundle.putString("game_login_type", gameName + "-" + type);
        }
        analytics.logEvent("login", bundle);
    }

    public void reportUserProfile(String userId, String age, String gender, String thirdType) {
        // Firebase Analytics is optional; skip reporting when it is not bundled
        try {
            Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
        }catch (ClassNotFoundException e) {
            return;
        }
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(TGameSDK.application);
        // Set before the property checks, so the user id is still recorded when the later checks
        // add nothing.
        analytics.setUserId(userId);
        if (!TextUtils.isEmpty(age)) {
            analytics.setUserProperty("Age", age);
        }
        // Any gender other than "0" or "1" leaves the Gender property unchanged.
        if ("0".equals(gender)) {
            analytics.setUserProperty("Gender", "female");
        }else if ("1".equals(gender)) {
            analytics.setUserProperty("Gender", "male");
        }
        // This mapping starts at "0", unlike reportLogin, which starts at "1". Age and Gender are
        // already set when an unknown type returns early.
        String type = null;
        if ("0".equals(thirdType)) {
            type = "Guest";
        }else if ("1".equals(thirdType)) {
            type = "Client";
        }else if ("2".equals(thirdType)) {
            type = "Google";
        }else {
            return;
        }
        analytics.setUserProperty("third_type", type);
    }

    public void reportShare(String userId, String shareChannel) {
        // Firebase Analytics is optional; skip reporting when it is not bundled
        try {
            Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
        }catch (ClassNotFoundException e) {
            return;
        }
        // This method never calls setUserId; userId is sent only inside the event bundle.
        String gameName = SdkUtils.getAppLabel(TGameSDK.application);
        Bundle bundle = new Bundle();
        bundle.putString("event_category", gameName);
        bundle.putString("event_label", "Client");
        if (!TextUtils.isEmpty(shareChannel)) {
            bundle.putString("type", shareChannel);
        }
        if (!TextUtils.isEmpty(userId)) {
            bundle.putString("userId", userId);
        }
        // Combined keys are always written, even when shareChannel or userId is empty. Example:
        // "Puzzle", userId "42" and channel "wa" give "Puzzle-42-wa" for game_user_id_type.
        bundle.putString("game_type", gameName + "-" + shareChannel);
        bundle.putString("game_target", gameName + "-Client");
        bundle.putString("game_type_target", gameName + "-" + shareChannel + "-Client");
        bundle.putString("user_id_type", userId + "-" + shareChannel);
        bundle.putString("game_user_id", gameName + "-" + userId);
        bundle.putString("game_user_id_type", gameName + "-" + userId + "-" + shareChannel);
        FirebaseAnalytics.getInstance(TGameSDK.application).logEvent("share", bundle);
    }
}
