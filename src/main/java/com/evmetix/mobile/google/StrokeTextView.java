/*
 * A TextView that can outline its text: when enabled, onDraw paints the glyphs twice, first
 * stroked in the outline color, then filled in the normal colors on top.
 */
package com.evmetix.mobile.google;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class StrokeTextView extends TextView 
{
	private int strokeColor;
	private boolean stroke = false;
	private float strokeWidth = 0.0f;

	
	public StrokeTextView(Context context) 
	{
		super(context);
		initView();
		
	}
	
	private void initView()
	{
		stroke = false;
		strokeWidth = 0.0f;
		strokeColor = Color.WHITE;
	}
	
	public void EnableStroke(boolean enable, float width, int color)
	{
		stroke = enable;
		strokeWidth = width;
		strokeColor = color;
	}
	
	public void DisableStroke()
	{
		initView();
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		// The outline pass switches the shared Paint to STROKE and the color to strokeColor, then
		// restores FILL and the saved color list so the final pass draws normally.
		if(stroke)
		{
			ColorStateList states = getTextColors();
			getPaint().setStyle(Paint.Style.STROKE);
			getPaint().setStrokeWidth(strokeWidth);

			setTextColor(strokeColor);
			super.onDraw(canvas);

			getPaint().setStyle(Paint.Style.FILL);
			setTextColor(states);
		}
		
		super.onDraw(canvas);
	}
}
