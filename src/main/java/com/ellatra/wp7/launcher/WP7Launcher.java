package com.ellatra.wp7.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellatra.wp7.launcher.Utils.ApplicationInfo;
import com.ellatra.wp7.launcher.WP7Classes.WP7ColorDialog;
import com.ellatra.wp7.launcher.WP7Classes.WP7PictureBrowser;

import java.io.File;
import java.util.ArrayList;

/**
 * The home screen: the tiles page and, a swipe away, the list of apps to launch or pin.
 */
public class WP7Launcher extends Activity implements WP7LauncherCustomTile.OnCompleatListener {
	/**
	 * The launcher's own provider tables; every tile, weather, slide and settings row goes through
	 * these.
	 */
	static final Uri TILES_URI = Uri.parse("content://" + WP7LauncherProvider.AUTHORITY + "/tiles");
	static final Uri WEATHER_URI = Uri.parse("content://" + WP7LauncherProvider.AUTHORITY + "/weather");
	static final Uri SLIDES_URI = Uri.parse("content://" + WP7LauncherProvider.AUTHORITY + "/slides");
	static final Uri SETTINGS_URI = Uri.parse("content://" + WP7LauncherProvider.AUTHORITY + "/settings");
	/** The folder that WP7TextView takes its font from. */
	static final String FONTS = "/sdcard/WPL/fonts";
	/**
	 * Opaque ARGB; used when the settings row has no TILES_COLOR.
	 */
	static final int DEFAULT_TILE_COLOR = 0xFF1BA1E2;
	/**
	 * The host id must stay the same from run to run, or the widget ids saved with the tiles
	 * belong to no host.
	 */
	private static final int APPWIDGET_HOST_ID = 1024;
	/**
	 * Request codes tell the two results apart in onActivityResult.
	 */
	private static final int REQUEST_PICK_APPWIDGET = 1;
	private static final int REQUEST_PICK_CONTACT = 2;

	private WP7LauncherTiles tiles;
	private WP7LauncherWidgetHost widgetHost;
	private int tileColor;
	/**
	 * Backs the apps page adapter directly, so a list position is an index here.
	 */
	private final ArrayList<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();

