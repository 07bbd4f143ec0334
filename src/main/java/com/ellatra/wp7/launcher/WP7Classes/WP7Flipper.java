/*
 * Lets the user drag the layout's first child sideways between two resting offsets, left 0 and
 * minus the width of that child's own first child (one page), then animates it to the nearer end
 * on release. onInterceptTouchEvent claims a gesture once horizontal travel passes the touch slop
 * with little vertical travel. After that, onTouchEvent shifts the child on each move and, on lift
 * or cancel, starts a TranslateAnimation whose end handler pins the child with layout params.
 * aForward tracks the current drag direction. Direction changes and finished snaps are reported
 * through EventNotifier as strings and mirrored on an arrow button's background.
 */
package com.ellatra.wp7.launcher.WP7Classes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.ellatra.wp7.launcher.R;

/**
 * Child 0 must be a LinearLayout; the width of its first child sets the slide distance, and a
 * RelativeLayout.LayoutParams leftMargin holds the resting position.
 */
public class WP7Flipper extends RelativeLayout {
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	/**
	 * In pixels per second, matching computeCurrentVelocity(1000) in onTouchEvent.
	 */
	private static final int SNAP_VELOCITY = 1000;

	private int mCurrentScreen = 0;
	/**
	 * True when the child is heading left toward the second page; when it flips, a START_MOVING
	 * event fires and the arrow drawable is swapped.
	 */
	private boolean aForward = true;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
		
	private int mTouchState = TOUCH_STATE_REST;
	private int mTouchSlop = 0;
	private float mLastMotionX;
	private float mLastMotionY;

	boolean isMove =false;

	int pointerId = -1;

	private EventNotifier mNotifier;
	
	/**
	 * Receives START_MOVING_LEFT or START_MOVING_RIGHT when a drag changes direction, and
	 * FINISH_MOVING_LEFT or FINISH_MOVING_RIGHT when a snap animation ends. Constructors without
	 * it leave it null, and each call site checks for null.
	 */
	public static interface EventNotifier{
		public void onFlip(String event);
	}
	
	public WP7Flipper(Context context) {
		super(context);
		init();
	}
	public WP7Flipper(Context context,EventNotifier aNotifier) {
		super(context);
		mNotifier = aNotifier;
		init();
	}
	public WP7Flipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public WP7Flipper(Context context, AttributeSet attrs, EventNotifier aNotifier) {
		super(context, attrs);
		mNotifier = aNotifier;
		init();
	}
	public WP7Flipper(Context context, AttributeSet attrs, int defStyle, EventNotifier aNotifier) {
		super(context, attrs, defStyle);

		mNotifier = aNotifier;
		init();
	}
	
	public WP7Flipper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mScroller = new Scroller(getContext());
		// Touch slop is the scaled distance a finger must travel before a move counts as a drag.
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		boolean intercept = false;
		// Once a drag has been claimed, each later move is intercepted without further checks.
		if ((action == MotionEvent.ACTION_MOVE)
				&& (mTouchState != TOUCH_STATE_REST)) {
			return true;
		}
		final float x = ev.getX();
		final float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:

			// The direction starts from where the child rests: if it is shifted left, the gesture
			// begins from the second page.
			if (getChildAt(0).getLeft() < 0) {
				aForward = true;
			} else {
				aForward = false;
			}

			mLastMotionX = x;
			mLastMotionY = y;

