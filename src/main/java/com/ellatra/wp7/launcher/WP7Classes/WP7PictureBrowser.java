/*
 * A dialog that lets the user browse folders from the file-system root and pick a PNG or JPG
 * picture. It passes the picture's full path to an OnPicChooseListener and then closes. The folder
 * being shown is held in mPath. Each move up or down rebuilds mFileList through loadDirList and
 * sets a new ImageAdapter. loadDirList fills iList with one bitmap per listed entry: a scaled
 * thumbnail for a picture, a folder icon for a folder. As a result iList and mFileList share
 * indexes, and the adapter reads both by position.
 */
package com.ellatra.wp7.launcher.WP7Classes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellatra.wp7.launcher.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;

public class WP7PictureBrowser extends Dialog {

	private TextView folder_path;
	private ListView browser;

	/**
	 * The folder being listed; empty means the root listing. It must already hold the target
	 * folder before loadDirList runs, because thumbnails are decoded from mPath plus the file
	 * name, not from the path argument.
	 */
	private String mPath = "";
	private String[] mFileList;
	/**
	 * Thumbnails, kept index-aligned with mFileList and replaced as a whole on each loadDirList
	 * call.
	 */
	private ArrayList<Bitmap> iList=new ArrayList<Bitmap>();

	private OnPicChooseListener onPicChooseListener;

	public static interface OnPicChooseListener {
		public void choosePic(String path);
	}

	public WP7PictureBrowser(Context context) {
		super(context);
	}

	public WP7PictureBrowser(Context context, int theme, OnPicChooseListener pic) {
		super(context, theme);
		onPicChooseListener = pic;
	}

	public WP7PictureBrowser(Context context, OnPicChooseListener pic) {
		super(context);
		onPicChooseListener = pic;
	}
	
	public WP7PictureBrowser(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wp7_picturebrowser_main);
		this.setTitle("Picture Browser");
		folder_path = (TextView) findViewById(R.id.wp7_picturebrowser_path);
		Button up = (Button) findViewById(R.id.wp7_picturebrowser_up);
		up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Goes up one level by dropping the last path segment; "/a/b" splits to "", "a",
				// "b" and rebuilds as "//a", which the replace turns into "/a".
				// An empty path is the root listing, which has nothing above it.
				if (!mPath.equals("/") && !mPath.equals("")) {
					String[] tmp = mPath.split("/");
					mPath = "";
					for (int i = 0; i < tmp.length - 1; i++) {
						mPath += "/" + tmp[i];
					}
					mPath = mPath.replaceAll("//", "/");
					folder_path.setText(mPath);
					mFileList = loadDirList(mPath);
					
					browser.setAdapter(new ImageAdapter(WP7PictureBrowser.this.getContext()));
				}
			}
		});

		browser = (ListView) findViewById(R.id.wp7_picturebrowser_browser);
		// The first listing is of "/" while mPath is still empty. Thumbnail paths therefore come
		// out as "/name", and the first descent builds "/name" too.
		mFileList = loadDirList("/");
		
		browser.setAdapter(new ImageAdapter(WP7PictureBrowser.this.getContext()));
		
		browser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// loadDirList only lists folders and pictures, so anything that is not a folder
				// is a picture.
				if (new File(mPath + "/" + mFileList[position]).isDirectory()) {
					// Appending to "/" gives "//b", which the next line collapses to "/b".
					mPath += "/" + mFileList[position];
					mPath = mPath.replaceAll("//", "/");
					folder_path.setText(mPath);
					mFileList = loadDirList(mPath);
					browser.setAdapter(new ImageAdapter(WP7PictureBrowser.this.getContext()));
				} else {
					
					onPicChooseListener.choosePic(mPath + "/" + mFileList[position]);
					System.gc();
					dismiss();
				}
			}
		});
		
		browser.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				if (mFileList[position].contains(".png") || mFileList[position].contains(".jpg")) 
				{
				}
				return true;
			}
			
		});
	}

	private String[] loadDirList(String path) 
	{
		// Old thumbnails are dropped first, because the filter below appends to iList as it
		// accepts each entry.
		if(iList!=null)
		{
			for(int i=0;i<iList.size();i++)
			{
				iList.set(i,null);
			}
			iList.clear();
			System.gc();
		}
		else
			iList = new ArrayList<Bitmap>();
		
		String [] tmp;
		File dir = new File(path);
		if (dir.exists()) {
			FilenameFilter filter = new FilenameFilter() {
				@Override
				public boolean accept(File dir, String file) {
					File sel = new File(dir, file);					
					String name = file.toLowerCase();
					boolean isDirectory = sel.isDirectory();
					// The test is a substring match on the lower-cased name, so "A.JPG" passes.
					// Only accepted entries get a bitmap, which keeps iList in step with the names
					// that dir.list returns.
					if ((name.contains(".png") || name.contains(".jpg") || isDirectory)) 
					{
						if (!isDirectory)
						{
							Bitmap bitmap = getBitmap(mPath + "/" + file, 100);
							iList.add(bitmap);		
						}
						else
						{
							
							iList.add(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.wp7_picturebrowser_folder));
						}
					}
					return ((name.contains(".png") || name.contains(".jpg")) || isDirectory);
				}
			};
			tmp=dir.list(filter);
		}	
		else {
			// A missing folder gives an empty listing, shown as no rows; iList has already been
			// emptied by this point.
			tmp=new String[0];
		}
		return tmp;
	}
	
	/**
	 * Reads the file twice, first for its size only and then for its pixels, shrinking it toward
	 * p_Max pixels on the longer side. Returns null when the file cannot be opened or decoded.
	 */
	private Bitmap getBitmap(String path, int p_Max) {
		Bitmap b=null;
        try {
            //Decode image size only
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(path);
            BitmapFactory.decodeStream(fis, null, o);
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            int scale = 1;
            if (o.outHeight > p_Max || o.outWidth > p_Max) {
                // The sample size is a power of two chosen by rounding the log-base-2 ratio of the
                // longer side to p_Max. For example, 400x300 with p_Max 100 gives
                // log(0.25)/log(0.5) = 2, so scale 4 and a 100x75 bitmap. A 150-pixel side gives
                // 0.58, which rounds to 1, so scale 2.
                scale = (int) Math.pow(2, Math.round(Math.log(p_Max /
                   (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
            }

            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            fis = new FileInputStream(path);
            b = BitmapFactory.decodeStream(fis, null, o2);
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            
        }

        return b;
    }
	

	/**
	 * Shows the iList bitmap at position on its own in an alert dialog, so position must index the
	 * current listing.
	 */
	protected void CreatePictureDialog(int position)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        
        ImageView v = new ImageView(this.getContext());
        v.setImageBitmap(iList.get(position));
        
        builder.setView(v);
        
        // The view must be set before the dialog is created
        Dialog dialog = builder.create();
        
        dialog.show();
	}
	
	/**
	 * Holds no data of its own and reads the dialog's mFileList and iList fields, so a new
	 * instance is set after each reload.
	 */
	public class ImageAdapter extends BaseAdapter {
		
		public ImageAdapter(Context c) 
		{
			
		}

		public int getCount() {
			return mFileList != null ? mFileList.length : 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View v=getLayoutInflater().inflate(R.layout.wp7_picturebrowser_item, null);
			ImageView iv = (ImageView) v.findViewById(R.id.wp7_picturebrowser_item_image);
			iv.setImageBitmap(iList.get(position));
			
			TextView text = (TextView) v.findViewById(R.id.wp7_picturebrowser_item_text);
			text.setText(mFileList[position]);
			
			
			
			return v;
		}

	}

	
	
}
