package com.evmetix.mobile.google;

import android.os.Bundle;

import com.bishopsoft.Presto.SDK.Presto;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's launcher activity. isActivityRunning is true while the game is in front, so
 * UnityNotificationManager shows local notifications only when it is not.
 */
public class FantasyTownUnityActivity extends UnityPlayerActivity
{
    public boolean isActivityRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The SDK screens look their resources up through Presto.
        Presto.setInstance(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        isActivityRunning = true;
    }

    @Override
    protected void onPause()
    {
        isActivityRunning = false;
        super.onPause();
    }
}
