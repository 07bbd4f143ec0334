/*
 * A dialog that shows five tile views in two ViewFlippers, one horizontal and one vertical, and
 * turns touches into page flips or a sort choice. The constructor stores the tile list and the
 * listener. onCreate places the tiles and attaches a touch listener to each flipper. One-finger
 * swipes flip pages. Once a second finger has touched, the next release reports a sort code for
 * the shown page and closes the dialog. The iTouch flag is shared by both listeners.
 */
package com.ellatra.wp7.launcher;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import java.util.ArrayList;

public class WP7LauncherFieldPreview extends Dialog{
	private OnTypeChooseListener onTypeChooseListener;
	private ArrayList<WP7LauncherTiles> cViews;
	// set once a second finger touches; the next release picks a sort type
	private boolean iTouch = false;
	/**
	 * Sort codes passed to OnTypeChooseListener.chooseType. -1 keeps the current order. Only codes
	 * -1, 5, 6, 7 and 8 are ever produced below.
	 */
	public final int LEAVE_UNSORTED         = -1;
	public final int SORT_BY_TITLE_ASC      = 0;
	public final int SORT_BY_TITLE_DES      = 1;
	public final int SORT_BY_WIDTH_SINGLE   = 2;
	public final int SORT_BY_WIDTH_DOUBLE   = 3;
	public final int SORT_BY_TYPE_NORMAL    = 4;
	public final int SORT_BY_TYPE_WIDGET    = 5;
	public final int SORT_BY_TYPE_LIVEFOLDER = 6;
	public final int SORT_BY_TYPE_CONTACTS   = 7;
	public final int SORT_BY_ALL_WITHOUT_CONTACTS = 8;
	public WP7LauncherFieldPreview(Context context, int theme,ArrayList<WP7LauncherTiles> views,OnTypeChooseListener onTypeChooseListener) {
		super(context, theme);
		cViews=views;
		this.onTypeChooseListener=onTypeChooseListener;
	}
	
	/**
	 * Receives the chosen sort code just before the dialog is dismissed.
	 */
	public interface OnTypeChooseListener{
		public void chooseType(int type);
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wp7_launcher_fieldpreview);
		final ViewFlipper hFlipper = (ViewFlipper)findViewById(R.id.horizontalFlipper);
		final ViewFlipper vFlipper = (ViewFlipper)findViewById(R.id.verticalFlipper);
		LinearLayout horizontalView1 = (LinearLayout) findViewById(R.id.horizontal_view1);
		// cViews needs at least five entries. Indexes 0 to 4 are read, so a shorter list throws
		// IndexOutOfBoundsException here.
		horizontalView1.addView(cViews.get(0));
		LinearLayout horizontalV2 = (LinearLayout) findViewById(R.id.phorizontal_view2);
		LinearLayout horizontalView2 = (LinearLayout) findViewById(R.id.horizontal_view2);
		horizontalView2.addView(cViews.get(1));
		LinearLayout horizontalView3 = (LinearLayout) findViewById(R.id.horizontal_view3);
		horizontalView3.addView(cViews.get(2));
		LinearLayout verticalView1 = (LinearLayout) findViewById(R.id.vertical_view1);
		verticalView1.addView(cViews.get(3));
		LinearLayout verticalView3 = (LinearLayout) findViewById(R.id.vertical_view3);
		verticalView3.addView(cViews.get(4));
		// Both flippers start on the page found by id rather than on child 0, so swipes can move
		// either way from there.
		vFlipper.setDisplayedChild(vFlipper.indexOfChild(findViewById(R.id.vertical_view2)));
		hFlipper.setDisplayedChild(hFlipper.indexOfChild(horizontalV2));
		
		hFlipper.setOnTouchListener(new View.OnTouchListener(){
			private float downX;
			private float downY;
			
			public boolean onTouch(View v, MotionEvent event){
				// Returning true below consumes ACTION_DOWN, which is needed for this listener to
				// go on receiving the second-finger and release events.
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					downY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					if(!iTouch){
						// Vertical movement is tested first and needs more than 100 px, against 30
						// px for horizontal. A drag from (10, 50) to (60, 170) therefore flips
						// vFlipper forward even though it also moved 50 px right.
						if(event.getY() > downY + 100){
							vFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom));
							vFlipper.showNext();
						}else if(event.getY() + 100 < downY){
							vFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_top));
							vFlipper.showPrevious();
						}else if(event.getX() > downX + 30){
							hFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_right));
							hFlipper.showNext();
						}else if(event.getX() + 30 < downX){
							hFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_left));
							hFlipper.showPrevious();
						}
					}
					else {
						int type=LEAVE_UNSORTED;
						// Maps the shown horizontal page to a code: 0 gives 7 (contacts), 1 gives
						// -1, 2 gives 8. Any other index keeps -1.
						switch(hFlipper.getDisplayedChild()){
						case 0:
							type=SORT_BY_TYPE_CONTACTS;
							break;
						case 1:
							type=LEAVE_UNSORTED;
							break;
						case 2:
							type=SORT_BY_ALL_WITHOUT_CONTACTS;
							break;
						}
						onTypeChooseListener.chooseType(type);
						dismiss();
					}
					break;
				// The action for a second pointer going down. It arms the sort choice for the next
				// ACTION_UP on either flipper.
				case MotionEvent.ACTION_POINTER_2_DOWN:
					iTouch=true;
					break;
				}
				return true;
			}
		});
		// Handles only vertical swipes, with the same 100 px threshold as the horizontal flipper's
		// listener.
		vFlipper.setOnTouchListener(new View.OnTouchListener(){
			private float downY;
			public boolean onTouch(View v, MotionEvent event){
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					downY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					if(!iTouch){
						if(event.getY() > downY + 100){
							vFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom));
							vFlipper.showNext();
						}else if(event.getY() + 100 < downY){
							vFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_top));
							vFlipper.showPrevious();
						}
					} else {
						int type=LEAVE_UNSORTED;
						// Page 0 gives 5 (widgets) and page 2 gives 6 (live folders). Page 1 and
						// any other page report -1.
						switch(vFlipper.getDisplayedChild()){
						case 0:
							type=SORT_BY_TYPE_WIDGET;
							break;
						case 2:
							type=SORT_BY_TYPE_LIVEFOLDER;
							break;
						}
						onTypeChooseListener.chooseType(type);
						dismiss();
					}
					break;
				case MotionEvent.ACTION_POINTER_2_DOWN:
					iTouch=true;
					break;
				}
				return true;
			}
		});
	}
}
