package com.evmetix.mobile.google;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.VideoView;

//OS EndCall 외 전화 수신 시 영상 중지/재생 처리를 위한 Listener
class FantasyTownPhoneStateListener extends PhoneStateListener 
{
	private static final String TAG = "UnityMediaPlayer";
	VideoView videoView = null;
	private int currentVideoPosition = 0;
	// Set by a ring that paused the video; only then does the idle state resume it.
	private boolean pausedByCall = false;

	long durationTime = 0;
	long startTime = 0;
	
	public void Init(VideoView videoView, long startTime) 
	{
		this.videoView = videoView;
		this.startTime = startTime;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) 
	{
		if(videoView == null)
			return;
		
		if (state == TelephonyManager.CALL_STATE_IDLE && pausedByCall) 
		{
			pausedByCall = false;
			videoView.resume();
			// Adds the milliseconds played since startTime when a call rings; for example,
			// startTime 1000 and ringing at 4500 adds 3500.
			if(durationTime != 0) 
			{
				// Seeks to the summed play time rather than currentVideoPosition, and restarts
				// startTime so the next ring adds only the new span.
				videoView.seekTo((int) durationTime);
				startTime = System.currentTimeMillis();
				Log.d(TAG, "durationTime - "+ durationTime);
			}
			Log.d(TAG, "CALL_STATE_IDLE - "+ currentVideoPosition);
		} 
		else if (state == TelephonyManager.CALL_STATE_RINGING) 
		{
			videoView.pause();
			pausedByCall = true;
			durationTime += System.currentTimeMillis() - startTime;
			currentVideoPosition = videoView.getCurrentPosition();
			Log.d(TAG, "CALL_STATE_RINGING - "+ currentVideoPosition);
		}
	}
}