	/**
	 * Rebuilds each weather tile from its row once the weather service has refreshed them, and
	 * counts the messages and calls that WP7LauncherPhoneStateReceiver reports on their tiles.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the actions in the filter arrive; any other action is the weather refresh.
			if (action.equals("SMS_IS_RECEIVED"))
				count("Messaging");
			else if (action.equals("MAIL_IS_RECEIVED"))
				count("Email");
			else if (action.equals("CALL_IS_RECEIVED"))
				count("Phone");
			else {
				// Each tile's view is tagged with its id, which is how a tile's entry finds its
				// view.
				for (ApplicationInfo app : tiles.cTree) {
					if (app.type.equals("weather"))
						tiles.updateTile(tiles.findViewWithTag(app.id).getId(), tileView(app));
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Each page is one screen wide, so the flipper holding both is two.
		int width = getResources().getDisplayMetrics().widthPixels;
		findViewById(R.id.layout_main).getLayoutParams().width = 2 * width;
		tiles = (WP7LauncherTiles) findViewById(R.id.WP7LauncherTiles);
		tiles.resizeWidth(width);
		widgetHost = new WP7LauncherWidgetHost(this, APPWIDGET_HOST_ID);
		tiles.mAppWidgetHost = widgetHost;
		// Stored as the decimal int, so an opaque colour is negative: the default 0xFF1BA1E2 is
		// "-14966302", which parseInt reads back.
		String color = setting("TILES_COLOR");
		tileColor = color != null ? Integer.parseInt(color) : DEFAULT_TILE_COLOR;
		// Every tile, whichever way it comes, is drawn in the tile colour.
		tiles.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				paint(child);
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
			}
		});

		// Must come before loadTiles, which looks the saved app tiles up in this list.
		loadApps();
		ListView list = (ListView) findViewById(R.id.all_apps);
		list.setAdapter(new ArrayAdapter<ApplicationInfo>(this, 0, apps) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is refilled; only a new one is inflated.
				View v = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.wp7_launcher_application, parent, false);
				((ImageView) v.findViewById(R.id.icon)).setImageDrawable(getItem(position).icon);
				((TextView) v.findViewById(R.id.label)).setText(getItem(position).title);
				return v;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				launch(apps.get(position));
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				pin(apps.get(position));
				// Consumes the press so that no tap follows and launches the app.
				return true;
			}
		});

		loadTiles();
		IntentFilter filter = new IntentFilter("com.ellatra.wp7.weather_intent");
		filter.addAction("SMS_IS_RECEIVED");
		filter.addAction("MAIL_IS_RECEIVED");
		filter.addAction("CALL_IS_RECEIVED");
		// Other apps cannot send these custom actions to this receiver.
		registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
		// Refreshes the weather tiles at each start.
		startService(new Intent(this, WP7LauncherWeatherBroadcast.class));
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Widgets update only between onStart and onStop.
		widgetHost.startListening();
	}

	@Override
	protected void onStop() {
		super.onStop();
		widgetHost.stopListening();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_add_widget:
			Intent pick = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
			// The id is allocated before the picker runs; if the pick is cancelled it is freed
			// below.
			pick.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetHost.allocateAppWidgetId());
			startActivityForResult(pick, REQUEST_PICK_APPWIDGET);
			return true;
		case R.id.menu_launcher_settings:
			openSettings();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_PICK_CONTACT && resultCode == RESULT_OK) {
			// The contact's display name becomes the tile title; contactView finds the contact
			// again by that name.
			Cursor c = getContentResolver().query(data.getData(), new String[] { ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);
			if (c.moveToFirst()) {
				ApplicationInfo app = newTile(ownEntry(c.getString(0), "contact_tile"));
				tiles.addTile(tileView(app), app);
			}
			c.close();
		}
		if (requestCode == REQUEST_PICK_APPWIDGET && data != null) {
			// The picker returns the id it was given; -1 means the extra is missing.
			int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
			if (resultCode == RESULT_OK) {
				ApplicationInfo app = new ApplicationInfo();
				app.type = "widget";
				app.wId = appWidgetId;
				app.title = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId).label;
				tiles.addTile(tileView(app), app);
			} else if (appWidgetId != -1) {
				widgetHost.deleteAppWidgetId(appWidgetId);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Tiles that turned away when one was opened come back as the current filter shows them.
		tiles.hideAllBut(tiles.getLayoutType());
	}

	/** Every launchable app, as an ApplicationInfo that starts its activity. */
	private void loadApps() {
		PackageManager pm = getPackageManager();
		Intent main = new Intent(Intent.ACTION_MAIN, null);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		// Every activity that the home screen may launch; each becomes one entry.
		for (ResolveInfo ri : pm.queryIntentActivities(main, 0)) {
			ApplicationInfo app = new ApplicationInfo();
			app.title = ri.loadLabel(pm);
			app.icon = ri.loadIcon(pm);
			app.pkg = ri.activityInfo.packageName;
			app.type = "normal";
			app.setActivity(new ComponentName(app.pkg, ri.activityInfo.name),
					Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			apps.add(app);
		}
		// The launcher's own tile kinds sit at the end of the list and have no intent.
		apps.add(ownEntry("Weather", "weather"));
		apps.add(ownEntry("SlideShow", "slideshow"));
		apps.add(ownEntry("Contact", "contact_tile"));
	}

	/** An entry of the apps page for a tile of the launcher's own. */
	private ApplicationInfo ownEntry(String title, String type) {
		ApplicationInfo app = new ApplicationInfo();
		app.title = title;
		app.type = type;
		app.pkg = getPackageName();
		app.icon = getResources().getDrawable(R.drawable.icon);
		return app;
	}

	/**
	 * Matches by package and label together; the launcher's own entries share one package and
	 * differ only by title. Of two matches, the first wins.
	 */
	private ApplicationInfo findApp(String pkg, String title) {
		for (ApplicationInfo app : apps) {
			if (app.pkg.equals(pkg) && app.title.toString().equals(title))
				return app;
		}
		return null;
	}

	private void launch(ApplicationInfo app) {
		// Entries without an intent, the launcher's own, do nothing when tapped.
		if (app.intent != null)
			startActivity(app.intent);
	}

	/** A new tile for an entry of the apps page; the entry itself stays as it is. */
	private ApplicationInfo newTile(ApplicationInfo app) {
		// Only these fields are copied; the icon drawable is shared with the entry.
		ApplicationInfo tile = new ApplicationInfo();
		tile.title = app.title;
		tile.icon = app.icon;
		tile.pkg = app.pkg;
		tile.intent = app.intent;
		tile.type = app.type;
		tile.hasTitle = true;
		return tile;
	}

	private void pin(ApplicationInfo app) {
		// Weather asks for a city and SlideShow for a picture; a contact tile is made in
		// onActivityResult; anything else goes through the custom tile dialog.
		if (app.type.equals("weather"))
			askCity(newTile(app));
		else if (app.type.equals("slideshow"))
			choosePicture(newTile(app));
		else if (app.type.equals("contact_tile"))
			startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_PICK_CONTACT);
		else
			new WP7LauncherCustomTile(this, newTile(app), this).show();
	}

