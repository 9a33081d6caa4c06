/*
 * Schedules local notifications for a Unity game and posts them when they fire. SetNotification
 * packs every display option into extras of a broadcast Intent aimed at this receiver and sets an
 * AlarmManager alarm for it, using id as the PendingIntent request code. CancelNotification
 * rebuilds the same Intent and request code to find and cancel that alarm, and CancelAll clears
 * notifications already shown. When an alarm fires, onReceive reads the extras back. It drops the
 * notification if the game activity is running, if quiet hours apply, or if the message is empty.
 * Otherwise it posts the notification plus a group summary, using a channel created once on
 * Android O and later.
 */
package com.evmetix.mobile.google;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bishopsoft.Presto.SDK.Presto;
import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class UnityNotificationManager extends BroadcastReceiver
{
	
	/**
	 * Set in onReceive on O and later. It holds the flag recording that the notification channel
	 * was already created.
	 */
	private SharedPreferences preferences;
	
    /**
     * delay is in milliseconds from now, so 60000 fires about a minute after the call. sound,
     * vibrate, lights and isNightPush count as on only when equal to 1; any other int is off, and
     * they are stored as booleans. The method uses UnityPlayer.currentActivity as its context.
     */
    public static void SetNotification(int id, long delay, String title, String message, String ticker, int sound, int vibrate, int lights, String bigIcon, String smallIcon, int color, int alarmType, String className, String group, int isNightPush) 
    {
        Activity context             = UnityPlayer.currentActivity;
        AlarmManager alarmManager   = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent   = new Intent(context, UnityNotificationManager.class);
        
        notificationIntent.putExtra("ticker", ticker);
        notificationIntent.putExtra("title", title);
        // The message and color keys come from Presto.getS. onReceive reads them back with the
        // same calls, so both sides must use identical arguments or the values come back as null
        // and 0.
        notificationIntent.putExtra(Presto.getS("F798489FB2811B88ABD7A3E0C6B1C614"), message);
        notificationIntent.putExtra("id", id);
        notificationIntent.putExtra(Presto.getS("A1800C6AA69DD60B5B1EADACA1A85292"), color);
        notificationIntent.putExtra("sound", sound == 1);
        notificationIntent.putExtra("vibrate", vibrate == 1);
        notificationIntent.putExtra("lights", lights == 1);
        notificationIntent.putExtra("l_icon", bigIcon);
        notificationIntent.putExtra("s_icon", smallIcon);
        notificationIntent.putExtra("activity", className);
        notificationIntent.putExtra("group", group);
        // When true, onReceive posts even during quiet hours.
        notificationIntent.putExtra("nightPush", isNightPush == 1);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	        // alarmType picks the alarm kind. 2 is exact even while idle, 1 is exact, and
	        // anything else is inexact. Before M, the alarm is always inexact.
	        if (alarmType == 2) {
				// The request code is id, and CancelNotification matches on it. Intents that
				// differ only in extras count as the same PendingIntent, so its extras are updated.
				alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, PendingIntent.getBroadcast(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));
			} else if (alarmType == 1) {
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, PendingIntent.getBroadcast(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));
			} else {
				// Scheduling the same id again replaces its earlier alarm, because setting an
				// alarm with an equal PendingIntent cancels the previous one.
				alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, PendingIntent.getBroadcast(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));
			}
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, PendingIntent.getBroadcast(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));
		}
    }
 
    @Override
    public void onReceive(Context context, Intent intent) {	
    	Presto.setInstance(context);
    	// When the app process has no current activity this is null, and the check below lets the
    	// notification through.
    	FantasyTownUnityActivity activity = (FantasyTownUnityActivity)UnityPlayer.currentActivity;

    	// 현재 켜져있는 상태일 경우 Notification을 표시하지 않는다
    	if (activity != null && activity.isActivityRunning) {
    		return;
    	}
    	
    	Log.d("FantasyTown", "UnityNotificationManager onReceive");
    	
    	// 야간 푸시 제한
    	if (intent.getBooleanExtra("nightPush", false) == false) {
    		Calendar c = Calendar.getInstance();
    		// Quiet hours use the device's local clock. An hour from 21 to 23 or from 0 to 7 drops
    		// the notification unless nightPush was set, so 21:30 is blocked and 08:00 is allowed.
    		if (c.get(Calendar.HOUR_OF_DAY) < 8 || c.get(Calendar.HOUR_OF_DAY) >= 21) {
    			Log.d("FantasyTown", "NightPush Disagree!!!!!!");
    			return;
    		}
    	}
    	
    	String ticker = intent.getStringExtra("ticker");
    	String title = intent.getStringExtra("title");
        String message = intent.getStringExtra(Presto.getS("F798489FB2811B88ABD7A3E0C6B1C614"));
        String smallIconStr = intent.getStringExtra("s_icon");
        String largeIconStr = intent.getStringExtra("l_icon");
        int color           = intent.getIntExtra(Presto.getS("A1800C6AA69DD60B5B1EADACA1A85292"), 0);
        String className    = intent.getStringExtra("activity");
    	Boolean sound = intent.getBooleanExtra("sound", false);
        Boolean vibrate = intent.getBooleanExtra("vibrate", false);
        Boolean lights = intent.getBooleanExtra("lights", false);
        int id = intent.getIntExtra("id", 0);
        String group = intent.getStringExtra("group");
        
        Log.d("FantasyTown", "Push Message - " + message);
        
        // An empty message ends here with nothing posted.
        if (message.length() == 0)  {
        	return;
        }
       
    	Class<?> cls = null;
    	try {
    		cls = Class.forName(className);
    	} catch (ClassNotFoundException e1) {
    	    e1.printStackTrace();
    	}
               
        // Tapping the notification opens the activity named by className. Request code 0 and flags
        // 0 mean all notifications for the same class share one PendingIntent.
        Intent notificationIntent = new Intent(context, cls);
        
        PendingIntent pending = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        	// Every notification uses this one fixed channel id.
        	String channelId = "FantasyTown";
        	
        	int icon = context.getApplicationInfo().labelRes;
        	NotificationManager mngr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        	
        	preferences = context.getSharedPreferences("FantasyTownChannel", Context.MODE_PRIVATE);
        	
        	// The channel and its group are created only once per install, as recorded in
        	// SharedPreferences. The group, lights and vibrate values of the first notification
        	// therefore fix the channel for all later ones.
        	if (preferences.getBoolean("FantasyTownChannelCreate", false) == false) {
		        String name = channelId + "Sequence";
		        int importance = NotificationManager.IMPORTANCE_LOW;
		        
		        NotificationChannel channel = new NotificationChannel(channelId, name, importance);
		        NotificationChannelGroup channelGroup = new NotificationChannelGroup(group, group);
		        
		        mngr.createNotificationChannelGroup(channelGroup);
		
		        channel.setGroup(group);
		        
		        if (lights == false) {
		        	channel.enableLights(false);
		        } else {
		        	channel.enableLights(true);
		        }
		        
		        if (vibrate == false) {
		        	channel.enableVibration(false);
		        } else {
		        	channel.enableVibration(true);
		        }
		        channel.setLightColor(Color.GREEN);
		        channel.setVibrationPattern(new long[]{100, 200, 100, 200});
		        mngr.createNotificationChannel(channel);
		        
		        preferences.edit().putBoolean("FantasyTownChannelCreate", true).apply();
        	}
    	    
    	    Resources resources = context.getResources();
    	    Notification notification = new NotificationCompat.Builder(context, channelId)
        							.setAutoCancel(true)
        							.setContentTitle(title)
        							.setContentText(message)
        							.setChannelId(channelId)
        							.setGroup(group)
        							.setStyle(new NotificationCompat.BigTextStyle()
        							.bigText(message))
        							.setContentIntent(pending)
        							.setSmallIcon(resources.getIdentifier(smallIconStr, "drawable", context.getPackageName()))
        							.setLargeIcon(BitmapFactory.decodeResource(resources, resources.getIdentifier(largeIconStr, "mipmap", context.getPackageName())))
        							.setOnlyAlertOnce(true)
        							.build();
    	    
    	    // Active notifications whose group equals this one are posted again with their own id
    	    // and content before the new one is added.
    	    StatusBarNotification[] notificationArray = mngr.getActiveNotifications();
    	    for (int i = 0; i < notificationArray.length; i++) {
    	    	if (TextUtils.equals(notificationArray[i].getNotification().getGroup(), group) == true) {
    	    		mngr.notify(notificationArray[i].getId(), notificationArray[i].getNotification());
    	    	}
    	    }
    	    
    	    // The new notification uses the caller's id, so a later alarm with the same id
    	    // replaces it in the shade.
    	    mngr.notify(id, notification);
    	    
    	    Notification groupNotif = new NotificationCompat.Builder(context, channelId)
				.setAutoCancel(true)
				.setContentTitle(title)
				.setContentText(message)
				.setChannelId(channelId)
				.setGroup(group)
				.setGroupSummary(true)
				.setStyle(new NotificationCompat.InboxStyle())
				.setContentIntent(pending)
				.setSmallIcon(resources.getIdentifier(smallIconStr, "drawable", context.getPackageName()))
				.setLargeIcon(BitmapFactory.decodeResource(resources, resources.getIdentifier(largeIconStr, "mipmap", context.getPackageName())))
				.build();

    	    // The group summary always uses id 0, so each post replaces the previous summary, and
    	    // a caller id of 0 would be overwritten by it.
    	    mngr.notify(0, groupNotif);
    	} else {	    
		    // Before O there are no channels, so sound, vibration, lights, color and ticker are
		    // set on the builder itself, each only when its flag is on or its string is non-empty.
		    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
	    	if (notificationManager == null)
	    		return;
		    
		    Resources resources = context.getResources();
		
		    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		
		    builder.setContentIntent(pending)
		    		.setWhen(System.currentTimeMillis())
		    		.setAutoCancel(true)
		    		.setContentTitle(title)
		    		.setContentText(message)
		    		.setGroup(group);
		
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		        builder.setColor(color);

		    if (ticker != null && ticker.length() > 0)
		        builder.setTicker(ticker);
			
		    if (smallIconStr != null && smallIconStr.length() > 0)
		        builder.setSmallIcon(resources.getIdentifier(smallIconStr, "drawable", context.getPackageName()));
		    
		    if (largeIconStr != null && largeIconStr.length() > 0)
		        builder.setLargeIcon(BitmapFactory.decodeResource(resources, resources.getIdentifier(largeIconStr, "mipmap", context.getPackageName())));
		    
		
		    if (sound)
		        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		
		
		    if (vibrate) {
		        // Same timing as the channel pattern: wait 100 ms, vibrate 200 ms, wait 100 ms,
		        // vibrate 200 ms.
		        long[] vibraPattern = new long[4];
		        vibraPattern[0] = 100;
		        vibraPattern[1] = 200;
		        vibraPattern[2] = 100;
		        vibraPattern[3] = 200;
		
		        builder.setVibrate(vibraPattern);
		    }
		
		    if (lights) {
		        // Green LED, 3000 ms on and 3000 ms off.
		        builder.setLights(Color.GREEN, 3000, 3000);
		    }
		
		    // On Jelly Bean and later a group summary is posted with the notification; on older
		    // versions only the single notification is posted.
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		    	Notification groupNotif = new NotificationCompat.Builder(context)
		    			.setAutoCancel(true)
		    			.setContentTitle(title)
		    			.setContentText(message)
		    			.setGroup(group)
		    			.setStyle(new NotificationCompat.InboxStyle())
		    			.setContentIntent(pending)
		    			.setSmallIcon(resources.getIdentifier(smallIconStr, "drawable", context.getPackageName()))
		    			.setLargeIcon(BitmapFactory.decodeResource(resources, resources.getIdentifier(largeIconStr, "mipmap", context.getPackageName())))
		    			.build();
		    	
		    	Notification notif = builder.build();
		    	
		    	// Here the summary is posted before the child, the reverse of the order on the O
		    	// path.
		    	notificationManager.notify(0, groupNotif);
		    	notificationManager.notify(id, notif);
		    } else {
		    	notificationManager.notify(id, builder.getNotification());
		    }
    	}
	}
    
    public static void CancelNotification(int id) 
    {
        Activity context             = UnityPlayer.currentActivity;
        AlarmManager alarmManager   = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent   = new Intent(context, UnityNotificationManager.class);
        
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so cancelling an id
        // that was never scheduled does nothing. The match is on component and request code;
        // extras are ignored.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, notificationIntent, PendingIntent.FLAG_NO_CREATE);
        
        if (pendingIntent != null) {
        	alarmManager.cancel(pendingIntent);
        	// The PendingIntent is cancelled as well, so a later FLAG_NO_CREATE lookup for this id
        	// returns null.
        	pendingIntent.cancel();
        }
    }
    
    /**
     * Removes notifications already shown. It does not cancel pending alarms, so scheduled
     * notifications still fire later.
     */
    public static void CancelAll()
    {
        Activity context                = UnityPlayer.currentActivity;
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancelAll();
    }

}
