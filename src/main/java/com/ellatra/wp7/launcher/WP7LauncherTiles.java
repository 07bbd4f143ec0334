/*
 * Lays out launcher tiles in a grid of square cells and lets the user drag, delete, filter and
 * preview them. The list cTree and the child views are kept in step: each view's id is its index
 * in cTree and its tag is that entry's id, and repositionTiles restores both before flowing the
 * views into rows of width cWidth. Touches are watched in onInterceptTouchEvent: a long click
 * starts a drag that follows the finger and scrolls the parent WP7ScrollView, and release calls
 * snapToGrid, which deletes the tile when it is dropped far enough left or reorders cTree, and
 * then the layout is redone. A two-finger pinch across different tiles builds five filtered
 * snapshot layouts for a WP7LauncherFieldPreview, which calls back chooseType to hide the other
 * tiles. Each change to the set or order of tiles rewrites the provider's tiles table through
 * saveSettings.
 */
package com.ellatra.wp7.launcher;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellatra.wp7.launcher.Utils.ApplicationInfo;
import com.ellatra.wp7.launcher.Utils.Rotate3dAnimation;
import com.ellatra.wp7.launcher.WP7Classes.WP7ScrollView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.TreeSet;

public class WP7LauncherTiles extends RelativeLayout implements View.OnLongClickListener, WP7LauncherFieldPreview.OnTypeChooseListener{
	/****************************************************
	 * 					Global Variables
	 * ***************************************************
	 */
	
	/*							ArrangeBy types
	 ****************************************************************
	 */
	public final int LEAVE_UNSORTED=-1;
	/**
	 * These values serve two purposes: they are filters in getInfo, addTile and hideAllBut, and
	 * they are keys in generateLayout, where only the two title values sort and every other value
	 * filters.
	 */
	public final int SORT_BY_TITLE_ASC=0;
	public final int SORT_BY_TITLE_DES=1;
	public final int SORT_BY_WIDTH_SINGLE=2;
	public final int SORT_BY_WIDTH_DOUBLE=3;
	public final int SORT_BY_TYPE_NORMAL=4;
	public final int SORT_BY_TYPE_WIDGET=5;
	public final int SORT_BY_TYPE_LIVEFOLDER=6;
	public final int SORT_BY_TYPE_CONTACTS=7;
	public final int SORT_BY_ALL_WITHOUT_CONTACTS=8;
	/**
	 * Columns per row, and each single cell is cWidth/numCols pixels square. With the one-argument
	 * constructor it stays 0 until setNumCols is called.
	 */
	private int numCols;
	/**
	 * The raw screen coordinates of the last ACTION_DOWN. When a drag starts they are rewritten as
	 * the finger's offset inside the dragged tile, with dY also adding the scroll.
	 */
	private int dX;
	private int dY;
	private boolean iDrag;
	/**
	 * The cTree index of the tile being dragged, which is also its view id.
	 */
	private int draggedIndex;
	/**
	 * Layout width in pixels. It starts from the XML attribute and is then overwritten by
	 * onMeasure, onLayout and resizeWidth.
	 */
	private int cWidth;
	private boolean iPinch=false;
	/**
	 * View-local positions of the first two pointers of a pinch, read by dispatchDraw and on
	 * ACTION_UP.
	 */
	private PointF iF1 = new PointF();
	private PointF iF2 = new PointF();
	/**
	 * Cleared when a second pointer goes down and set again on the next ACTION_DOWN; exposed
	 * through canClick.
	 */
	private boolean iClick=true;
	/**
	 * Where the dragged tile sat when the drag began. switchWith moves the displaced tile here.
	 */
	private int [] dragStart = new int[2];
	/**
	 * Parallel to the child views: entry i belongs to the view whose id is i, and that view's tag
	 * is the entry's id.
	 */
	public ArrayList<ApplicationInfo> cTree;
	/**
	 * The filter last applied by hideAllBut. addTile uses it so that new tiles follow the same
	 * filter.
	 */
	public int type=LEAVE_UNSORTED;
	public WP7LauncherWidgetHost mAppWidgetHost;
	/**
	 * True only while the animation's end handler runs performClick, so the click code can detect
	 * it through isAnimationFinished.
	 */
	private boolean cAnime=false;
	private mAnimate anim;
	

	
	/**
	 * Reads no attributes, so numCols and cWidth stay 0. addToLayout builds its preview layouts
	 * this way and sizes the children itself.
	 */
	public WP7LauncherTiles(Context context) {
		super(context);
		initVariables();
	}
	
	public WP7LauncherTiles(Context context, AttributeSet attrs){
		super(context, attrs);
		getAttributes(attrs);
	}
	
	public WP7LauncherTiles(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		getAttributes(attrs);
	}
	
	/**
	 * numCols defaults to 1 and width defaults to 0 when the attribute is absent.
	 */
	private void getAttributes(AttributeSet attrs){
		
		TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.WP7LauncherTiles);
		setNumCols(a.getInteger (R.styleable.WP7LauncherTiles_numCols,1));
		cWidth=(int) a.getDimension(R.styleable.WP7LauncherTiles_width,0);
		a.recycle();
		
