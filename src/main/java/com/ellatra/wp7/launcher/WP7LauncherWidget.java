/*
 * Detects long presses itself while normal touches reach the hosted app widget. On ACTION_DOWN it
 * posts CheckForLongPress after the system long-press timeout, and UP or CANCEL withdraw it. When
 * the check fires and performLongClick succeeds, the ancestor three levels up is told not to
 * intercept, and mHasPerformedLongPress is set. The next event reaching onInterceptTouchEvent is
 * then taken from the widget, as is every event during multi-touch. The parent's parent must be a
 * WP7LauncherTiles.
 */
package com.ellatra.wp7.launcher;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class WP7LauncherWidget extends AppWidgetHostView
{
	private CheckForLongPress mPendingCheckForLongPress;
	private boolean mHasPerformedLongPress;

	public WP7LauncherWidget(Context context) 
	{
		super(context);
	}
	
	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) 
	{
		boolean intercept=false;

		// While no long press has fired and the tiles report a single touch, events pass through
		// untouched.
		if (!mHasPerformedLongPress && !((WP7LauncherTiles)(getParent().getParent())).isMultiTouch())
		{
	    	switch (ev.getAction()) 
	    	{
	    		case MotionEvent.ACTION_DOWN:
	    			postCheckForLongClick();
		            break;
		            
	    		case MotionEvent.ACTION_CANCEL:
	                // Fall through
	    		case MotionEvent.ACTION_UP:
	    			mHasPerformedLongPress= false;            
	                if (mPendingCheckForLongPress != null)
	                	removeCallbacks(mPendingCheckForLongPress);
	    			break;
	     	}
		}
		else
		{
			// Long press already handled or multi-touch: intercept the gesture
    		mHasPerformedLongPress= false;
            
            if (mPendingCheckForLongPress != null)
            	removeCallbacks(mPendingCheckForLongPress);

			intercept=true;
		}
		
    	
		// Returns true only on the else branch, which takes the gesture away from the widget.
		if (!intercept) return false;
		return true;
	}
	
    private void postCheckForLongClick() 
    {
        mHasPerformedLongPress = false;
        
        if (mPendingCheckForLongPress == null)
            mPendingCheckForLongPress = new CheckForLongPress();
        
        // Lets run ignore a check whose view was detached and reattached while it waited.
        mPendingCheckForLongPress.rememberWindowAttachCount();
        
        postDelayed(mPendingCheckForLongPress, 
                ViewConfiguration.getLongPressTimeout());
    }
    
	@Override
    public void cancelLongPress() 
	{
        // Clears the pending check too, so a cancelled press cannot still fire later.
        super.cancelLongPress();
        
        mHasPerformedLongPress = false;
        
        if (mPendingCheckForLongPress != null) 
            removeCallbacks(mPendingCheckForLongPress);
    }
    
	class CheckForLongPress implements Runnable 
    {

        private int mOriginalWindowAttachCount;

        public void run() 
        {
            // Fires only if the window still has focus, the view was not reattached, and no long
            // press has fired yet.
            if (hasWindowFocus() && mOriginalWindowAttachCount == getWindowAttachCount()
                    && !mHasPerformedLongPress) 
            {
                if (performLongClick()) 
                {
                	// Keeps the launcher's outer containers from taking the rest of the gesture
                	// once the long click is handled.
                	getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    mHasPerformedLongPress = true;
                }
            }
        }

        public void rememberWindowAttachCount() 
        {
            mOriginalWindowAttachCount = getWindowAttachCount();
        }
    }

}
