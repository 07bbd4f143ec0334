/*
 * Shows a color-picker dialog in which the user picks a color with a vertical hue bar, a shade
 * panel and a swatch, and the result is passed to a caller's listener. onCreate builds a
 * ColorPickerView and gives it a wrapper listener that notifies the caller and then dismisses the
 * dialog. The view is laid out at twice the given width and height. Dragging on the bar sets the
 * hue, dragging right of it picks a shade between white, that hue and black, and tapping the
 * swatch reports the shade.
 */
package com.ellatra.wp7.launcher.WP7Classes;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

public class WP7ColorDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private OnColorChangedListener mListener;
	private int defColor;
	/**
	 * w and h are half of the view's size, since the view measures and draws itself at w*2 by h*2.
	 */
	private int width, height;

	public WP7ColorDialog(Context context, OnColorChangedListener listener,
			int defaultColor,int w, int h) {
		super(context);
		mListener = listener;
		defColor = defaultColor;	
		width = w;
		height = h;
	}
	
	public WP7ColorDialog(Context context,int theme, OnColorChangedListener listener,
			int defaultColor,int w, int h) {
		super(context,theme);
		mListener = listener;
		defColor = defaultColor;	
		width = w;
		height = h;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Wraps the caller's listener so that a confirmed pick also closes the dialog; the view
		// itself never dismisses anything.
		OnColorChangedListener l = new OnColorChangedListener() {
			public void colorChanged(int color) {
				mListener.colorChanged(color);
				dismiss();
			}
		};
		
		setContentView(new ColorPickerView(getContext(), l, defColor,width,height));
		setTitle("Pick a Color");
	}

	private static class ColorPickerView extends View {
		
		private boolean mTrackingCenter;
		private int width ,height ;
		
		private Paint mPaint;
		private Paint mCenterPaint;
		private Paint mFinalPaint;
		private final int[] mColors;
		private final int[] mColors2;
		private OnColorChangedListener mListener;

		ColorPickerView(Context c, OnColorChangedListener l, int color, int w, int h) {
			super(c);
			width = w;
			height = h;
			mListener = l;
			// The middle entry is the current hue, so interpColor over this array gives the
			// white-to-hue-to-black shade picked in the panel.
			mColors2 = new int[] {
					Color.WHITE, color, Color.BLACK
			};
			mColors = new int[] {
					0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00,
					0xFFFFFF00, 0xFFFF0000
			};
			// The hue gradient spans the bar's full height, 0 to h*2-60, so touch y divided by
			// that height maps to the same color the bar shows at that point.
			Shader s = new LinearGradient(5, 0, 5, h*2-60, mColors, null,
					Shader.TileMode.REPEAT);
			mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setShader(s);
			mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			mPaint.setStrokeWidth(1);
			mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mCenterPaint.setColor(color);
			mCenterPaint.setStrokeWidth(1);
			mFinalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mFinalPaint.setColor(color);
			mFinalPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			mFinalPaint.setStrokeWidth(1);
		}

		@Override
		protected void onDraw(Canvas canvas) {
	
			canvas.drawRect(5, 0, 35, height*2-60, mPaint);
			// The panel gradient is rebuilt on every draw from mCenterPaint's current color, so it
			// follows the last hue chosen on the bar.
			mCenterPaint.setShader(new LinearGradient(45, 0, 45, height*2-60, new int[] {
					Color.WHITE, mCenterPaint.getColor(), Color.BLACK
				}, null,
				Shader.TileMode.REPEAT));
			canvas.drawRect(45, 0, width*2-5, height*2-60, mCenterPaint);
			
			canvas.drawRect(5, height*2-50, width*2-5, height*2-5, mFinalPaint);

		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			
			setMeasuredDimension(width*2, height*2);
		}

		/**
		 * Blends linearly between evenly spaced stops: with three stops and unit 0.25, p is 0.5
		 * and i is 0, so each channel lies halfway between stops 0 and 1. Units outside 0..1 clamp
		 * to the end stops, which also keeps i+1 in range.
		 */
		private int interpColor(int colors[], float unit) {
			if (unit <= 0) {
				return colors[0];
			}
			if (unit >= 1) {
				return colors[colors.length - 1];
			}
			float p = unit * (colors.length - 1);
			int i = (int)p;
			p -= i;
			
			int c0 = colors[i];
			int c1 = colors[i+1];
			int a = ave(Color.alpha(c0), Color.alpha(c1), p);
			int r = ave(Color.red(c0), Color.red(c1), p);
			int g = ave(Color.green(c0), Color.green(c1), p);
			int b = ave(Color.blue(c0), Color.blue(c1), p);
			
			return Color.argb(a, r, g, b);
		}
		
		/**
		 * Rounds the step from s toward d; for example, ave(255, 0, 0.5) is 255 + round(-127.5) =
		 * 128.
		 */
		private int ave(int s, int d, float p) {
			return s + Math.round(p * (d - s));
		}		

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				
				// A touch inside the swatch band reports the shade; a touch anywhere else only
				// redraws.
				if (y > height*2-40 && y < height*2-5) {
					mListener.colorChanged(mFinalPaint.getColor());
					break;
				}
				invalidate();

				break;
			case MotionEvent.ACTION_MOVE:
				
				invalidate();
				// x in (5,35] is the hue bar and x above 50 is the panel; moves in the gap between
				// them change nothing.
				if (x > 5 && x <= 35) {
					float pi = (float)Math.PI;
					float ang = (float)Math.atan2(y, x);
					float unit = ang/(2*pi);
					if (unit < 0) {
						unit += 1;
					}
					mCenterPaint.setColor(interpColor(mColors, y / (height *2- 60)));
					mColors2[1] = mCenterPaint.getColor();					
					invalidate();
				}
				else if (x > 50){
					mFinalPaint.setColor(interpColor(mColors2, y / (height*2 - 60)));
					invalidate();
				}
				
				break;
			case MotionEvent.ACTION_UP:
				if (mTrackingCenter) {
					mTrackingCenter = false;
					invalidate();
				}
				break;
			}
			return true;
		}
	}

}
