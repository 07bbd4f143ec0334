/*
 * A text view that, while being constructed, reads a FONT_PATH setting from the launcher's
 * settings content provider. If the setting names a file that exists under /sdcard/WPL/fonts, the
 * view draws its text bold in that typeface.
 */
package com.ellatra.wp7.launcher.WP7Classes;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import java.io.File;

public class WP7TextView extends TextView {

	/**
	 * Font file name; "default" means the platform typeface is kept.
	 */
	private String cFont="default";

	public WP7TextView(Context context) {
		super(context);
		setFont();
	}

	public WP7TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFont();
	}

	public WP7TextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFont();
	}
	
	private void setFont()
	{
		
		// Defining the settings
		try
		{
		Uri settings=Uri.parse("content://com.ellatra.wp7.launcher.provider/settings");
		Cursor c=this.getContext().getContentResolver().query(settings, null, null, null, null);
		
		// Any failure while querying or reading the provider is caught below, leaving cFont at
		// "default".
		if((c!=null) && c.moveToFirst()) 
		{
			cFont=c.getString(c.getColumnIndex("FONT_PATH"));
		}
		
		c.close();
		}
		catch(Exception ex)
		{
			Log.v("LoadSettings: ","No provider & data found");
		}
		
		File temp=new File("/sdcard/WPL/fonts//"+cFont);
		// Loading or applying the typeface can throw on a bad file; the error is logged and the
		// default font stays.
		if(temp.exists() && !cFont.equals("default"))
		{
			try {
				Typeface font=Typeface.createFromFile("/sdcard/WPL/fonts/"+cFont);
				this.setTypeface(font,Typeface.BOLD);
			} catch (Exception e) {

				Log.v("Error:", e.getMessage());
			}
		}
	}
}
