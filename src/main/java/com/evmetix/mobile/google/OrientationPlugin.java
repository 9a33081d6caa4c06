/*
 * Lets the game read the device's auto-rotate setting; Init only posts an empty task to the UI
 * thread.
 */
package com.evmetix.mobile.google;

import android.app.Activity;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

public class OrientationPlugin 
{
	public void Init() 
	{
		final Activity _unityPlayerActivity = UnityPlayer.currentActivity;
		
		_unityPlayerActivity.runOnUiThread(new Runnable() 		
        {
			@Override
			public void run() 
			{
			}
        });
	}
	
	//접근성 자동회전 설정 상태 get함수 1- 켜져있음, 0- 꺼져있음
	public int GetDeviceOrientationState() 
	{
		// Falls back to 0 when the setting is absent.
		return Settings.System.getInt(UnityPlayer.currentActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
	}
}