		initVariables();

	}
	
	/*****************************************************
	 * 				Private Methods
	 **************************************************
	 */
	
	private void initVariables(){
		dX=0;
		dY=0;
		iDrag=false;
		// Keeps a list that already exists, so calling this again does not drop the tiles.
		if(cTree==null)
			cTree = new ArrayList<ApplicationInfo>();
		
		
		iPinch=false;
		iClick=true;
		
	}
	
	/**
	 * The caller must keep cTree.size() equal to the child count before the call. After the add,
	 * the old child count is the new entry's index, so the view gets app.id as its tag and that
	 * index as its id.
	 */
	public void addTile(View newTile, ApplicationInfo app){
		cTree.add(app);
		newTile.setTag(this.cTree.get(getChildCount()).id);
		newTile.setId(getChildCount());
		if(!app.type.equals("widget"))
			newTile.setOnLongClickListener(this);
		newTile.setBackgroundResource(R.drawable.shadow);
		super.addView(newTile);
		
		// This keeps a tile added while a filter from hideAllBut is active in line with that
		// filter. SORT_BY_TYPE_CONTACTS, SORT_BY_ALL_WITHOUT_CONTACTS and LEAVE_UNSORTED leave it visible.
		switch(type){
		case SORT_BY_WIDTH_SINGLE:
			if(app.isDouble)
				newTile.setVisibility(View.INVISIBLE);
			break;
		case SORT_BY_WIDTH_DOUBLE:
			if(!app.isDouble)
				newTile.setVisibility(View.INVISIBLE);
			break;
		case SORT_BY_TYPE_NORMAL:
			if(!app.type.equals("normal"))
				newTile.setVisibility(View.INVISIBLE);
			break;
		case SORT_BY_TYPE_WIDGET:
			if(!app.type.equals("widget"))
				newTile.setVisibility(View.INVISIBLE);
			break;
		case SORT_BY_TYPE_LIVEFOLDER:
			if(!app.type.equals("apps"))
				newTile.setVisibility(View.INVISIBLE);
			break;
		}
		// repositionTiles reindexes and flows the views before saveSettings writes cTree in its
		// current order.
		repositionTiles();
		saveSettings();
	}
	
	/**
	 * Swaps in a new view for a visible tile and gives it the old id, tag, long-click listener and
	 * background. Hidden tiles are left unchanged.
	 */
	public void updateTile(int id, View newTile){
		if(this.findViewById(id).getVisibility()==View.VISIBLE){
			int p_id = this.findViewById(id).getId();
			String p_tag = this.findViewById(id).getTag().toString();
			this.removeView(this.findViewById(id));
			// The new view is appended at the end of the child list, but lookups go by id and tag,
			// so its place in the child list does not matter.
			super.addView(newTile);
			newTile.setTag(p_tag);
			newTile.setId(p_id);
			if(!this.cTree.get(p_id).type.equals("widget"))
				newTile.setOnLongClickListener(this);
			newTile.setBackgroundResource(R.drawable.shadow);
			repositionTiles();
		}
	}
	
	/**
	 * Looks up the tile's cTree index through its view id, releases a widget's host id, then drops
	 * both the entry and the view.
	 */
	public void removeTile(String tag){
		String title = this.cTree.get(this.findViewWithTag(tag).getId()).title.toString();
		int iD = this.findViewWithTag(tag).getId();
		String tId=this.cTree.get(this.findViewWithTag(tag).getId()).id;
		if(this.cTree.get(iD).type.equals("widget"))
			this.mAppWidgetHost.deleteAppWidgetId(this.cTree.get(iD).wId);
		this.cTree.remove(iD);
		this.removeView(this.findViewWithTag(tag));
		
		// Weather, StickyNotes and SlideShow tiles keep extra rows keyed by TILE_ID, and those
		// rows are deleted together with the tile.
		if(title.equals("Weather"))
			getContext().getContentResolver().delete(Uri.parse("content://com.ellatra.wp7.launcher.provider/weather"), " TILE_ID='"+tId+"'", null);
		else if(title.equals("StickyNotes"))
			getContext().getContentResolver().delete(Uri.parse("content://com.ellatra.wp7.launcher.provider/stickys"), " TILE_ID='"+tId+"'", null);
		else if(title.equals("SlideShow"))
			getContext().getContentResolver().delete(Uri.parse("content://com.ellatra.wp7.launcher.provider/slides"), " TILE_ID='"+tId+"'", null);
		// Saves first, then repositionTiles reindexes, so the tiles after the removed one shift
		// down by one id.
		saveSettings();
		repositionTiles();
	}
	
	public void addView(View newTile){
		super.addView(newTile);
	}

	
	/**
	 * Writes the whole tiles table again from cTree, with booleans stored as 1 or 0.
	 */
	private void saveSettings(){
		if(this.cTree!=null){
			// Clears the table first, so removed tiles leave no rows and the rows are inserted in
			// cTree order.
			getContext().getContentResolver().delete(Uri.parse("content://com.ellatra.wp7.launcher.provider/tiles"), null, null);
			 for(int i=0; i<this.cTree.size(); i++){
				 ContentValues cv = new ContentValues();
				 cv.put("TITLE", this.cTree.get(i).title.toString());
				 cv.put("TYPE", this.cTree.get(i).type);
				 cv.put("PKG", this.cTree.get(i).pkg);
				 cv.put("IPATH", this.cTree.get(i).iPath);
				 if(this.cTree.get(i).isFullTile)
					 cv.put("IS_FTILE", 1);
				 else
					 cv.put("IS_FTILE", 0);
				 if(this.cTree.get(i).hasTitle)
					 cv.put("HAS_TITLE", 1);
				 else
					 cv.put("HAS_TITLE", 0);
				 
				 cv.put("WIDGET_ID", this.cTree.get(i).wId);
				 if(this.cTree.get(i).isDouble)
					 cv.put("IS_DOUBLE", 1);
				 else
					 cv.put("IS_DOUBLE", 0);
				 cv.put("TILE_ID", this.cTree.get(i).id);
				 getContext().getContentResolver().insert(Uri.parse("content://com.ellatra.wp7.launcher.provider/tiles"), cv);
			 }
		}
	}
	
	// Starts dragging the long-clicked tile
	@Override
	public boolean onLongClick(View v) {
		// The parent scroll view is told not to intercept while the drag runs. A long click that
		// comes during a pinch or an existing drag only clears iDrag. The method always returns
		// true.
		if(!this.iPinch&&!this.iDrag){
			this.getParent().requestDisallowInterceptTouchEvent(true);
			this.draggedIndex=v.getId();
			v.setBackgroundResource(R.drawable.shadow_selection);
			// Turns the down point into a grab offset. For example, down at raw (300,500) on a
			// tile at (240,360) with scrollY 100 gives dX 60 and dY 240. A move to (310,520) then
			// places the tile at left 250 and top 380.
			this.dX=this.dX-v.getLeft();
			this.dY=this.dY-v.getTop()+((WP7ScrollView) this.getParent()).getScrollY();
			this.dragStart[0]=v.getLeft();
			this.dragStart[1]=v.getTop();
			this.iDrag=true;
			v.bringToFront();
		}
		else 
			this.iDrag=false;
		return true;
	}
	
	/**
	 * Does the same as onLongClick, but only when the last down point, shifted by the scroll, hits
	 * the tile with this tag. Nothing happens during a pinch.
	 */
	public void startDrag(String tag){
		if(getViewOnClick(dX, dY+((WP7ScrollView) this.getParent()).getScrollY()) != null){
			if(this.findViewWithTag(tag).getId()==getViewOnClick(dX,dY+((WP7ScrollView) this.getParent()).getScrollY()).getId()){
				if(!this.iPinch){
					this.getParent().requestDisallowInterceptTouchEvent(true);
					this.draggedIndex=this.findViewWithTag(tag).getId();
					this.findViewWithTag(tag).setBackgroundResource(R.drawable.shadow_selection);
					this.dX=this.dX-this.findViewWithTag(tag).getLeft();
					this.dY=this.dY-this.findViewWithTag(tag).getTop()+((WP7ScrollView) this.getParent()).getScrollY();
					this.dragStart[0]=this.findViewWithTag(tag).getLeft();
					this.dragStart[1]=this.findViewWithTag(tag).getTop();
					this.iDrag=true;
					this.findViewWithTag(tag).bringToFront();
				}
			}
		}
	}
	
	
	
	public boolean isMultiTouch(){
		return this.iPinch;
	}
	
	public boolean canClick(){
		return this.iClick;
	}
	
	/**
	 * Hit test in this layout's coordinates that walks the children in child-list order. The
	 * bounds are strict, so a point exactly on an edge misses. Hidden tiles are skipped, and null
	 * is returned when nothing is hit.
	 */
	public View getViewOnClick(int x, int y){
		for(int i=0;i<this.getChildCount(); i++){
			if(this.getChildAt(i).getLeft()<x && (this.getChildAt(i).getLeft()+this.getChildAt(i).getWidth())>x && this.getChildAt(i).getTop()<y && (this.getChildAt(i).getTop()+this.getChildAt(i).getHeight())>y)
				if(this.getChildAt(i).getVisibility()==View.VISIBLE){
					return this.getChildAt(i);
				}
		}
		return null;
	}
	
	/**
	 * Like getViewOnClick, but walks by id and returns the cTree index, or -1.
	 */
	public int getSelected(int x, int y){
		for(int i=0;i<this.getChildCount(); i++){
			if(this.findViewById(i).getLeft()<x && (this.findViewById(i).getLeft()+this.findViewById(i).getWidth())>x && this.findViewById(i).getTop()<y && (this.findViewById(i).getTop()+this.findViewById(i).getHeight())>y)
				if(this.findViewById(i).getVisibility()==View.VISIBLE){
					return i;
				}
		}
		return -1;
		
	}
	
	/**
	 * True while the content below the viewport is taller than the viewport, meaning scrollY can
	 * still grow.
	 */
	private boolean canScrollUP(){
		View child = ((WP7ScrollView) this.getParent()).getChildAt(0);

		if (child != null) {
		    int childHeight = child.getHeight();
		    
		    if(((WP7ScrollView) this.getParent()).getHeight() < childHeight - ((WP7ScrollView) this.getParent()).getScrollY()){
		    	
		    	return true;
		    }
		    else
		    	return false;

		} else
			return false;
	
	}
	
	/**
	 * True while the parent is scrolled away from the top.
	 */
	private boolean canScrollDOWN(){
		View child = ((WP7ScrollView) this.getParent()).getChildAt(0);
		if (child != null){
			if(((WP7ScrollView) this.getParent()).getScrollY()>0)
				return true;
			else
				return false;
		} else
			return false;
	}
	
	/**
	 * Maps a grid cell to an index in cTree by walking tiles in flow order. A double tile takes
	 * two columns and is counted at both of them. For example, with numCols=4 and tiles single,
	 * double, single, cell (0,1) and cell (0,2) both give index 1, and (0,3) gives 2. A row ends
	 * once the column count reaches numCols. As in repositionTiles, a double that does not fit in
	 * the rest of its row wraps to the next one, and hidden tiles take no cell. An empty cell past
	 * the last tile gives cTree.size().
	 */
	private int requestPositionInLayout(int row, int col){
		int s=0;
		int tmpRow=0;
		int tmpCol=-1;
		for(int i=0; i<cTree.size(); i++){
			if(this.findViewById(i).getVisibility()!=View.VISIBLE)
				continue;
			if(this.cTree.get(i).isDouble==true){
				if(s>0 && s+2>numCols){
					s=0;
					tmpCol=-1;
					tmpRow++;
				}
				s=s+2;
				tmpCol++;
			if(row==tmpRow && col == tmpCol)
				return i;
			}
			else
				s++;
			tmpCol++;
			if(row==tmpRow && col == tmpCol)
				return i;
			if(s>=numCols){
				s=0;
				tmpCol=-1;
				tmpRow++;
			}
		}
		return cTree.size();
	}
	
	/**
	 * x and y are the snapped top-left corner of the dragged tile. If another visible tile sits
	 * exactly there, the two swap places in cTree and on screen and the method returns true.
	 * Otherwise the dragged entry is moved in the list.
	 */
	private boolean switchWith(int x, int y, String tag){
		for(int i=0;i<this.getChildCount(); i++){
			if(this.findViewById(i).getLeft()==x && this.findViewById(i).getTop()==y && this.findViewById(i).getVisibility()==View.VISIBLE && !this.findViewById(i).getTag().toString().equals(tag)){
				// h is one cell height: a double tile is twice as wide as it is tall.
				int h=0;
				if(this.cTree.get(i).isDouble==true)
					h=this.findViewById(i).getWidth()/2;
				else
					h=this.findViewById(i).getWidth();
				this.findViewById(i).layout(this.dragStart[0], this.dragStart[1], this.dragStart[0]+this.findViewById(i).getWidth(),this.dragStart[1]+h);
				ApplicationInfo tmp = this.cTree.get(i);
				this.cTree.set(i, this.cTree.get(this.draggedIndex));
				this.cTree.set(this.draggedIndex, tmp);
				saveSettings();
				return true;
			}
		}
		
		// Turns pixels into a grid cell. With cWidth 480 and 4 columns the cell is 120, so
		// (240,120) is row 1, column 2.
		int col = x/(cWidth/numCols);
		int lin = y/(cWidth/numCols);
		
		int pos = requestPositionInLayout(lin,col);
		Log.v("pos = ", pos+"");
		if(pos<cTree.size()){
			// The dragged entry is taken out and put back just before position pos. For example,
			// [A,B,C,D] with A dragged and pos 2 gives [B,A,C,D], and with D dragged it gives
			// [A,B,D,C].
			ArrayList<ApplicationInfo> lFirst = new ArrayList<ApplicationInfo>();
			ArrayList<ApplicationInfo> lSecond = new ArrayList<ApplicationInfo>();
			ApplicationInfo tmp=cTree.get(draggedIndex);
			for(int i=0; i<pos; i++){
				if(!cTree.get(i).id.equals(tmp.id))
					lFirst.add(cTree.get(i));
			}
			for(int i=pos; i<cTree.size(); i++){
				if(!cTree.get(i).id.equals(tmp.id))
					lSecond.add(cTree.get(i));
			}

			lFirst.add(tmp);
			
			this.cTree.clear();
			this.cTree.addAll(lFirst);
			this.cTree.addAll(lSecond);
		}else{
			// The cell lies past the last tile, so the dragged entry moves to the end.
			ApplicationInfo tmp=cTree.get(draggedIndex);
			cTree.remove(draggedIndex);
			cTree.add(tmp);
		}
		
		saveSettings();
		return false;
	}
	
	/**
	 * Gives each view the id of its entry's index by finding it through its tag. This must run
	 * after cTree is reordered or shrunk and before any findViewById(i) lookup pairs a view with
	 * cTree.get(i).
	 */
	private void reindexTiles(){
		for(int i=0; i<this.getChildCount(); i++)
			findViewWithTag(cTree.get(i).id).setId(i);
		
		retagTiles();
	}
	
	/**
	 * Sets each view's tag from the entry at its new id, keeping the pairing that reindexTiles
	 * made.
	 */
	private void retagTiles(){
		for(int i=0; i<this.getChildCount(); i++)
			this.findViewById(i).setTag(cTree.get(i).id);
	
	}
	
	/**
	 * Searches backwards from maxIndex for a visible tile id; returns -1 if there is none.
	 */
	private int getLastVisible(int maxIndex){
		for(int i=maxIndex; i>=0; i--){
			if(this.findViewById(i).getVisibility()==View.VISIBLE)
				return i;
		}
		
		return -1;
	}
	
	/**
	 * Flows the tiles in cTree order: a single tile is one cell and a double tile is two cells
	 * wide. Each tile goes to the right of the last visible tile before it if it fits within
	 * cWidth, and otherwise starts a new row at the left. Hidden tiles are still placed but take
	 * up no cell.
	 */
	private void repositionTiles(){
		reindexTiles();
			for(int i=0; i<this.getChildCount(); i++){
				int w=0;
				int h=0;
				if(!cTree.get(i).isDouble){
					w=this.cWidth/this.getNumCols();
					h=this.cWidth/this.getNumCols();
					}
				else {
					w=this.cWidth/this.getNumCols()*2;
					h=this.cWidth/this.getNumCols();
				}
				
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
				// The first tile is always at the origin, even when hidden.
				if(i==0){
					params.leftMargin=0;
					params.topMargin=0;
				}
				else{
					int lv=getLastVisible(i-1);

					if(lv>=0){
						RelativeLayout.LayoutParams tmp = (RelativeLayout.LayoutParams) this.findViewById(lv).getLayoutParams();
						// With cells of 120 and cWidth 480, a single tile after a double at left 0
						// goes to left 240. After a tile at left 360, 360+120 is not below 480, so
						// the next tile starts one row lower at left 0.
						if(tmp.leftMargin+tmp.width<this.cWidth && (tmp.leftMargin+tmp.width+params.width<=this.cWidth)){
							params.topMargin=tmp.topMargin;
							params.leftMargin=tmp.leftMargin+tmp.width;
						}
						else{

							params.topMargin=tmp.topMargin+tmp.height;
							params.leftMargin=0;	
						}
					}
					else{
						// No earlier tile is visible, so this tile starts its own row 10 pixels
						// down.
						params.leftMargin=0;
						params.topMargin=10;
					}

					}
				
				this.findViewById(i).setLayoutParams(params);
			
			}
		
		int pHeight=((WP7ScrollView) this.getParent()).getHeight();
		
		Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		
		// While the grid fits in the viewport, or has not been measured yet, it is stretched to
		// the display height. Once it is taller than the display it wraps its content.
		if(this.getHeight()<=pHeight || this.getHeight()==0){
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.cWidth, display.getHeight());
			this.setLayoutParams(params);
		}
		else if(this.getHeight()>pHeight){
			if(this.getHeight()>display.getHeight()){
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.cWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
				this.setLayoutParams(params);
			}
		}
	
	}
	
	/**
	 * Ends a drag. A tile dragged more than half its width past the left edge is deleted together
	 * with its side data. Any other tile is snapped to the grid, its list position is updated and
	 * the grid is laid out again.
	 */
	private void snapToGrid(){
		int cLeft =this.findViewById(draggedIndex).getLeft();
		int cTop =this.findViewById(draggedIndex).getTop();
		this.findViewById(draggedIndex).setBackgroundResource(R.drawable.shadow);
		
		// For a 120-pixel-wide tile, the deletion starts when its left edge is at -60 or beyond.
		if(cLeft<=0-this.findViewById(draggedIndex).getWidth()/2){
				if(this.cTree.get(draggedIndex).title.equals("Weather"))
					getContext().getContentResolver().delete(Uri.parse("content://com.ellatra.wp7.launcher.provider/weather"), " TILE_ID='"+this.cTree.get(draggedIndex).id+"'", null);
				else if(this.cTree.get(draggedIndex).title.equals("StickyNotes"))
					getContext().getContentResolver().delete(Uri.parse("content://com.ellatra.wp7.launcher.provider/stickys"), " TILE_ID='"+this.cTree.get(draggedIndex).id+"'", null);
				else if(this.cTree.get(draggedIndex).title.equals("SlideShow"))
					getContext().getContentResolver().delete(Uri.parse("content://com.ellatra.wp7.launcher.provider/slides"), " TILE_ID='"+this.cTree.get(draggedIndex).id+"'", null);
				// A folder tile keeps its FOLDER_ID in the folders table, and that id is then used
				// to delete the folder and its lfc_apps rows.
				if(this.cTree.get(draggedIndex).type.equals("apps")){
					String tmpId="";
					Uri foldersUri = Uri.parse("content://com.ellatra.wp7.launcher.provider/folders");
					
					Cursor c = getContext().getContentResolver().query(foldersUri, null, " TILE_ID='"+this.cTree.get(draggedIndex).id+"'", null, null);
					if(c.moveToFirst()){
						tmpId=c.getString(c.getColumnIndex("FOLDER_ID"));
					}
					c.close();
				
					getContext().getContentResolver().delete(Uri.parse("content://com.ellatra.wp7.launcher.provider/folders"), " FOLDER_ID='"+tmpId+"'", null);
					getContext().getContentResolver().delete(Uri.parse("content://com.ellatra.wp7.launcher.provider/lfc_apps"), " FOLDER_ID='"+tmpId+"'", null);
				}
				else if(this.cTree.get(draggedIndex).type.equals("widget")){
					this.mAppWidgetHost.deleteAppWidgetId(this.cTree.get(draggedIndex).wId);
				}
				// Removes the entry and the view, which still has the old id, before
				// repositionTiles renumbers the rest.
				this.cTree.remove(draggedIndex);
				this.removeView(this.findViewById(draggedIndex));
				saveSettings();
				this.repositionTiles();
		}
		else{
			// Rounds down to whole cells. With 120-pixel cells, a top of 250 becomes 240 and a top
			// of 90 becomes 0. Left rounds to the tile's own width, so a single tile at 130 goes
			// to 120 and a double tile at 300 goes to 240.
			if(cTop< cWidth/this.getNumCols())
				cTop=0;
			else
				cTop=(cTop/(cWidth/this.getNumCols()))*(cWidth/this.getNumCols());
			
			if(cLeft<this.findViewById(draggedIndex).getWidth())
				cLeft=0;
			else
				cLeft=(cLeft/this.findViewById(draggedIndex).getWidth())*this.findViewById(draggedIndex).getWidth();
			// switchWith reorders cTree. The layout call below is only temporary, because
			// repositionTiles then places every tile from the new order.
			this.switchWith(cLeft, cTop, this.findViewById(draggedIndex).getTag().toString());
			this.findViewById(draggedIndex).layout(cLeft, cTop, cLeft+this.findViewById(draggedIndex).getWidth(),cTop+this.findViewById(draggedIndex).getHeight());
			repositionTiles();
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// x and y are raw screen coordinates, which match dX and dY as set by onLongClick.
		int x = (int) event.getRawX();
	    int y = (int) event.getRawY();
	    
	   
	    switch (event.getAction() & MotionEvent.ACTION_MASK) {
	        case MotionEvent.ACTION_MOVE:
	        	// Once a finger of the pinch lifts, the points stay where both fingers last were.
	        	if(this.iPinch && event.getPointerCount()>1){
	        		iF1.set(event.getX(0),event.getY(0));
	        		iF2.set(event.getX(1),event.getY(1));
	        		this.postInvalidate();
	        	}
	        	if(this.iDrag && draggedIndex>=0){
	        		// If the tile's bottom would pass the viewport, the parent scrolls by the
	        		// overflow. With a viewport of 800 and a tile of 120 at 720, it scrolls by 40
	        		// when more content lies below. A tile above the top scrolls the parent up by
	        		// the same amount.
	        		if((y-dY)+this.findViewById(draggedIndex).getHeight()>((WP7ScrollView) this.getParent()).getHeight()){
	        			if(this.canScrollUP()){
	        				((WP7ScrollView) this.getParent()).scrollBy(0,(y-dY)+this.findViewById(draggedIndex).getHeight()-((WP7ScrollView) this.getParent()).getHeight());
	        			}
	        		}
	        		else if((y-dY)<0){
	        			if(this.canScrollDOWN())
	        				((WP7ScrollView) this.getParent()).scrollBy(0,(y-dY));
	        		}
	        		
	        		//Layout tile
	        		this.findViewById(draggedIndex).layout(x-dX, (y-dY)+((WP7ScrollView) this.getParent()).getScrollY(), x-dX+this.findViewById(draggedIndex).getWidth(),((WP7ScrollView) this.getParent()).getScrollY()+(y-dY)+this.findViewById(draggedIndex).getHeight());
	        	}
	        	break;
	        case MotionEvent.ACTION_DOWN:
	        	// Records the down point for a long click that may follow. A drag still active
	        	// from before is finished first.
	        	dX = (int) event.getRawX();
	        	dY = (int) event.getRawY();
	        	if(this.iDrag)
	        		snapToGrid();
	        	this.iClick=true;
	        	break;
	        case MotionEvent.ACTION_UP:
	        	if(this.iDrag)
	        		snapToGrid();
	        	this.iDrag=false;
	        	// Both pinch points are on the same visible tile, so a Messaging tile opens the
	        	// SMS dialog and a SlideShow tile opens the pictures dialog for that tile's id.
	        	if((this.getSelected((int) iF1.x, (int) iF1.y)==this.getSelected((int) iF2.x, (int) iF2.y))&&(this.iPinch)&&(this.getSelected((int) iF1.x, (int) iF1.y)>=0)&&(this.cTree.get(this.getSelected((int) iF1.x, (int) iF1.y)).title.equals("Messaging"))){
	        		WP7LauncherSMS c = new WP7LauncherSMS(getContext(), R.style.WP7LauncherSMS);
	        		c.show();
	        	}
	        	else if((this.getSelected((int) iF1.x, (int) iF1.y)==this.getSelected((int) iF2.x, (int) iF2.y))&&(this.iPinch)&&(this.getSelected((int) iF1.x, (int) iF1.y)>=0)&&(this.cTree.get(this.getSelected((int) iF1.x, (int) iF1.y)).title.equals("SlideShow"))){
	        		WP7LauncherPictures p = new WP7LauncherPictures(getContext(), this.cTree.get(this.getSelected((int) iF1.x, (int) iF1.y)).id);
	        		p.show();
	        	}
	        	
	        	// Pinch points on different tiles, or one of them off every tile, open the field
	        	// preview. Its five pages in order are contacts, all, all but contacts, widgets
	        	// and folders.
	        	if(this.iPinch && (this.getSelected((int) iF1.x, (int) iF1.y)!=this.getSelected((int) iF2.x, (int) iF2.y))){
	        		//handle pinch open
	        		this.iPinch=false;
	        		ArrayList<WP7LauncherTiles> tmp = new ArrayList<WP7LauncherTiles>();
	        		tmp.add(generateLayout(((WP7ScrollView) this.getParent()).getHeight(), this.SORT_BY_TYPE_CONTACTS));
	        		tmp.add(generateLayout(((WP7ScrollView) this.getParent()).getHeight(), this.LEAVE_UNSORTED));
	        		tmp.add(generateLayout(((WP7ScrollView) this.getParent()).getHeight(), this.SORT_BY_ALL_WITHOUT_CONTACTS));
	        		tmp.add(generateLayout(((WP7ScrollView) this.getParent()).getHeight(), this.SORT_BY_TYPE_WIDGET));
	        		tmp.add(generateLayout(((WP7ScrollView) this.getParent()).getHeight(), this.SORT_BY_TYPE_LIVEFOLDER));
	        		
	        		WP7LauncherFieldPreview fp = new WP7LauncherFieldPreview(WP7LauncherTiles.this.getContext(), R.style.WP7LauncherFieldPreview, tmp, this);
	        		fp.show();
	        	}
	        	this.iPinch=false;
	        	this.postInvalidate();
	        	break;
	        case MotionEvent.ACTION_POINTER_DOWN:
	        	// Starts a pinch only when neither a pinch nor a drag is running. It takes the
	        	// first two pointers and blocks clicks until the next ACTION_DOWN.
	        	if(!this.iPinch && !this.iDrag){
	        		this.getParent().requestDisallowInterceptTouchEvent(true);
	        		this.iF1.set(event.getX(0),event.getY(0));
	        		iF2.set(event.getX(1),event.getY(1));
	        		this.iPinch=true;
	        		this.iClick=false;
	        	}
	        	break;
	        case MotionEvent.ACTION_POINTER_2_DOWN:
	        	if(!this.iPinch&& !this.iDrag){
	        		this.getParent().requestDisallowInterceptTouchEvent(true);
	        		this.iF1.set(event.getX(0),event.getY(0));
	        		iF2.set(event.getX(1),event.getY(1));
	        		this.iPinch=true;
	        		this.iClick=false;
	        	}
	        	break;	
	    }

	    // Returns false for every action, so the events are only observed here and are not taken
	    // from the tiles.
	    return false;
	}
	
	/**
	 * Keeps cWidth equal to the laid-out width. repositionTiles uses it to size the cells.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		this.cWidth=r-l;
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		this.cWidth = MeasureSpec.getSize(widthMeasureSpec);
	}
	
	/**
	 * Sets the width and lays the tiles out again right away.
	 */
	public void resizeWidth(int width){
		this.cWidth=width;
		this.repositionTiles();
	}
	
	/**
	 * These setters let other code drive the pinch markers that dispatchDraw paints.
	 */
	public void toggleDrawPinchEvent(boolean state){
		this.iPinch=state;
	}
	
	public void drawPinchEvent(float x1, float y1, float x2, float y2){
		this.iF1.set(x1,y1);
		this.iF2.set(x2,y2);
	}
	
	/**
	 * After the tiles are drawn, a pinch whose two points hit the same tile draws a white dot with
	 * a red rim at each point. Two points that both miss every tile also count as the same.
	 */
	@Override
	public void dispatchDraw (Canvas canvas) {
		super.dispatchDraw(canvas);
		
		if(this.iPinch==true){
			
			if(this.getSelected((int) iF1.x, (int) iF1.y)==this.getSelected((int) iF2.x, (int) iF2.y)){
				Paint p = new Paint();
	        	p.setAntiAlias(true);
	        	p.setColor(Color.RED);
	        	p.setStyle(Paint.Style.FILL_AND_STROKE);
	        	canvas.drawCircle(this.iF1.x, this.iF1.y, 11, p);
	        	canvas.drawCircle(this.iF2.x, this.iF2.y, 11, p);
	        	p.setColor(Color.WHITE);
	        	p.setStyle(Paint.Style.FILL_AND_STROKE);
	        	canvas.drawCircle(this.iF1.x, this.iF1.y, 10, p);
	        	canvas.drawCircle(this.iF2.x, this.iF2.y, 10, p);
			}
		}
		
	}
	
	public void setNumCols(int numCols) {
		this.numCols = numCols;
	}

	public int getNumCols() {
		return numCols;
	}
	
	/**
	 * LEAVE_UNSORTED and any value not listed return every tile.
	 */
	private ArrayList<ApplicationInfo> getInfo(int type){
		// Returns a new list in cTree order. The type strings are the same as in addTile and
		// hideAllBut: "apps" for folders and "contact_tile" for contacts.
		ArrayList<ApplicationInfo> tmp = new ArrayList<ApplicationInfo>();
		for(int i=0; i<this.cTree.size(); i++){
			switch(type){
			case SORT_BY_WIDTH_SINGLE:
				if(!this.cTree.get(i).isDouble)
					tmp.add(this.cTree.get(i));
				break;
			case SORT_BY_WIDTH_DOUBLE:
				if(this.cTree.get(i).isDouble)
					tmp.add(this.cTree.get(i));
				break;
			case SORT_BY_TYPE_NORMAL:
				if(this.cTree.get(i).type.equals("normal"))
					tmp.add(this.cTree.get(i));
				break;
			case SORT_BY_TYPE_WIDGET:
				if(this.cTree.get(i).type.equals("widget"))
					tmp.add(this.cTree.get(i));
				break;
			case SORT_BY_TYPE_LIVEFOLDER:
				if(this.cTree.get(i).type.equals("apps"))
					tmp.add(this.cTree.get(i));
				break;
			case SORT_BY_TYPE_CONTACTS:
				if(this.cTree.get(i).type.equals("contact_tile"))
					tmp.add(this.cTree.get(i));
				break;
			case SORT_BY_ALL_WITHOUT_CONTACTS:
				if(!this.cTree.get(i).type.equals("contact_tile"))
					tmp.add(this.cTree.get(i));
				break;
			case LEAVE_UNSORTED:
				tmp.add(this.cTree.get(i));
				break;
			default:
				tmp.add(this.cTree.get(i));
			}
		}
		return tmp;
	}
	
	/**
	 * Builds a separate WP7LauncherTiles that holds bitmap copies of the given tiles, shrunk to
	 * fit a preview of the given height. Every id in info must have a tile view in this layout.
	 */
	private WP7LauncherTiles addToLayout(int height, ArrayList<ApplicationInfo> info){
		WP7LauncherTiles cLayout=new WP7LauncherTiles(this.getContext());	
		
		for(int i=0; i<info.size(); i++){
			ImageView tmp = new ImageView(this.getContext());

			// The tile's drawing cache is copied into a new Bitmap, so the cache can be turned off
			// afterwards.
			this.findViewWithTag(info.get(i).id.toString()).setDrawingCacheEnabled(true);
			this.findViewWithTag(info.get(i).id.toString()).buildDrawingCache(true);
			Bitmap bmp = Bitmap.createBitmap(this.findViewWithTag(info.get(i).id.toString()).getDrawingCache(true));
			
			tmp.setImageBitmap(bmp);
			cLayout.addView(tmp);
			System.gc();
			this.findViewWithTag(info.get(i).id.toString()).setDrawingCacheEnabled(false);
			tmp.setLongClickable(false);
			tmp.setClickable(false);
		}
		int s=0;
		
		// Width of the preview: the height divided by the number of full rows
		if(info.size()>numCols){
			s=height/(info.size()/numCols);
		}
		// Falls back to cWidth-100 when there are no more than numCols tiles or the computed size
		// is wider than the grid. For example, with 10 tiles, 4 columns and a height of 700, there
		// are 2 full rows and s is 350.
		if(s==0|| s>this.cWidth){
			s=this.cWidth-100;
		}
		for(int i=0; i<cLayout.getChildCount(); i++){
			int w=0;
			int h=0;
			if(!info.get(i).isDouble){
				w=s/this.getNumCols();
				h=s/this.getNumCols();
				}
			else {
				w=s/this.getNumCols()*2;
				h=s/this.getNumCols();
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
			if(i==0){
				params.leftMargin=0;
				params.topMargin=0;
			}
			else{
				
				// Follows the same flow rule as repositionTiles but uses the width s. Every
				// snapshot is visible, so the previous child is always used.
				RelativeLayout.LayoutParams tmp = (RelativeLayout.LayoutParams) cLayout.getChildAt(i-1).getLayoutParams();
				if(tmp.leftMargin+tmp.width<s && (tmp.leftMargin+tmp.width+params.width<=s)){
					params.topMargin=tmp.topMargin;
					params.leftMargin=tmp.leftMargin+tmp.width;
				}
				else{
					params.topMargin=tmp.topMargin+tmp.height;
					params.leftMargin=0;	
				}
				}
			
			cLayout.getChildAt(i).setLayoutParams(params);
			
		}
		
		return cLayout;
	}
	
	/**
	 * Each case takes 100 pixels off the height before building the preview.
	 */
	public WP7LauncherTiles generateLayout(int height, int sort){
		WP7LauncherTiles result;
		ArrayList<ApplicationInfo> tmp = new ArrayList<ApplicationInfo>();
		switch(sort){
		case LEAVE_UNSORTED:
			tmp.addAll(this.getInfo(sort));
			result=this.addToLayout(height-100, tmp);
			break;
		case SORT_BY_TITLE_ASC:
			// Titles that are equal, ignoring case, fall back to the id, so the TreeSet does not
			// drop tiles that share a title. Entries compare as equal only when both the title and
			// the id (ignoring case) match.
			TreeSet<ApplicationInfo> ctmp = new TreeSet<ApplicationInfo>(new Comparator<ApplicationInfo>() {

				@Override
				public int compare(ApplicationInfo object1, ApplicationInfo object2) {
					int byTitle=object1.title.toString().compareToIgnoreCase(object2.title.toString());
					if(byTitle!=0)
						return byTitle;
					else
						return object1.id.compareToIgnoreCase(object2.id);
				}
			});
			// getInfo has no case for the title values, so its default returns every tile, which
			// is then sorted.
			ctmp.addAll(getInfo(sort));
			tmp.addAll(ctmp);
			result=this.addToLayout(height-100, tmp);
			break;
		case SORT_BY_TITLE_DES:
			// Reverses both comparisons, giving the exact reverse of the ascending order.
			TreeSet<ApplicationInfo> ctmp1 = new TreeSet<ApplicationInfo>(new Comparator<ApplicationInfo>() {

				@Override
				public int compare(ApplicationInfo object1, ApplicationInfo object2) {
					int byTitle=object1.title.toString().compareToIgnoreCase(object2.title.toString());
					if(byTitle!=0)
						return -byTitle;
					else
						return -object1.id.compareToIgnoreCase(object2.id);
				}
			});
			ctmp1.addAll(getInfo(sort));
			tmp.addAll(ctmp1);
			result=this.addToLayout(height-100, tmp);
			break;
		default:
			tmp.addAll(this.getInfo(sort));
			result=this.addToLayout(height-100, tmp);
		}
		return result;
	}
	
	// Called from the field preview when a type is chosen
	public void hideAllBut(int type){
		// Ends any drag or pinch before tiles are hidden. Each listed filter sets every tile to
		// visible or invisible. Other values, such as the title sorts, change no visibility but
		// are still stored in type.
		this.iDrag=false;
		this.iPinch=false;
		switch(type){
		case SORT_BY_WIDTH_SINGLE:
			for(int i=0; i<this.cTree.size(); i++){
				if(this.cTree.get(i).isDouble){
					this.findViewWithTag(this.cTree.get(i).id).setVisibility(INVISIBLE);
				}else
					this.findViewWithTag(this.cTree.get(i).id).setVisibility(VISIBLE);
			}
			break;
		case SORT_BY_WIDTH_DOUBLE:
			for(int i=0; i<this.cTree.size(); i++){
				if(!this.cTree.get(i).isDouble){
					this.findViewWithTag(this.cTree.get(i).id).setVisibility(INVISIBLE);
				}else
					this.findViewWithTag(this.cTree.get(i).id).setVisibility(VISIBLE);
			}
			break;
		case SORT_BY_TYPE_NORMAL:
			for(int i=0; i<this.cTree.size(); i++){
				if(!this.cTree.get(i).type.equals("normal")){
					this.findViewWithTag(this.cTree.get(i).id).setVisibility(INVISIBLE);
				}else
					this.findViewWithTag(this.cTree.get(i).id).setVisibility(VISIBLE);
			}
			break;
		case SORT_BY_TYPE_WIDGET:
			for(int i=0; i<this.cTree.size(); i++){
				if(!this.cTree.get(i).type.equals("widget")){
					this.findViewWithTag(this.cTree.get(i).id).setVisibility(INVISIBLE);
				}else
					this.findViewWithTag(this.cTree.get(i).id).setVisibility(VISIBLE);
			}
			break;
		case SORT_BY_TYPE_LIVEFOLDER:
			for(int i=0; i<this.cTree.size(); i++){
				if(!this.cTree.get(i).type.equals("apps")){
					this.findViewWithTag(this.cTree.get(i).id).setVisibility(INVISIBLE);
				}else
					this.findViewWithTag(this.cTree.get(i).id).setVisibility(VISIBLE);
			}
			break;
		case SORT_BY_TYPE_CONTACTS:
			for(int i=0; i<this.cTree.size(); i++){
				if(!this.cTree.get(i).type.equals("contact_tile")){
					this.findViewWithTag(this.cTree.get(i).id).setVisibility(INVISIBLE);
				}else
					this.findViewWithTag(this.cTree.get(i).id).setVisibility(VISIBLE);
			}
			break;
		case SORT_BY_ALL_WITHOUT_CONTACTS:
			for(int i=0; i<this.cTree.size(); i++){
				if(!this.cTree.get(i).type.equals("contact_tile")){
					this.findViewWithTag(this.cTree.get(i).id).setVisibility(VISIBLE);
				}else
					this.findViewWithTag(this.cTree.get(i).id).setVisibility(INVISIBLE);
			}
			break;
		case LEAVE_UNSORTED:
			for(int i=0; i<this.cTree.size(); i++){
				this.findViewWithTag(this.cTree.get(i).id).setVisibility(VISIBLE);
			}
			break;
		}
		// Stored so that addTile applies the same filter, and then repositionTiles closes up the
		// hidden tiles' cells.
		this.type=type;
		repositionTiles();
	}

	/**
	 * This is the callback from WP7LauncherFieldPreview and simply applies the chosen filter.
	 */
	@Override
	public void chooseType(int type) {
		this.hideAllBut(type);
	}
	
	public int getLayoutType(){
		return this.type;
	}
	
	/**
	 * Counts visible tiles by id, which depends on ids matching cTree indexes.
	 */
	private int getVisibleChildrens(){
		int s=0;
		for(int i=0; i<cTree.size(); i++){
			if(this.findViewById(i).getVisibility()==View.VISIBLE)
				s++;
		}
		return s;
	}
	
	public boolean isAnimationFinished(){
		return this.cAnime;
	}
	
	/**
	 * Raises every other tile in index order, so the skipped tile ends up below all of them.
	 */
	private void sendToBack(int skip){
		for(int i=0; i<cTree.size(); i++){
			if(i!=skip)
				this.findViewById(i).bringToFront();
		}
	}
	
	/**
	 * Flips every tile but cItem off to the left, one after another, and then clicks cItem. cItem
	 * is first placed under the others so that it stays covered until they leave.
	 */
	public void AnimateLayout(final int cItem){
		anim = new mAnimate(cItem);
		this.sendToBack(cItem);
		this.postDelayed(anim, 1);
	}
	class mAnimate implements Runnable{
		/**
		 * Set when the runnable is built, so it starts from the last index of cTree at that moment
		 * and counts down to 0.
		 */
		int nextIndex = cTree.size()-1;
		int current;
		boolean finish=false;
		public mAnimate(int cItem){
			cAnime=false;
			current=cItem;
		}

		@Override
		public void run() {
			// The current tile is skipped, but the countdown still passes it.
			if(nextIndex!=current){
				AnimationSet set = new AnimationSet(true);
				Animation mAnim = new Rotate3dAnimation(0.0f, -90, 0, 0, 0, true);
				mAnim.setDuration(300);
				set.addAnimation(mAnim);
				// Slides the tile left by its own width over 400 ms while the rotation runs for
				// 300 ms.
				mAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, 
				    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
				mAnim.setDuration(400);
				set.addAnimation(mAnim);
				final int index=nextIndex;
				
				mAnim=set;
				
				// A finished tile is hidden so it does not come back when the animation ends.
				mAnim.setAnimationListener(new Animation.AnimationListener(){
			    	@Override
			    	public void onAnimationEnd(Animation animation) {
		
			    		findViewById(index).setVisibility(View.INVISIBLE); 
			    		int v = getVisibleChildrens();
			    		
			    		// When at most the current tile is still visible, pending steps are
			    		// dropped and the click runs with cAnime true. For example, with three
			    		// tiles and current 1, the click follows the end of tile 0's animation.
			    		if(v<=1){
			    			removeCallbacks(anim);
			    			cAnime=true;
			    			findViewById(current).performClick();
			    			cAnime=false;
			    		}
			    	}
			    	@Override
			    	public void onAnimationRepeat(Animation animation) {}
			    	@Override
			    	public void onAnimationStart(Animation animation) {}
	
			    });
				
				findViewById(nextIndex).startAnimation(mAnim);
			}
			// The next tile starts 50 ms later, so the animations overlap, and the steps stop
			// after index 0.
			nextIndex--;
        	if(nextIndex>=0){
 
        		postDelayed(anim,50);
        	}
        	
		}
		
	}

}
