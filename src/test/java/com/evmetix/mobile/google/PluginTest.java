/*
 * Robolectric tests that drive the game's Unity plugins and the SDK's screens from inside a
 * started FantasyTownUnityActivity. They check what the game hears through GameHost.hear, what
 * lands in the notification tray and the alarm manager, and how views behave. Each test gets a
 * fresh activity from GameHost.startGame with this class's TotokPlugin. The @After step stops the
 * server held statically by GameHost and restores the default time zone, which hourOfDay changes
 * for the whole JVM. Covered here are the agreement screen, push messages and token binding, the
 * loading indicator, scheduled local notifications with their night rule, and pausing a video
 * during a phone call.
 */
package com.evmetix.mobile.google;

import static com.evmetix.mobile.google.GameHost.hear;
import static com.evmetix.mobile.google.GameHost.server;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.infinity.game.api.TGameSDK;
import ai.infinity.game.api.result.TGResults;
import ai.infinity.game.sdk.push.MyFirebaseMessagingService;
import ai.infinity.game.sdk.ui.TGAgreementActivity;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.VideoView;

import app.sdk.util.PrefsStore;

import com.google.firebase.messaging.RemoteMessage;
import com.unity3d.player.UnityPlayer;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** The agreement screen, push messages and the game's Unity plugins. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    /**
     * The bridge the game's scripts would call; it is handed to startGame so the same instance is
     * the one the tests call below.
     */
    private final TotokPlugin bridge = new TotokPlugin();
    /**
     * JUnit builds a new instance per test, so this holds the default zone as it was when that
     * test began, before hourOfDay can change it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private FantasyTownUnityActivity game;
    /**
     * Shadow of the system notification manager, used to count tray entries and read a posted
     * notification back by its id.
     */
    private ShadowNotificationManager tray;

    @Before
    public void start() throws Exception {
        // The tray shadow must come from this activity's NotificationManager so it sees what the
        // game and its receivers post.
        game = GameHost.startGame(bridge);
        tray = shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void stop() {
        // server is a static field of GameHost shared by every test, so it is stopped after each
        // one rather than left running into the next.
        server.stop();
        // TimeZone.setDefault is JVM-wide; without this, the hour chosen by hourOfDay would leak
        // into any later test that reads local time.
        TimeZone.setDefault(zone);
    }

    @Test
    public void agreementAcceptedOrLeft() {
        // First pass: the screen is opened and accepted, and the game is expected to hear
        // "Agreement".
        bridge.openPrivacyPolicyAndUserAgreement();
        TGAgreementActivity screen = GameHost.open(game, TGAgreementActivity.class);
        // The screen's web view is expected to load exactly the agreement URL the server
        // publishes.
        assertEquals(server.agreementUrl, shadowOf(screen.webView).getLastLoadedUrl());
        screen.btAccept.performClick();
        assertEquals("Agreement", hear("CallbackOpenPrivacyPolicyAndUserAgreement"));
        bridge.openPrivacyPolicyAndUserAgreement();
        // Second pass: the screen is taken through its whole lifecycle without pressing accept,
        // and leaving it that way is expected to report the UNKNOWN result's debug message on
        // ErrorLog.
        Robolectric.buildActivity(TGAgreementActivity.class, shadowOf(game).getNextStartedActivity()).setup().pause().stop().destroy();
        assertEquals(TGResults.UNKNOWN.getDebugMessage(), hear("ErrorLog"));
    }

    /**
     * Builds a RemoteMessage from alternating key and value strings, so the arguments must come in
     * pairs; an odd count makes the last key read past the array and throw. The sent time is fixed
     * so every run sends the same message, and the tray id 12345 asserted below matches its last
     * five digits.
     */
    private static RemoteMessage message(String... pairs) {
        Bundle bundle = new Bundle();
        bundle.putLong("google.sent_time", 1700000012345L);
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    @Test
    public void pushNotificationReachesTheGameAndTheTray() {
        // create() runs the service's onCreate, so onMessageReceived and onNewToken can then be
        // called on it directly.
        MyFirebaseMessagingService push = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        push.onMessageReceived(message("notification.title", "Festival", "notification.body", "Double coins"));
        // Idling the main looper runs whatever the service posted to the main thread, so the toast
        // and the notification exist before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // The toast is expected to carry the notification title after a fixed "Totok Push : "
        // prefix.
        assertEquals("Totok Push : Festival", ShadowToast.getTextOfLatestToast());
        assertEquals("Double coins", tray.getNotification(12345).extras.getString(android.app.Notification.EXTRA_TEXT));
    }

    @Test
    public void pushLogoutEndsOnlyTheSignedInUsersSession() {
        // The guest login's callback is read before any push arrives, so PrefsStore holds that
        // login's user id when the matching logout is built.
        bridge.guestLogin();
        hear("CallbackGuestLogin");
        MyFirebaseMessagingService push = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        push.onMessageReceived(message("method", "logout", "userId", "someone-else"));
        shadowOf(Looper.getMainLooper()).idle();
        // A logout aimed at another user id is expected to leave the guest session, login type 1,
        // untouched.
        assertEquals(1, TGameSDK.getLoginType());
        // With this user's id, the same message is expected to kick the session: a callback
        // mentioning "another device", login type 0 and an emptied access token.
        push.onMessageReceived(message("method", "logout", "userId", new PrefsStore().getUserId()));
        assertTrue(hear("CallbackAddAccountKickedNotification").contains("another device"));
        assertEquals(0, TGameSDK.getLoginType());
        assertEquals("", new PrefsStore().getAccessToken());
    }

    @Test
    public void newTokenIsStoredAndATokenChangeMovesTheDevice() {
        // onNewToken is expected to store the token it is given in PrefsStore.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("old-token");
        assertEquals("old-token", new PrefsStore().getPushToken());
        // init is expected to leave a different push token in PrefsStore and report the move to
        // the server. The bind record reads "old -> new", where new is whatever token PrefsStore
        // holds after init.
        bridge.init(GameHost.GAME_OBJECT);
        // Binding runs in the background, so the test polls until the server has recorded it.
        GameHost.until(() -> !server.boundDevices.isEmpty());
        assertEquals("old-token -> " + new PrefsStore().getPushToken(), server.boundDevices.get(0));
    }

    @Test
    public void loadingIndicatorShowsMovesAndHides() {
        IndicatorPlugin indicator = new IndicatorPlugin();
        // After Init the spinner exists but is INVISIBLE until StartLoadingIndicator is called.
        indicator.Init();
        assertEquals(View.INVISIBLE, indicator.progressBar.getVisibility());
        indicator.StartLoadingIndicator(120f, 240f, "10%");
        // Text updates while the indicator runs replace the start text; "10%" becomes "50%".
        indicator.UpdateIndicatorText("50%");
        assertEquals(View.VISIBLE, indicator.progressBar.getVisibility());
        assertEquals("50%", indicator.textView.getText().toString());
        // StartLoadingIndicator is expected to keep the y it was given (240) as centerY.
        assertEquals(240f, indicator.centerY, 0);
        Animation spin = indicator.progressBar.getAnimation();
        // With width and height set to zero, any pivot given relative to the view's size resolves
        // to 0. The check below therefore only passes when the spin's pivot is set in absolute
        // pixels.
        spin.initialize(0, 0, 0, 0);
        // A start time of 0 makes getTransformation(250) sample the animation 250 ms in.
        spin.setStartTime(0);
        Transformation quarterTurn = new Transformation();
        spin.getTransformation(250, quarterTurn);
        // The requested centre (120, 240) is expressed relative to the bar's top-left corner, the
        // frame the animation's matrix works in.
        float[] centre = {120f - indicator.progressBar.getX(), 240f - indicator.progressBar.getY()};
        float[] turned = centre.clone();
        quarterTurn.getMatrix().mapPoints(turned);
        // A rotation leaves its pivot where it is, so the mapped centre must equal the unmapped
        // one, within 0.5 px, when the spinner turns around the requested point.
        assertArrayEquals(centre, turned, 0.5f);
        indicator.StopLoadingIndicator();
        // After StopLoadingIndicator, updates are expected to be ignored: the text view is GONE
        // and still reads "50%".
        indicator.UpdateIndicatorText("90%");
        assertEquals(View.GONE, indicator.textView.getVisibility());
        assertEquals("50%", indicator.textView.getText().toString());
    }

    /**
     * Schedules a local notification with the given id, night flag and title, then searches the
     * scheduled alarms for the intent whose "id" extra matches. Returning that saved intent lets a
     * test deliver the alarm by hand through onReceive. The first match in the alarm list wins,
     * and an AssertionError is thrown when no alarm carries the id.
     */
    private Intent schedule(int id, int nightPush, String title) {
        UnityNotificationManager.SetNotification(id, 60_000, title, "Ready to harvest", "t", 0, 0, 0,
                "ic_launcher", "loadingui", 0, 2, FantasyTownUnityActivity.class.getName(), "farm", nightPush);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getIntExtra("id", -1) == id) {
                return intent;
            }
        }
        throw new AssertionError("no alarm " + id);
    }

    /** Makes the local time of day the given hour, whatever the machine's clock says. */
    private static void hourOfDay(int hour) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset moves local time from the current UTC hour to the wanted hour, as ((hour -
        // utcHour + 36) % 24) - 12. Adding 36 keeps the dividend positive, and the result lies in
        // -12..11. Example: hour 3 at 20:00 UTC gives (19 % 24) - 12 = 7, so "GMT+07:00", and 20 +
        // 7 = 27, which is 3 o'clock. %+03d always prints a sign and two digits, such as "+07" or
        // "-05".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", ((hour - utcHour + 36) % 24) - 12)));
    }

    @Test
    public void localNotificationShowsOnlyWhenTheGameIsNotInFront() {
        schedule(7, 1, "Fields");
        // Scheduling id 7 again is expected to replace the first alarm: the fired title is
        // "Crops", and after one cancel no alarm is left.
        Intent fired = schedule(7, 1, "Crops");
        new UnityNotificationManager().onReceive(game, fired);
        // While the game is resumed and in front, the fired alarm is expected to post nothing.
        assertEquals(0, tray.size());
        // launched is the game's activity controller; pausing it puts the game out of front, so
        // the same alarm now shows.
        GameHost.launched.pause();
        new UnityNotificationManager().onReceive(game, fired);
        assertEquals("Crops", tray.getNotification(7).extras.getString(android.app.Notification.EXTRA_TITLE));
        // One fired notification is expected to yield two tray entries.
        assertEquals(2, tray.size());
        UnityNotificationManager.CancelNotification(7);
        assertEquals(0, shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
        UnityNotificationManager.CancelAll();
        assertEquals(0, tray.size());
        // With no current Unity activity, the game counts as not in front, and the notification
        // shows again.
        UnityPlayer.currentActivity = null;
        new UnityNotificationManager().onReceive(game, fired);
        assertEquals(2, tray.size());
    }

    @Test
    public void nightRuleHoldsBackAllButNightPushes() {
        GameHost.launched.pause();
        // Night flag 0: the notification may only show by day.
        Intent dayOnly = schedule(7, 0, "Crops");
        hourOfDay(3);
        new UnityNotificationManager().onReceive(game, dayOnly);
        // At 3 o'clock a notification without the night flag is expected to be held back.
        assertEquals(0, tray.size());
        hourOfDay(12);
        new UnityNotificationManager().onReceive(game, dayOnly);
        assertEquals(2, tray.size());
        // The tray is emptied so the next count shows only the night-flagged notification.
        UnityNotificationManager.CancelAll();
        hourOfDay(22);
        // Scheduled after the clock is set to 22 with night flag 1, this one is expected to show
        // despite the hour.
        new UnityNotificationManager().onReceive(game, schedule(8, 1, "Crops"));
        assertEquals(2, tray.size());
    }

    @Test
    public void phoneCallPausesTheVideoThenResumesWhereItWas() {
        VideoView video = new VideoView(game);
        video.start();
        FantasyTownPhoneStateListener calls = new FantasyTownPhoneStateListener();
        // The second argument is the time the video started; here it is 3 s in the past.
        calls.Init(video, System.currentTimeMillis() - 3000);
        TelephonyManager phone = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        phone.listen(calls, PhoneStateListener.LISTEN_CALL_STATE);
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "555-0100");
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        // After the call the video is expected to resume at no less than the 3000 ms elapsed since
        // the given start time.
        assertEquals(ShadowVideoView.RESUME, shadowOf(video).getCurrentVideoState());
        assertTrue(video.getCurrentPosition() >= 3000);
    }
}