	/** A weather tile follows the city that the user names; no city, no tile. */
	private void askCity(final ApplicationInfo tile) {
		final EditText city = new EditText(this);
		new AlertDialog.Builder(this).setTitle("City").setView(city)
				.setPositiveButton("Add", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = city.getText().toString().trim();
						// A name of only spaces counts as empty.
						if (name.length() == 0)
							return;
						ContentValues cv = new ContentValues();
						cv.put("CITY", name);
						// The row is keyed by the tile's id, which weatherText looks up.
						cv.put("TILE_ID", tile.id);
						// Inserted before the tile is made, so that tileView finds the city.
						getContentResolver().insert(WEATHER_URI, cv);
						tiles.addTile(tileView(tile), tile);
						// Fetches the weather for the new city.
						startService(new Intent(WP7Launcher.this, WP7LauncherWeatherBroadcast.class));
					}
				}).show();
	}

	/** A SlideShow tile shows the picture that the user chooses, kept in its slides row. */
	private void choosePicture(final ApplicationInfo tile) {
		new WP7PictureBrowser(this, new WP7PictureBrowser.OnPicChooseListener() {
			@Override
			public void choosePic(String path) {
				ContentValues cv = new ContentValues();
				// PATH is the picture's folder, CPATH the picture itself. The row goes in before
				// the tile is made, so slideShowView finds it.
				cv.put("PATH", new File(path).getParent());
				cv.put("CPATH", path);
				cv.put("TILE_ID", tile.id);
				getContentResolver().insert(SLIDES_URI, cv);
				tiles.addTile(tileView(tile), tile);
			}
		}).show();
	}

	private View slideShowView(ApplicationInfo app) {
		View v = getLayoutInflater().inflate(R.layout.wp7_launcher_slideshow_tile, null);
		Cursor c = getContentResolver().query(SLIDES_URI, null, "TILE_ID=?", new String[] { app.id }, null);
		// With no row, or a file that doesn't decode, the layout's own image stays.
		Bitmap picture = c.moveToFirst() ? BitmapFactory.decodeFile(c.getString(c.getColumnIndex("CPATH"))) : null;
		c.close();
		if (picture != null)
			((ImageView) v.findViewById(R.id.slide_image1)).setImageBitmap(picture);
		return v;
	}

	/** A contact tile, found by the contact's name: its photo and name, and a call and a text to its first phone. */
	private View contactView(ApplicationInfo app) {
		View v = getLayoutInflater().inflate(R.layout.wp7_launcher_contact_tile, null);
		WP7LauncherContactInfo contact = new WP7LauncherContactInfo(this, app.title.toString());
		if (contact.photo != null)
			((ImageView) v.findViewById(R.id.tile_image)).setImageBitmap(contact.photo);
		((TextView) v.findViewById(R.id.tile_text)).setText(contact.display_name);
		// Without a phone the call and text buttons get no listener and start nothing.
		if (contact.phones != null && !contact.phones.isEmpty()) {
			final String phone = contact.phones.get(0).phone;
			v.findViewById(R.id.ct_call).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// ACTION_DIAL opens the dialer with the number and places no call.
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
				}
			});
			v.findViewById(R.id.ct_sms).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
				}
			});
		}
		return v;
	}

	/** The city of a weather tile, with its temperature and condition once they are known. */
	private String weatherText(String tileId) {
		// Empty when the tile has no weather row.
		String text = "";
		Cursor c = getContentResolver().query(WEATHER_URI, null, "TILE_ID=?", new String[] { tileId }, null);
		if (c.moveToFirst()) {
			text = c.getString(c.getColumnIndex("CITY"));
			// Temperature is null until the service has filled it; city "Oslo" with -3 and "Snow"
			// shows "Oslo", then "-3° Snow" on the next line.
			if (!c.isNull(c.getColumnIndex("TEMPERATURE")))
				text += "\n" + c.getInt(c.getColumnIndex("TEMPERATURE")) + "\u00b0 " + c.getString(c.getColumnIndex("CONDITION"));
		}
		c.close();
		return text;
	}

	@Override
	public void customTileInfo(ApplicationInfo customInfo) {
		// Called when the custom tile dialog is done.
		tiles.addTile(tileView(customInfo), customInfo);
	}

	/** Brings back the tiles saved in the provider, in their saved order and with their ids. */
	private void loadTiles() {
		ArrayList<ApplicationInfo> saved = new ArrayList<ApplicationInfo>();
		// addTile saves the whole list each time, so every row is read before the first is added.
		Cursor c = getContentResolver().query(TILES_URI, null, null, null, "_ID");
		while (c.moveToNext()) {
			ApplicationInfo app = new ApplicationInfo();
			app.id = c.getString(c.getColumnIndex("TILE_ID"));
			app.title = c.getString(c.getColumnIndex("TITLE"));
			app.type = c.getString(c.getColumnIndex("TYPE"));
			app.pkg = c.getString(c.getColumnIndex("PKG"));
			app.iPath = c.getString(c.getColumnIndex("IPATH"));
			// Flags are stored as 1 or 0.
			app.isFullTile = c.getInt(c.getColumnIndex("IS_FTILE")) == 1;
			app.hasTitle = c.getInt(c.getColumnIndex("HAS_TITLE")) == 1;
			app.wId = c.getInt(c.getColumnIndex("WIDGET_ID"));
			app.isDouble = c.getInt(c.getColumnIndex("IS_DOUBLE")) == 1;
			saved.add(app);
		}
		c.close();
		for (ApplicationInfo app : saved) {
			if (app.type.equals("normal")) {
				ApplicationInfo installed = findApp(app.pkg, app.title.toString());
				// The tile of an app that is gone is dropped with the next save.
				if (installed == null)
					continue;
				// The intent always comes from the installed app; a non-empty IPATH is a picture
				// file that takes the place of its icon.
				app.intent = installed.intent;
				app.icon = app.iPath.length() > 0 ? Drawable.createFromPath(app.iPath) : installed.icon;
			} else if (app.type.equals("widget") && AppWidgetManager.getInstance(this).getAppWidgetInfo(app.wId) == null) {
				continue;
			}
			tiles.addTile(tileView(app), app);
		}
	}

	private View tileView(final ApplicationInfo app) {
		// Weather and app tiles share the plain tile layout.
		if (app.type.equals("widget"))
			return widgetView(app);
		if (app.type.equals("slideshow"))
			return slideShowView(app);
		if (app.type.equals("contact_tile"))
			return contactView(app);
		View v = getLayoutInflater().inflate(R.layout.wp7_launcher_tile, null);
		ImageView image = (ImageView) v.findViewById(R.id.tile_image);
		// Without an icon the layout's own image stays.
		if (app.icon != null)
			image.setImageDrawable(app.icon);
		// A full tile's picture fills the whole tile.
		if (app.isFullTile) {
			image.setPadding(0, 0, 0, 0);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		TextView title = (TextView) v.findViewById(R.id.tile_text);
		title.setText(app.type.equals("weather") ? weatherText(app.id) : app.title);
		title.setVisibility(app.hasTitle ? View.VISIBLE : View.GONE);
		// Weather tiles and others without an intent open nothing.
		if (app.intent == null)
			return v;
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!tiles.canClick())
					return;
				// The other tiles turn away first; the tile is clicked again once they are gone. A
				// lone tile has none to turn away.
				if (tiles.isAnimationFinished() || tiles.getChildCount() == 1) {
					// Hiding the count makes count() start again from 1.
					view.findViewById(R.id.notif_text).setVisibility(View.GONE);
					launch(app);
				} else
					tiles.AnimateLayout(view.getId());
			}
		});
		return v;
	}

	/** The host's view of the widget in a widget tile; a long press on it drags the tile. */
	private View widgetView(final ApplicationInfo app) {
		AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(app.wId);
		// The host's view is a WP7LauncherWidget.
		AppWidgetHostView widget = widgetHost.createView(this, app.wId, info);
		widget.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				tiles.startDrag(app.id);
				return true;
			}
		});
		// WP7LauncherWidget's own check makes the long click; the view takes the touch so that the
		// drag that follows reaches the tiles.
		widget.setLongClickable(false);
		widget.setClickable(true);
		ViewGroup tile = (ViewGroup) getLayoutInflater().inflate(R.layout.wp7_launcher_widget_tile, null);
		tile.addView(widget);
		return tile;
	}

	private void paint(View tile) {
		// A tile without this view keeps its own background.
		View body = tile.findViewById(R.id.main_tile_layout);
		if (body != null)
			body.setBackgroundColor(tileColor);
	}

	/** One more on the count of the tile with that title. */
	private void count(String title) {
		// Only the first tile whose title matches exactly gets the count.
		for (ApplicationInfo app : tiles.cTree) {
			if (app.title.toString().equals(title)) {
				TextView notif = (TextView) tiles.findViewWithTag(app.id).findViewById(R.id.notif_text);
				if (notif != null) {
					// A hidden count is 0; a shown "3" becomes "4".
					int n = notif.getVisibility() == View.VISIBLE ? Integer.parseInt(notif.getText().toString()) : 0;
					notif.setText(String.valueOf(n + 1));
					notif.setVisibility(View.VISIBLE);
				}
				return;
			}
		}
	}

	/** A column of the settings table's one row, or null. */
	private String setting(String column) {
		// Null when there is no row or the column is null.
		String value = null;
		Cursor c = getContentResolver().query(SETTINGS_URI, null, null, null, null);
		if (c.moveToFirst())
			value = c.getString(c.getColumnIndex(column));
		c.close();
		return value;
	}

	private void saveSetting(ContentValues cv) {
		// Update first and insert only when nothing was updated, so the table keeps one row.
		if (getContentResolver().update(SETTINGS_URI, cv, null, null) == 0)
			getContentResolver().insert(SETTINGS_URI, cv);
	}

	private void openSettings() {
		final Dialog settings = new Dialog(this, R.style.LauncherSettings);
		settings.setContentView(R.layout.wp7_launcher_setttings);
		final WP7LauncherSettingsFlipper flipper = (WP7LauncherSettingsFlipper) settings.findViewById(R.id.Launcher_settings_root);
		// The same preferences that the weather service reads.
		SharedPreferences prefs = getSharedPreferences(WP7LauncherWeatherBroadcast.PREFS_NAME, MODE_PRIVATE);
		toggle(flipper, prefs, (TextView) settings.findViewById(R.id.sample_tile_notif), "useNotifications", "tile notifications");
		toggle(flipper, prefs, (TextView) settings.findViewById(R.id.sample_services_weather), "useWeather", "weather");

		final View color = settings.findViewById(R.id.sample_tile_color);
		color.setBackgroundColor(tileColor);
		color.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!flipper.canClick())
					return;
				// The colour picker is a square a third of the screen wide: 720 px gives 240.
				int side = getResources().getDisplayMetrics().widthPixels / 3;
				new WP7ColorDialog(WP7Launcher.this, new WP7ColorDialog.OnColorChangedListener() {
					@Override
					public void colorChanged(int chosen) {
						tileColor = chosen;
						ContentValues cv = new ContentValues();
						// Stored as the int and read back with parseInt in onCreate.
						cv.put("TILES_COLOR", chosen);
						saveSetting(cv);
						color.setBackgroundColor(chosen);
						// The hierarchy listener paints only tiles added later, so those already
						// shown are painted here.
						for (int i = 0; i < tiles.getChildCount(); i++)
							paint(tiles.getChildAt(i));
					}
				}, tileColor, side, side).show();
			}
		});

		String font = setting("FONT_PATH");
		TextView fontRow = (TextView) settings.findViewById(R.id.sample_general_change_font);
		fontRow.setText("font: " + (font != null ? font : "default"));
		fontRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!flipper.canClick())
					return;
				String[] files = new File(FONTS).list();
				// "default" always comes first; a missing folder lists null and leaves only it.
				// Two files give three entries.
				final String[] fonts = new String[(files != null ? files.length : 0) + 1];
				fonts[0] = "default";
				if (files != null)
					System.arraycopy(files, 0, fonts, 1, files.length);
				new AlertDialog.Builder(WP7Launcher.this).setTitle("Font")
						.setItems(fonts, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ContentValues cv = new ContentValues();
								// "default" is stored as that word, like any other file name.
								cv.put("FONT_PATH", fonts[which]);
								saveSetting(cv);
								settings.dismiss();
								// WP7TextViews take the font when they are made.
								recreate();
							}
						}).show();
			}
		});
		settings.show();
	}

	/** A settings row that turns a preference on and off, showing which. */
	private void toggle(final WP7LauncherSettingsFlipper flipper, final SharedPreferences prefs, final TextView row,
			final String key, final String label) {
		row.setText(label + (prefs.getBoolean(key, false) ? ": on" : ": off"));
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!flipper.canClick())
					return;
				boolean on = !prefs.getBoolean(key, false);
				// commit writes before it returns, so the value is stored by the time the row
				// shows it.
				prefs.edit().putBoolean(key, on).commit();
				row.setText(label + (on ? ": on" : ": off"));
			}
		});
	}
}
