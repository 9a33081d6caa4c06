package com.evmetix.mobile.google;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Finishes at once on creation, so launching it shows nothing and returns to the previous screen.
 */
public class ShareCallbackActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        finish();
    }
}
