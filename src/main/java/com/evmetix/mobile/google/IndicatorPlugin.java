/*
 * Shows a spinning loading indicator with a text label over the Unity activity, driven by calls
 * from the game. Init builds a transparent full-screen layer holding a hidden spinner and an
 * outlined label. StartLoadingIndicator places both at a point and starts the rotation,
 * UpdateIndicatorText swaps the label while the spinner is visible, and StopLoadingIndicator hides
 * both. All view work is posted with runOnUiThread, and the views and the last center point are
 * fields shared between those posted tasks.
 */
package com.evmetix.mobile.google;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.unity3d.player.UnityPlayer;

public class IndicatorPlugin
{
	ProgressBar progressBar = null;
	/**
	 * Last point passed to StartLoadingIndicator; UpdateIndicatorText re-centers new text on it.
	 */
	float centerX;
	float centerY;
	StrokeTextView textView = null;
	RelativeLayout pblayout = null;
	int degree=0;
	
	public IndicatorPlugin()
	{
		
	} 
	
	/**
	 * Repeated calls create nothing new: each view is built only while its field is null, so later
	 * calls reuse the same layer and just reset it to hidden with text 0%.
	 */
	public void Init()
	{
		final Activity _unityPlayerActivity = UnityPlayer.currentActivity;
		
		_unityPlayerActivity.runOnUiThread(new Runnable()  		
		{
			@Override
			public void run() 
			{
				if(pblayout == null)
					pblayout = CreateRelativeLayout(_unityPlayerActivity);
				
				pblayout.setVisibility(View.VISIBLE);
				pblayout.setFocusable(true);
				
				if(progressBar == null)
				{
					progressBar = CreateProgressBar(_unityPlayerActivity);
					pblayout.addView(progressBar);
				}
				
				// Both views start hidden; only StartLoadingIndicator makes them visible.
				progressBar.setVisibility(View.INVISIBLE);
				
				if(textView == null)
				{
					textView = CreateStrokeTextView(_unityPlayerActivity);
					pblayout.addView(textView);
				}
				
				textView.setText("0%");
				
				textView.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	/**
	 * Init must already have run, because a spinner or label created here is added to pblayout.
	 */
	public void StartLoadingIndicator(final float _x, final float _y, final String _text) 
	{
		final Activity _unityPlayerActivity = UnityPlayer.currentActivity;
		
		_unityPlayerActivity.runOnUiThread(new Runnable() 		
		{
			@Override
			public void run() 
			{
				if(progressBar == null)
				{
					progressBar = CreateProgressBar(_unityPlayerActivity);
					pblayout.addView(progressBar);
				}
				
		        // Centers the view on the point using its last measured size, e.g. _x=500 with
		        // width 100 gives setX(450); before any layout the size is 0, so the top-left
		        // corner lands on the point instead.
		        progressBar.setX(_x-progressBar.getWidth()*0.5f);
		        progressBar.setY(_y-progressBar.getHeight()*0.5f);

				// The pivot is the requested point in the spinner's own coordinates, so the spinner
				// turns about (_x, _y), one turn per second, until cleared.
				RotateAnimation anim = new RotateAnimation(0, 359, Animation.ABSOLUTE, _x - progressBar.getX(), Animation.ABSOLUTE, _y - progressBar.getY());
				LinearInterpolator lin = new LinearInterpolator();
				anim.setInterpolator(lin);
				anim.setRepeatCount(Animation.INFINITE);
				anim.setDuration(1000);

				// Drops any earlier rotation before starting the new one, whose pivot depends on
				// the new position.
				progressBar.clearAnimation();
		        progressBar.startAnimation(anim);
		        progressBar.setVisibility(View.VISIBLE);
		        
		        if(textView == null)
				{
					textView = CreateStrokeTextView(_unityPlayerActivity);
					pblayout.addView(textView);
				}
		        
		        textView.setText(_text);
		        textView.setX(_x-textView.getWidth()*0.5f);
		        textView.setY(_y-textView.getHeight()*0.5f);
		        textView.setVisibility(View.VISIBLE);

		        centerX = _x;
		        centerY = _y;
			}
		});
    }
	
	/**
	 * Uses GONE and clears the animation so the spinner stops turning; the views stay attached to
	 * the layer for reuse by the next start.
	 */
	public void StopLoadingIndicator() 
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() 		
        {
			@Override
			public void run() 
			{
				if(progressBar != null)
				{
					progressBar.clearAnimation();
					progressBar.setVisibility(View.GONE);
				}
				
				if(textView != null)
				{
					textView.setVisibility(View.GONE);
				}
			}
        });
    }
	
	public void UpdateIndicatorText(final String _text) 
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() 		
        {
			@Override
			public void run() 
			{
				// Text changes apply only while the spinner is visible, so an update arriving
				// after StopLoadingIndicator does not bring the label back.
				if(textView != null && progressBar.getVisibility() == View.VISIBLE)
				{
					textView.setText(_text);
			        textView.setX(centerX-textView.getWidth()*0.5f);
			        textView.setY(centerY-textView.getHeight()*0.5f);
			        textView.setVisibility(View.VISIBLE);
				}
			}
        });
    }
	
	private RelativeLayout CreateRelativeLayout(Activity _act)
	{
		RelativeLayout layout = new RelativeLayout(_act);
		// Added over the activity's existing content at full size with a fully transparent
		// background, so only the spinner and label show over the game.
		_act.addContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		layout.setBackgroundColor(Color.argb(0, 0, 0, 0));
		
		return layout;
	}
	
	/**
	 * Indeterminate spinner drawn with the loadingui drawable; the turning motion comes from the
	 * RotateAnimation set in StartLoadingIndicator.
	 */
	private ProgressBar CreateProgressBar(Activity _act)
	{
		ProgressBar pb = new ProgressBar(_act);
		pb.setIndeterminate(true);
		Drawable drawable = ContextCompat.getDrawable(_act, R.drawable.loadingui);
		pb.setIndeterminateDrawable(drawable);
		
		return pb;
	}
	
	private StrokeTextView CreateStrokeTextView(Activity _act)
	{
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		
		StrokeTextView tv = new StrokeTextView(_act);
		tv.setLayoutParams(layoutParams);
		tv.setTextSize(14);
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundColor(Color.TRANSPARENT);
		
		// White 14sp text with a 4-pixel black outline, so the label stays readable over light or
		// dark scenes.
		tv.EnableStroke(true, 4.0f, Color.BLACK);
		
		return tv;
		
	}
}
