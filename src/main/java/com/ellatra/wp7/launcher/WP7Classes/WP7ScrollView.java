/*
 * Extends ScrollView with a rubber-band effect at both ends. When the user drags past the top or
 * bottom, the single child's layout is shifted by the drag distance, capped at 90 pixels, instead
 * of scrolling. onInterceptTouchEvent records where each gesture starts, and onTouchEvent moves
 * the child during the drag. On release, a 300 ms translate animation brings the child back, and
 * then its layout params are pinned.
 */
package com.ellatra.wp7.launcher.WP7Classes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ScrollView;

public class WP7ScrollView extends ScrollView {

	/**
	 * Y position of the last ACTION_DOWN; every drag offset is measured from it.
	 */
	private float iY;
	/**
	 * Child top recorded when a bottom bounce starts, and restored as topMargin when that bounce
	 * ends.
	 */
	private int iTop;
	private boolean bounceDOWN = false;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			bounceDOWN = false;
			iY = ev.getY();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float tY;
		
		tY=ev.getY();
		
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			
			if (this.getScrollY() == 0) {
				if (iY < tY) {
					// Dragging down at the top places the child's top at the drag distance: a drag
					// of 50 gives 50, a drag of 120 stops at 90. Returning true keeps ScrollView
					// from also scrolling.
					if (this.getChildAt(0).getTop() < 90) 
					{
						if((int) (tY - iY)<=90)
							this.getChildAt(0).layout(this.getChildAt(0).getLeft(),(int) (tY - iY), this.getChildAt(0).getRight(), (int) (tY - iY) + this.getChildAt(0).getHeight());
						else
							this.getChildAt(0).layout(this.getChildAt(0).getLeft(),90, this.getChildAt(0).getRight(), 90 + this.getChildAt(0).getHeight());
						return true;
					}
				}
			}

			// The bottom end is where scrollY equals child height minus view height, the largest
			// scroll offset.
			if (this.getScrollY() == this.getChildAt(0).getHeight() - this.getHeight()) {
				if (iY > tY) {
					if (this.getChildAt(0).getTop() > -90) 
					{
						if (!bounceDOWN) {
							iTop = this.getChildAt(0).getTop();
							bounceDOWN = true;
						}
						// Mirrors the top case with negative offsets: a drag of -50 sets the top
						// to -50, and anything beyond -90 stops there.
						if (((int) tY - iY)>-90)
							this.getChildAt(0).layout(this.getChildAt(0).getLeft(),(int) (tY - iY), this.getChildAt(0).getRight(),(int)(tY - iY) + this.getChildAt(0).getHeight());
						else
							this.getChildAt(0).layout(this.getChildAt(0).getLeft(),-90, this.getChildAt(0).getRight(),this.getChildAt(0).getHeight()-90);
						return true;
					}
				}
			}
		}

		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// After a top bounce, the animation moves the child by minus its top, back to zero. A
			// zero topMargin is then set so the position holds once the animation is cancelled.
			if (this.getScrollY() == 0 || this.getChildAt(0).getTop() > 0) {
				
				TranslateAnimation anim = new TranslateAnimation(0f,0f,0f,-this.getChildAt(0).getTop());
				anim.setDuration(300);
				anim.setInterpolator(new AccelerateInterpolator());
				this.getChildAt(0).startAnimation(anim);
				anim.setAnimationListener(new Animation.AnimationListener(){
				    public void onAnimationEnd(Animation animation) {
				        // Cancel the animation
				        animation.cancel();
				        
				        // Make animation permanent
				        FrameLayout.LayoutParams pin=new FrameLayout.LayoutParams(getChildAt(0).getWidth(),getChildAt(0).getHeight());
				        pin.topMargin=0;
				        getChildAt(0).setLayoutParams(pin);
				    }
				    public void onAnimationRepeat(Animation animation) {                    
				    }
				    public void onAnimationStart(Animation animation) {                 
				    }
				});
				return true;

			} else {
				// After a bottom bounce the same animation runs, but the margin restored is iTop.
				if (bounceDOWN) {
					
					TranslateAnimation anim = new TranslateAnimation(0f,0f,0f,-this.getChildAt(0).getTop());
					anim.setDuration(300);
					anim.setInterpolator(new AccelerateInterpolator());
					this.getChildAt(0).startAnimation(anim);
					anim.setAnimationListener(new Animation.AnimationListener(){
					    public void onAnimationEnd(Animation animation) {
					        // Cancel the animation
					        animation.cancel();
					        
					        // Make animation permanent
					        FrameLayout.LayoutParams pin=new FrameLayout.LayoutParams(getChildAt(0).getWidth(),getChildAt(0).getHeight());
					        pin.topMargin=iTop;
					        getChildAt(0).setLayoutParams(pin);
					    }
					    public void onAnimationRepeat(Animation animation) {                    
					    }
					    public void onAnimationStart(Animation animation) {                 
					    }
					});
					
					return true;
				}
			}
		}

		// All other events, including a release with no bounce, get normal scrolling.
		return super.onTouchEvent(ev);
	}

	public WP7ScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WP7ScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WP7ScrollView(Context context) {
		super(context);
	}
}
