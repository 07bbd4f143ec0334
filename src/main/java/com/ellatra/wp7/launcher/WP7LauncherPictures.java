/*
 * A dialog that shows the picture for one tile. onCreate queries the slides provider for rows with
 * the tile's id and takes CPATH from the first row. It then decodes that file and shows it as the
 * dialog's only view.
 */
package com.ellatra.wp7.launcher;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

public class WP7LauncherPictures extends Dialog {
	private String tileID;
	public WP7LauncherPictures(Context context, int theme) {
		super(context, theme);
	}
	public WP7LauncherPictures(Context context, String tileId) {
		super(context);
		// Only this constructor sets tileID, which onCreate uses to select the row.
		tileID=tileId;
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String rPath = "";
		Uri slidesUri = Uri.parse("content://com.ellatra.wp7.launcher.provider/slides");
        // The tile id is bound as a selection argument instead of being concatenated into the
        // query.
        Cursor c = getContext().getContentResolver().query(slidesUri, null, " TILE_ID=?", new String[]{String.valueOf(tileID)}, null);
        // Only the first matching row is used. With no row, rPath keeps its initial value.
        if(c.moveToFirst())
		{
				rPath=c.getString(c.getColumnIndex("CPATH"));
		}
        c.close();
        ImageView v = new ImageView(getContext());
        Bitmap bitmap = BitmapFactory.decodeFile(rPath);
		v.setImageBitmap(bitmap);
		System.gc();
		setContentView(v);
	}
}
