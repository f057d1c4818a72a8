/*
 * Map view that takes no input: init turns off clicking and focus, and onTouchEvent returns false
 * so no touch is ever consumed or passed to a touch interpreter.
 */
package com.garmin.android.gal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class StaticMapView extends MapView
{
	public StaticMapView( final Context context, AttributeSet attrs, int defaultStyle )
	{
		super( context, attrs, defaultStyle );
		init();
	}
	public StaticMapView( final Context context, AttributeSet attrs )
	{
		super( context, attrs );
		init();
	}
	
	@Override
	protected void init() {
		super.init();
		setClickable(false);
		setFocusable(false);
		setFocusableInTouchMode(false);
	}
	
	@Override
	public boolean onTouchEvent (MotionEvent event) {
		return false;
	}
}
