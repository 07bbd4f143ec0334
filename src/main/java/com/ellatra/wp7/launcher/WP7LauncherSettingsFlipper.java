/*
 * Watches the touches passing through this layout for horizontal swipes and never consumes them. A
 * swipe of more than 50 pixels rotates the label row inside child 2, then flips ViewFlipper
 * children 2 and 4 together, sliding child 4 in from the side the finger came from. iSwipe records
 * whether the last finished gesture was a swipe, and canClick reports it so that tap handlers can
 * ignore the lift that ended a swipe. The code requires child 2 to be a ViewFlipper whose first
 * child is a LinearLayout of WP7TextViews, and child 4 to be a ViewFlipper.
 */
package com.ellatra.wp7.launcher;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.ellatra.wp7.launcher.WP7Classes.WP7TextView;

public class WP7LauncherSettingsFlipper extends LinearLayout {

	/**
	 * The x pixel position of the last ACTION_DOWN, kept until the matching ACTION_UP.
	 */
	private int iX;
	private boolean iSwipe=false;
	
	public WP7LauncherSettingsFlipper(Context context) {
		super(context);
		
	}

	public WP7LauncherSettingsFlipper(Context context,AttributeSet attrs)
	{
		super(context,attrs);
	}
	
	public boolean canClick()
	{
		return !iSwipe;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) 
	{
		int x;

		switch (ev.getAction())
		{
			case  MotionEvent.ACTION_DOWN:
		        iX = (int)ev.getX();
		        // Each new gesture starts out as a possible click.
		        iSwipe=false;
		        break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				x=(int)ev.getX();
		        
		        // Example: down at 300 and up at 240 gives 300 > 290, a left swipe; up at 260 is
		        // within 50 pixels and counts as neither direction.
		        if (iX>x+50)
		        {
		            // Moves from one child width to the right back to its own place, so the new
		            // page enters from the right.
		            Animation fromRightAnimation = new TranslateAnimation(
		                    getChildAt(4).getWidth(),
		                    0,
		                    0, 
		                    0);

		            fromRightAnimation.setDuration(500);
		        	// The first label is the highlighted one. It is greyed and moved to the end,
		        	// and the new first label is made white, so labels A,B,C become B,C,A with B
		        	// highlighted.
		        	WP7TextView sw=(WP7TextView) ((LinearLayout)(((ViewFlipper)getChildAt(2)).getChildAt(0))).getChildAt(0);
		        	sw.setTextColor(Color.GRAY);
		        	
		        	((LinearLayout)(((ViewFlipper)getChildAt(2)).getChildAt(0))).removeViewAt(0);
		        	((LinearLayout)(((ViewFlipper)getChildAt(2)).getChildAt(0))).addView(sw);
		        	
		        	sw=(WP7TextView) ((LinearLayout)(((ViewFlipper)getChildAt(2)).getChildAt(0))).getChildAt(0);
		        	sw.setTextColor(Color.WHITE);

		    		
		    		getChildAt(4).setAnimation(fromRightAnimation);		        	
	        		((ViewFlipper)getChildAt(2)).showNext();
		    		((ViewFlipper)getChildAt(4)).showNext();
		    		
		    		iSwipe=true;
		        }
		        else
		        	if (iX+50<x)
		        	{
		                // Mirrors the left swipe: starts one width to the left.
		                Animation fromLeftAnimation = new TranslateAnimation(
		                        -getChildAt(4).getWidth(),
		                        0,
		                        0, 
		                        0);

		                fromLeftAnimation.setDuration(500);
		            	// The last label is made white and moved to the front while the old first
		            	// is greyed, so A,B,C become C,A,B with C highlighted.
		            	WP7TextView sw=(WP7TextView) ((LinearLayout)(((ViewFlipper)getChildAt(2)).getChildAt(0))).getChildAt(((LinearLayout)(((ViewFlipper)getChildAt(2)).getChildAt(0))).getChildCount()-1);
		            	sw.setTextColor(Color.WHITE);
		        	
			        	((WP7TextView) ((LinearLayout)(((ViewFlipper)getChildAt(2)).getChildAt(0))).getChildAt(0)).setTextColor(Color.GRAY);

			        	((LinearLayout)(((ViewFlipper)getChildAt(2)).getChildAt(0))).removeViewAt(((LinearLayout)(((ViewFlipper)getChildAt(2)).getChildAt(0))).getChildCount()-1);
			        	((LinearLayout)(((ViewFlipper)getChildAt(2)).getChildAt(0))).addView(sw,0);
			        	
			        	
			    		
			    		getChildAt(4).setAnimation(fromLeftAnimation);		        	
		        		((ViewFlipper)getChildAt(2)).showPrevious();
			    		((ViewFlipper)getChildAt(4)).showPrevious();
		                
			    		iSwipe=true;

		        	}
		    	
				break;
		}
			
		// Returning false lets the children keep receiving every event, including the one that
		// completed a swipe.
		return false;
		
	}
    
	
}
