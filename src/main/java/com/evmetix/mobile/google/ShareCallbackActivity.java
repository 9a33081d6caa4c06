package com.evmetix.mobile.google;

import ai.infinity.game.api.TGameSDK;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Hands the main app's share reply to the SDK and finishes at once, showing nothing.
 */
public class ShareCallbackActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TGameSDK.share(getIntent());
        finish();
    }
}