			pointerId = ev.getPointerId(0);

			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST
					: TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int) Math.abs(x - mLastMotionX);
			final int yDiff = (int) Math.abs(y - mLastMotionY);
			
			boolean xMoved = xDiff > mTouchSlop;
			// Vertical drift must stay under 20 px, so mostly vertical gestures still reach the
			// children.
			if (xMoved && yDiff < 20) {

				mTouchState = TOUCH_STATE_SCROLLING;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mTouchState = TOUCH_STATE_REST;
			pointerId = -1;
			break;
		}
		intercept = mTouchState != TOUCH_STATE_REST;
		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tracker lives from the first event to ACTION_UP or ACTION_CANCEL, where it is recycled
		// and nulled.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);			
		final int action = event.getAction();
		final float x = event.getX();

		switch (action) {
		case MotionEvent.ACTION_DOWN:

			// A new touch stops any scroller motion so the drag starts from the current position.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;

			pointerId = event.getPointerId(0);

			break;
		// A cancelled drag snaps and ends as a lifted finger does.
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:

			{

				pointerId = -1;

				final VelocityTracker velocityTracker = mVelocityTracker;
				velocityTracker.computeCurrentVelocity(1000);
				int velocityX = (int) velocityTracker.getXVelocity();

				if ((velocityX > SNAP_VELOCITY) && (mCurrentScreen > 0)) {

				} else if ((velocityX < -SNAP_VELOCITY)
						&& (mCurrentScreen < getChildCount())) {
				} else {

				}

				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				mTouchState = TOUCH_STATE_REST;

				// nVel is the velocity itself below 400 px/s and 300 otherwise, so the duration
				// 400 - |nVel| runs from 100 ms for fast flings up to 400 ms for a still finger;
				// for example, -250 px/s gives 150 ms.
				int nVel = Math.abs(velocityX) < 400 ? velocityX : 300;
				
				// Past halfway left, the child snaps to the second page: with a 480 px page and
				// left at -300, -300 < -240, so the animation moves a further -180 to end at -480.
				if (getChildAt(0).getLeft() < 0	&& getChildAt(0).getLeft() < -((LinearLayout) getChildAt(0)).getChildAt(0).getWidth() / 2) {						
					TranslateAnimation anim = new TranslateAnimation(0,
								-(((LinearLayout) getChildAt(0)).getChildAt(0).getWidth() + getChildAt(0).getLeft())
								, 0, 0);
						
					anim.setDuration(400 - Math.abs(nVel));
					anim.setInterpolator(new AccelerateInterpolator());

					getChildAt(0).startAnimation(anim);

					anim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationEnd(Animation animation) {
							// The TranslateAnimation only shifts drawing, so at its end a
							// leftMargin of minus one page moves the child for real and takes over
							// from the animated offset.
							animation.cancel();
							RelativeLayout.LayoutParams pin = new RelativeLayout.LayoutParams(
									getChildAt(0).getWidth(),
									getChildAt(0).getHeight());
							pin.leftMargin = -((LinearLayout) getChildAt(0)).getChildAt(0).getWidth();
							getChildAt(0).setLayoutParams(pin);
							
							if(mNotifier!=null) mNotifier.onFlip("FINISH_MOVING_LEFT");
							
							try {
								// A missing arrow button, or any other failure here, is swallowed
								// so the snap still completes and the event is still reported.
								Button btnF = (Button) findViewById(R.id.arrow_f);
								btnF.setBackgroundResource(R.drawable.backward_w);
							} catch (Exception e) {

							}
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationStart(Animation animation) {
						}
					});

				} else {
						
						// Otherwise the child snaps back to left 0 by animating through the
						// remaining -left pixels.
						TranslateAnimation anim = new TranslateAnimation(0,
								-(getChildAt(0).getLeft()), 0, 0);
					anim.setDuration(400 - Math.abs(nVel));
					anim.setInterpolator(new AccelerateInterpolator());
					getChildAt(0).startAnimation(anim);
					anim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationEnd(Animation animation) {
							animation.cancel();
							RelativeLayout.LayoutParams pin = new RelativeLayout.LayoutParams(
									getChildAt(0).getWidth(),
									getChildAt(0).getHeight());
							pin.leftMargin = 0;
							getChildAt(0).setLayoutParams(pin);

							if(mNotifier!=null) mNotifier.onFlip("FINISH_MOVING_RIGHT");
							
							try {
								Button btnF = (Button) findViewById(R.id.arrow_f);
								btnF.setBackgroundResource(R.drawable.forward_w);
							} catch (Exception e) {

							}
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationStart(Animation animation) {
						}
					});
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:

			// deltaX is positive when the finger moves left, which pushes the child further left.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;

			// A rightward drag is only applied while the child is shifted left.
			if (deltaX < 0 && getChildAt(0).getLeft() < 0) {

				if(aForward && mNotifier!=null) mNotifier.onFlip("START_MOVING_RIGHT");
				if (aForward) {
					aForward = false;
					try {
						Button btnF = (Button) findViewById(R.id.arrow_f);
						btnF.setBackgroundResource(R.drawable.forward_w);
					} catch (Exception e) {

					}
				}
				// Clamps the move so the child never goes past left 0.
				if (getChildAt(0).getLeft() - deltaX < 0) {
					getChildAt(0).layout(getChildAt(0).getLeft() - deltaX, 0,
							getChildAt(0).getLeft() - deltaX
									+ getChildAt(0).getWidth(),
							getChildAt(0).getHeight());
				} else {
					getChildAt(0).layout(0, 0, 0 + getChildAt(0).getWidth(),
							getChildAt(0).getHeight());
				}


				isMove = true;
			} else if (deltaX > 0 && Math.abs(getChildAt(0).getLeft()) < ((LinearLayout) getChildAt(0)).getChildAt(0).getWidth()) {

				if(!aForward && mNotifier!=null) mNotifier.onFlip("START_MOVING_LEFT");
				if (!aForward) {
					aForward = true;
					try {
						Button btnF = (Button) findViewById(R.id.arrow_f);
						btnF.setBackgroundResource(R.drawable.backward_w);
					} catch (Exception e) {

					}
				}
				// Keeps the child's shift under one page; a larger step pins it exactly at minus
				// the page width.
				if (Math.abs(getChildAt(0).getLeft() - deltaX) < ((LinearLayout) getChildAt(0))
						.getChildAt(0).getWidth()) {
					getChildAt(0).layout(getChildAt(0).getLeft() - deltaX, 0,
							getChildAt(0).getLeft() - deltaX
									+ getChildAt(0).getWidth(),
							getChildAt(0).getHeight());
				} else {
					getChildAt(0)
							.layout(-((LinearLayout) getChildAt(0)).getChildAt(0)
									.getWidth(),
									0,
									-((LinearLayout) getChildAt(0)).getChildAt(0)
											.getWidth()
											+ getChildAt(0).getWidth(),
									getChildAt(0).getHeight());
				}

				isMove = true;
			}
			break;
		}
		return true;
	}
}
