/*
 * Shows a dialog that edits one app's tile, writing the chosen picture and the full-tile,
 * double-size and title flags straight into the given ApplicationInfo as the user changes them.
 * Tapping the icon opens a picture browser, which calls back into choosePic with a file path. That
 * file is decoded, downsampled to the icon view's width, and becomes the new icon. Done hands the
 * same edited object to the completion listener and closes the dialog.
 */
package com.ellatra.wp7.launcher;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.ellatra.wp7.launcher.Utils.ApplicationInfo;
import com.ellatra.wp7.launcher.WP7Classes.WP7PictureBrowser;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class WP7LauncherCustomTile extends Dialog implements WP7PictureBrowser.OnPicChooseListener{
	
	private ApplicationInfo info;
	private OnCompleatListener onCompleatListener;
	public interface OnCompleatListener{
        public void customTileInfo(ApplicationInfo customInfo);
    }
	private ImageView iv;
	private Drawable dIcon;
	public WP7LauncherCustomTile(Context context,ApplicationInfo aI,OnCompleatListener comListener) {
		super(context);
		info=aI;
		// The starting icon is kept so onCreate can show it before any picture is chosen.
		dIcon=info.icon;
		onCompleatListener=comListener;
	}
	public WP7LauncherCustomTile(Context context, int theme,ApplicationInfo aI,OnCompleatListener comListener) {
		super(context, theme);
		info=aI;
		dIcon=info.icon;
		onCompleatListener=comListener;
	}
	public WP7LauncherCustomTile(Context context,ApplicationInfo aI) {
		super(context);
		info=aI;
		dIcon=info.icon;
	}
	public WP7LauncherCustomTile(Context context, int theme,ApplicationInfo aI) {
		super(context, theme);
		info=aI;
		dIcon=info.icon;
	}
	/**
     * Called when you select a picture in the picture browser
     * @param chosenFile The path to the chosen file
     */
	@Override
	public void choosePic(String chosenFile) {
		// Works only after onCreate, since iv is bound there; the view's current width caps the
		// decoded size.
		info.iPath=chosenFile;
		Bitmap tmpBmp = getBitmap(chosenFile,iv.getWidth());
		iv.setImageBitmap(tmpBmp);
		// Reading the drawable back from the view keeps info.icon matching the shown image.
		info.icon=iv.getDrawable();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wp7_launcher_custom_tile);
		setTitle("Custom Tile");
		
		iv=(ImageView)findViewById(R.id.wp7_launcher_custom_tile_icon);
		iv.setImageDrawable(dIcon);
		iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WP7PictureBrowser pb=new WP7PictureBrowser(getContext(), WP7LauncherCustomTile.this);
				pb.show();
				
			}
		});
		
		final CheckBox iF=(CheckBox)findViewById(R.id.wp7_launcher_custom_tile_isFull);
		
		iF.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				info.isFullTile=isChecked;
			}
		});
		
		final CheckBox iD=(CheckBox)findViewById(R.id.wp7_launcher_custom_tile_isDouble);
		
		iD.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				info.isDouble=isChecked;
			}
		});
		
		final CheckBox iT=(CheckBox)findViewById(R.id.wp7_launcher_custom_tile_hasTitle);
		// Only this checkbox is set from info at start; the other two write info only when
		// toggled.
		iT.setChecked(info.hasTitle);
		iT.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				info.hasTitle=isChecked;
			}
		});
		
		Button btn=(Button)findViewById(R.id.wp7_launcher_custom_tile_Done);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the same info instance that was edited in place.
				onCompleatListener.customTileInfo(info);
				dismiss();
			}
		});
		
	}
	
	/**  
     * @param f Image File  
     * @param IMAGE_MAX_SIZE Maximum image size  
     * @return Bitmap  
     */  
private Bitmap getBitmap(String f, int IMAGE_MAX_SIZE) {  

try {  
BitmapFactory.Options o = new BitmapFactory.Options();  
// The first pass reads only the dimensions without allocating pixels, so the scale can be picked
// before the real decode.
o.inJustDecodeBounds = true;  
FileInputStream fis = new FileInputStream(f);  
BitmapFactory.decodeStream(fis, null, o);  
try {
	fis.close();
} catch (IOException e1) {
	e1.printStackTrace();
}  
  
int scale = 1;  
if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {  
// The exponent is log2(largest side / max), rounded to nearest. For a 2000 px image and a 300 px
// view: 300/2000 = 0.15, log(0.15)/log(0.5) ≈ 2.74, which rounds to 3, so the scale is 8 and the
// result is 250 px. Rounding can stay above the limit: 400 px gives 0.415, which rounds to 0, so
// the scale is 1 and the result stays 400 px.
scale = (int)Math.pow(2, Math.round(Math.log(IMAGE_MAX_SIZE / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));  
}  
  
//Decode with inSampleSize  
BitmapFactory.Options o2 = new BitmapFactory.Options();  
o2.inSampleSize = scale;  
// A fresh stream is opened because the bounds pass consumed the first one.
fis = new FileInputStream(f);  
Bitmap b = BitmapFactory.decodeStream(fis, null, o2);  
try {
	fis.close();
} catch (IOException e) {
	e.printStackTrace();
}
return b;  
} catch (FileNotFoundException e) {  
}  
// A missing file yields null instead of an exception.
return null;  
}  
}
