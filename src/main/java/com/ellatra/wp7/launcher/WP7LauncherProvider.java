/*
 * Serves eight tables of one local SQLite database through a ContentProvider, each addressed by a
 * content URI whose only path segment is the table name. A static UriMatcher turns that URI into
 * an integer code, and every data method switches on the code to pick the table; a URI matching
 * none of the eight codes raises IllegalArgumentException. The nested helper builds the tables on
 * first open and drops and rebuilds them when the schema version rises. Writes notify observers of
 * the URI, and query registers each returned cursor for those notifications, so cursors opened
 * through a ContentResolver can refresh after changes. The system calls onCreate before any data
 * method, and it creates the helper all the others use.
 */
package com.ellatra.wp7.launcher;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;

public class WP7LauncherProvider extends ContentProvider {

    /**
     * Used only as the log tag for the upgrade warning; it holds the same string as AUTHORITY.
     */
    private static final String TAG = "com.ellatra.wp7.launcher.provider";
	private static final String DATABASE_NAME = "WP7Launcher.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, which erases every
	 * stored row.
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * Each table name also serves as the URI path segment registered in the static block and
	 * appended in insert.
	 */
	private static final String SETTINGS_TABLE_NAME = "settings";
	private static final String TILES_TABLE_NAME = "tiles";
	private static final String STICKYS_TABLE_NAME = "stickys";
	private static final String WEATHER_TABLE_NAME = "weather";
	private static final String SLIDES_TABLE_NAME = "slides";
	private static final String LIVE_FOLDERS_TABLE_NAME = "folders";
	private static final String LIVE_CONTENT_APPS_TABLE_NAME = "lfc_apps";
	private static final String LIVE_CONTENT_CONTACTS_TABLE_NAME = "lfc_contacts";

	/**
	 * Built in the static block; each maps a column name a caller may request to the same name, so
	 * query accepts only the listed columns.
	 */
	private static HashMap<String, String> settingsProjectionMap;
	private static HashMap<String, String> tilesProjectionMap;
	private static HashMap<String, String> stickysProjectionMap;
	private static HashMap<String, String> weatherProjectionMap;
	private static HashMap<String, String> slidesProjectionMap;
	private static HashMap<String, String> foldersProjectionMap;
	private static HashMap<String, String> lfcAppsProjectionMap;
	private static HashMap<String, String> lfcContactsProjectionMap;

	public static final String AUTHORITY = "com.ellatra.wp7.launcher.provider";

	/**
	 * Codes returned by sUriMatcher.match; any other URI yields UriMatcher.NO_MATCH and reaches
	 * the default branches.
	 */
	private static final int SETTINGS = 1;
	private static final int TILES = 2;
	private static final int STICKYS = 3;
	private static final int WEATHER = 4;
	private static final int SLIDES = 5;
	private static final int LIVE_FOLDERS = 6;
	private static final int LFC_APPS = 7;
	private static final int LFC_CONTACTS = 8;

	private static final UriMatcher sUriMatcher;

	/**
	 * Set in onCreate; the helper opens the database file only on the first getWritableDatabase or
	 * getReadableDatabase call.
	 */
	private DatabaseHelper dbHelper;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			// A null cursor factory makes queries return the default SQLite cursor type.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + SETTINGS_TABLE_NAME + " (" + "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "TILES_COLOR INTEGER," + "TILES_FONT_COLOR INTEGER," + "TILES_NOTIFICATIONS INTEGER,"
					+ "TILES_THEME VCHAR(255)," + "APPS_FONT_COLOR INTEGER," + "APPS_TRANSPARENCY INTEGER,"
					+ "BACKGROUND_TRANSPARENCY INTEGER," + "AUTO_ROTATION INTEGER," + "WEATHER_SERVICE INTEGER,"
					+ "FONT_PATH VARCHAR(255)" + ");");
			// Several later tables also carry a TILE_ID text column; no foreign key ties them to
			// this table, so rows elsewhere survive when a tile row is deleted.
			db.execSQL("CREATE TABLE " + TILES_TABLE_NAME + " (" + 
			        "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "TITLE VARCHAR(255)," + "PKG VARCHAR(255)," + "TYPE VCHAR(255)," + "IPATH VCHAR(255)," 
					+ "IS_FTILE INTEGER," + "HAS_TITLE INTEGER," + "WIDGET_ID INTEGER," + "IS_DOUBLE INTEGER,"
					+ "TILE_ID VARCHAR(255)" + ");");
			// LOW, HIGH, CONDITION and DAY form four parallel column groups numbered 0 to 3.
			db.execSQL("CREATE TABLE " + WEATHER_TABLE_NAME + " (" + 
			        "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "CITY VARCHAR(255)," + "COUNTRY VARCHAR(255)," + "TEMPERATURE INTEGER,"
					+ "CONDITION VACHAR(255)," + "DATE VACHAR(255)," + "LOW0 INTEGER," 
					+ "LOW1 INTEGER," + "LOW2 INTEGER," + "LOW3 INTEGER," + "HIGH0 INTEGER," 
					+ "HIGH1 INTEGER," + "HIGH2 INTEGER," + "HIGH3 INTEGER," + "CONDITION0 VACHAR(250)," 
					+ "CONDITION1 VACHAR(250)," + "CONDITION2 VACHAR(250)," + "CONDITION3 VACHAR(250)," 
					+ "DAY0 VACHAR(250)," + "DAY1 VACHAR(250)," + "DAY2 VACHAR(250)," 
					+ "DAY3 VACHAR(250)," + "USE_CELSIUS  VACHAR(255)," + "TILE_ID VARCHAR(255)" + ");");
			db.execSQL("CREATE TABLE " + STICKYS_TABLE_NAME + " (" + 
			        "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "COLOR VARCHAR(255)," + "TEXT LONGTEXT," + "TILE_ID VARCHAR(255)" + ");");
			db.execSQL("CREATE TABLE " + SLIDES_TABLE_NAME + " (" +
			        "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "PATH LONGTEXT," + "CPATH LONGTEXT," + "TILE_ID VARCHAR(255)" + ");");
			db.execSQL("CREATE TABLE " + LIVE_FOLDERS_TABLE_NAME + " (" +
					"_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "TITLE VCHAR(255)," + "TYPE VCHAR(255)," + "ICON_ID INTEGER,"
					+ "FOLDER_ID VCHAR(255)," + "TILE_ID VARCHAR(255)" + ");");
			// Unlike lfc_contacts, this table has FOLDER_ID but no TILE_ID column.
			db.execSQL("CREATE TABLE " + LIVE_CONTENT_APPS_TABLE_NAME + " (" +
					"_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "TITLE VCHAR(255)," + "ACTION LONGTEXT," + "FOLDER_ID VCHAR(255)" + ");");
			db.execSQL("CREATE TABLE " + LIVE_CONTENT_CONTACTS_TABLE_NAME + " (" +
					"_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "NAME VCHAR(255)," + "PHONE VCHAR(255)," + "EMAIL VCHAR(255)"
					+ "," + "ICON_PATH VCHAR(255)," + "FOLDER_ID VCHAR(255)," + "TILE_ID VARCHAR(255)" + ");");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion
					+ ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS " + SETTINGS_TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + TILES_TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + STICKYS_TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + WEATHER_TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + SLIDES_TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + LIVE_FOLDERS_TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + LIVE_CONTENT_APPS_TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + LIVE_CONTENT_CONTACTS_TABLE_NAME);
			onCreate(db);
		}
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		// Opening the database here may create or upgrade it first, so the first call after an
		// install or version change does schema work.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count;
		switch (sUriMatcher.match(uri)) {
		case SETTINGS:
			count = db.delete(SETTINGS_TABLE_NAME, where, whereArgs);
			break;
		case TILES:
			count = db.delete(TILES_TABLE_NAME, where, whereArgs);
			break;
		case STICKYS:
			count = db.delete(STICKYS_TABLE_NAME, where, whereArgs);
			break;
		case WEATHER:
			count = db.delete(WEATHER_TABLE_NAME, where, whereArgs);
			break;
		case SLIDES:
			count = db.delete(SLIDES_TABLE_NAME, where, whereArgs);
			break;
		case LIVE_FOLDERS:
			count = db.delete(LIVE_FOLDERS_TABLE_NAME, where, whereArgs);
			break;
		case LFC_APPS:
			count = db.delete(LIVE_CONTENT_APPS_TABLE_NAME, where, whereArgs);
			break;
		case LFC_CONTACTS:
			count = db.delete(LIVE_CONTENT_CONTACTS_TABLE_NAME, where, whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Sent even when count is zero; it reaches cursors whose notification URI query set to
		// this table URI.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		switch (sUriMatcher.match(uri)) {
		case SETTINGS:
			return "vnd.ellatra.wp7.launcher.cursor.dir/vnd.wp7.settings";
		case TILES:
			return "vnd.ellatra.wp7.launcher.cursor.dir/vnd.wp7.tiles";
		case STICKYS:
			return "vnd.ellatra.wp7.launcher.cursor.dir/vnd.wp7.stickys";
		case WEATHER:
			return "vnd.ellatra.wp7.launcher.cursor.dir/vnd.wp7.weather";
		case SLIDES:
			return "vnd.ellatra.wp7.launcher.cursor.dir/vnd.wp7.slides";
		case LIVE_FOLDERS:
			return "vnd.ellatra.wp7.launcher.cursor.dir/vnd.wp7.folders";
		case LFC_APPS:
			return "vnd.ellatra.wp7.launcher.cursor.dir/vnd.wp7.lfc_apps";
		case LFC_CONTACTS:
			return "vnd.ellatra.wp7.launcher.cursor.dir/vnd.wp7.lfc_contacts";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		// Rejects unknown URIs before the values are copied or the database is opened.
		if (sUriMatcher.match(uri) != SETTINGS && sUriMatcher.match(uri) != TILES
				&& sUriMatcher.match(uri) != STICKYS && sUriMatcher.match(uri) != SLIDES
				&& sUriMatcher.match(uri) != WEATHER && sUriMatcher.match(uri) != LIVE_FOLDERS 
				&& sUriMatcher.match(uri) != LFC_APPS && sUriMatcher.match(uri) != LFC_CONTACTS) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		ContentValues values;
		if (initialValues != null) {
			// The copy keeps the table insert from touching the caller's object.
			values = new ContentValues(initialValues);
		} else {
			// With empty values and no nullColumnHack the INSERT cannot be built, so db.insert
			// returns -1 and the method ends in the SQLException below.
			values = new ContentValues();
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowId;
		switch (sUriMatcher.match(uri)) {
		case SETTINGS:
			rowId = db.insert(SETTINGS_TABLE_NAME, null, values);
			if (rowId > 0) {
				Uri rowUri = ContentUris.withAppendedId(
						Uri.parse("content://" + AUTHORITY + "/" + SETTINGS_TABLE_NAME), rowId);
				// The row URI lies below the table URI, and cursors register their notification
				// URI with descendants included, so table cursors from query still hear this
				// change.
				getContext().getContentResolver().notifyChange(rowUri, null);
				return rowUri;
			}
			break;
		case TILES:
			rowId = db.insert(TILES_TABLE_NAME, null, values);
			if (rowId > 0) {
				Uri rowUri = ContentUris
						.withAppendedId(Uri.parse("content://" + AUTHORITY + "/" + TILES_TABLE_NAME), rowId);
				getContext().getContentResolver().notifyChange(rowUri, null);
				return rowUri;
			}
			break;
		case STICKYS:
			rowId = db.insert(STICKYS_TABLE_NAME, null, values);
			if (rowId > 0) {
				Uri rowUri = ContentUris.withAppendedId(
						Uri.parse("content://" + AUTHORITY + "/" + STICKYS_TABLE_NAME), rowId);
				getContext().getContentResolver().notifyChange(rowUri, null);
				return rowUri;
			}
			break;
		case SLIDES:
			rowId = db.insert(SLIDES_TABLE_NAME, null, values);
			if (rowId > 0) {
				Uri rowUri = ContentUris.withAppendedId(
						Uri.parse("content://" + AUTHORITY + "/" + SLIDES_TABLE_NAME), rowId);
				getContext().getContentResolver().notifyChange(rowUri, null);
				return rowUri;
			}
			break;
		case WEATHER:
			rowId = db.insert(WEATHER_TABLE_NAME, null, values);
			if (rowId > 0) {
				Uri rowUri = ContentUris.withAppendedId(
						Uri.parse("content://" + AUTHORITY + "/" + WEATHER_TABLE_NAME), rowId);
				getContext().getContentResolver().notifyChange(rowUri, null);
				return rowUri;
			}
			break;
		case LIVE_FOLDERS:
			rowId = db.insert(LIVE_FOLDERS_TABLE_NAME, null, values);
			if (rowId > 0) {
				Uri rowUri = ContentUris.withAppendedId(
						Uri.parse("content://" + AUTHORITY + "/" + LIVE_FOLDERS_TABLE_NAME), rowId);
				getContext().getContentResolver().notifyChange(rowUri, null);
				return rowUri;
			}
			break;
		case LFC_APPS:
			rowId = db.insert(LIVE_CONTENT_APPS_TABLE_NAME, null, values);
			if (rowId > 0) {
				Uri rowUri = ContentUris.withAppendedId(
						Uri.parse("content://" + AUTHORITY + "/" + LIVE_CONTENT_APPS_TABLE_NAME), rowId);
				getContext().getContentResolver().notifyChange(rowUri, null);
				return rowUri;
			}
			break;
		case LFC_CONTACTS:
			rowId = db.insert(LIVE_CONTENT_CONTACTS_TABLE_NAME, null, values);
			if (rowId > 0) {
				Uri rowUri = ContentUris.withAppendedId(
						Uri.parse("content://" + AUTHORITY + "/" + LIVE_CONTENT_CONTACTS_TABLE_NAME), rowId);
				getContext().getContentResolver().notifyChange(rowUri, null);
				return rowUri;
			}
			break;
		}

		// Reached when db.insert failed in any branch; the switch needs no default because the
		// check above already rejected other codes.
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The projection map makes the builder translate requested columns and throw
		// IllegalArgumentException for a name not in the map; a null projection selects all mapped
		// columns.
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (sUriMatcher.match(uri)) {
		case SETTINGS:
			qb.setTables(SETTINGS_TABLE_NAME);
			qb.setProjectionMap(settingsProjectionMap);
			break;
		case TILES:
			qb.setTables(TILES_TABLE_NAME);
			qb.setProjectionMap(tilesProjectionMap);
			break;
		case STICKYS:
			qb.setTables(STICKYS_TABLE_NAME);
			qb.setProjectionMap(stickysProjectionMap);
			break;
		case WEATHER:
			qb.setTables(WEATHER_TABLE_NAME);
			qb.setProjectionMap(weatherProjectionMap);
			break;
		case SLIDES:
			qb.setTables(SLIDES_TABLE_NAME);
			qb.setProjectionMap(slidesProjectionMap);
			break;
		case LIVE_FOLDERS:
			qb.setTables(LIVE_FOLDERS_TABLE_NAME);
			qb.setProjectionMap(foldersProjectionMap);
			break;
		case LFC_APPS:
			qb.setTables(LIVE_CONTENT_APPS_TABLE_NAME);
			qb.setProjectionMap(lfcAppsProjectionMap);
			break;
		case LFC_CONTACTS:
			qb.setTables(LIVE_CONTENT_CONTACTS_TABLE_NAME);
			qb.setProjectionMap(lfcContactsProjectionMap);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// A readable database is enough because the builder only issues a SELECT.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// No GROUP BY or HAVING is applied; a null sortOrder leaves row order to SQLite.
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		// Ties the cursor to the table URI so notifyChange from delete, insert or update marks it
		// as changed.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count;
		switch (sUriMatcher.match(uri)) {
		case SETTINGS:
			count = db.update(SETTINGS_TABLE_NAME, values, where, whereArgs);
			break;
		case TILES:
			count = db.update(TILES_TABLE_NAME, values, where, whereArgs);
			break;
		case STICKYS:
			count = db.update(STICKYS_TABLE_NAME, values, where, whereArgs);
			break;
		case WEATHER:
			count = db.update(WEATHER_TABLE_NAME, values, where, whereArgs);
			break;
		case SLIDES:
			count = db.update(SLIDES_TABLE_NAME, values, where, whereArgs);
			break;
		case LIVE_FOLDERS:
			count = db.update(LIVE_FOLDERS_TABLE_NAME, values, where, whereArgs);
			break;
		case LFC_APPS:
			count = db.update(LIVE_CONTENT_APPS_TABLE_NAME, values, where, whereArgs);
			break;
		case LFC_CONTACTS:
			count = db.update(LIVE_CONTENT_CONTACTS_TABLE_NAME, values, where, whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Sent after every matched update, including when no rows changed.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	static {
		// Runs once when the class loads, so the matcher and maps exist before any method uses
		// them. Only a bare table path matches; a path such as tiles/3 gets NO_MATCH, and the data
		// methods and getType reject it.
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI(AUTHORITY, SETTINGS_TABLE_NAME, SETTINGS);
		sUriMatcher.addURI(AUTHORITY, TILES_TABLE_NAME, TILES);
		sUriMatcher.addURI(AUTHORITY, STICKYS_TABLE_NAME, STICKYS);
		sUriMatcher.addURI(AUTHORITY, WEATHER_TABLE_NAME, WEATHER);
		sUriMatcher.addURI(AUTHORITY, SLIDES_TABLE_NAME, SLIDES);
		sUriMatcher.addURI(AUTHORITY, LIVE_FOLDERS_TABLE_NAME, LIVE_FOLDERS);
		sUriMatcher.addURI(AUTHORITY, LIVE_CONTENT_APPS_TABLE_NAME, LFC_APPS);
		sUriMatcher.addURI(AUTHORITY, LIVE_CONTENT_CONTACTS_TABLE_NAME, LFC_CONTACTS);

		// Each map is an identity mapping, so the column names callers use are the same as those
		// stored.
		settingsProjectionMap = new HashMap<String, String>();
		settingsProjectionMap.put("_ID", "_ID");
		settingsProjectionMap.put("TILES_COLOR", "TILES_COLOR");
		settingsProjectionMap.put("TILES_FONT_COLOR", "TILES_FONT_COLOR");
		settingsProjectionMap.put("TILES_NOTIFICATIONS", "TILES_NOTIFICATIONS");
		settingsProjectionMap.put("TILES_THEME", "TILES_THEME");
		settingsProjectionMap.put("APPS_FONT_COLOR", "APPS_FONT_COLOR");
		settingsProjectionMap.put("APPS_TRANSPARENCY", "APPS_TRANSPARENCY");
		settingsProjectionMap.put("BACKGROUND_TRANSPARENCY", "BACKGROUND_TRANSPARENCY");
		settingsProjectionMap.put("AUTO_ROTATION", "AUTO_ROTATION");
		settingsProjectionMap.put("WEATHER_SERVICE", "WEATHER_SERVICE");
		settingsProjectionMap.put("FONT_PATH", "FONT_PATH");

		tilesProjectionMap = new HashMap<String, String>();
		tilesProjectionMap.put("_ID", "_ID");
		tilesProjectionMap.put("TITLE", "TITLE");
		tilesProjectionMap.put("PKG", "PKG");
		tilesProjectionMap.put("TYPE", "TYPE");
		tilesProjectionMap.put("IPATH", "IPATH");
		tilesProjectionMap.put("IS_FTILE", "IS_FTILE");
		tilesProjectionMap.put("HAS_TITLE", "HAS_TITLE");
		tilesProjectionMap.put("WIDGET_ID", "WIDGET_ID");
		tilesProjectionMap.put("IS_DOUBLE", "IS_DOUBLE");
		tilesProjectionMap.put("TILE_ID", "TILE_ID");

		stickysProjectionMap = new HashMap<String, String>();
		stickysProjectionMap.put("_ID", "_ID");
		stickysProjectionMap.put("COLOR", "COLOR");
		stickysProjectionMap.put("TEXT", "TEXT");
		stickysProjectionMap.put("TILE_ID", "TILE_ID");

		weatherProjectionMap = new HashMap<String, String>();
		weatherProjectionMap.put("_ID", "_ID");
		weatherProjectionMap.put("CITY", "CITY");
		weatherProjectionMap.put("COUNTRY", "COUNTRY");
		weatherProjectionMap.put("TEMPERATURE", "TEMPERATURE");
		weatherProjectionMap.put("CONDITION", "CONDITION");
		weatherProjectionMap.put("DATE", "DATE");
		weatherProjectionMap.put("LOW0", "LOW0");
		weatherProjectionMap.put("LOW1", "LOW1");
		weatherProjectionMap.put("LOW2", "LOW2");
		weatherProjectionMap.put("LOW3", "LOW3");
		weatherProjectionMap.put("HIGH0", "HIGH0");
		weatherProjectionMap.put("HIGH1", "HIGH1");
		weatherProjectionMap.put("HIGH2", "HIGH2");
		weatherProjectionMap.put("HIGH3", "HIGH3");
		weatherProjectionMap.put("CONDITION0", "CONDITION0");
		weatherProjectionMap.put("CONDITION1", "CONDITION1");
		weatherProjectionMap.put("CONDITION2", "CONDITION2");
		weatherProjectionMap.put("CONDITION3", "CONDITION3");
		weatherProjectionMap.put("DAY0", "DAY0");
		weatherProjectionMap.put("DAY1", "DAY1");
		weatherProjectionMap.put("DAY2", "DAY2");
		weatherProjectionMap.put("DAY3", "DAY3");
		weatherProjectionMap.put("USE_CELSIUS", "USE_CELSIUS");
		weatherProjectionMap.put("TILE_ID", "TILE_ID");

		slidesProjectionMap = new HashMap<String, String>();
		slidesProjectionMap.put("_ID", "_ID");
		slidesProjectionMap.put("PATH", "PATH");
		slidesProjectionMap.put("CPATH", "CPATH");
		slidesProjectionMap.put("TILE_ID", "TILE_ID");
		
		foldersProjectionMap = new HashMap<String, String>();
		foldersProjectionMap.put("_ID", "_ID");
		foldersProjectionMap.put("TITLE", "TITLE");
		foldersProjectionMap.put("TYPE", "TYPE");
		foldersProjectionMap.put("ICON_ID", "ICON_ID");
		foldersProjectionMap.put("FOLDER_ID", "FOLDER_ID");
		foldersProjectionMap.put("TILE_ID", "TILE_ID");
		
		lfcAppsProjectionMap = new HashMap<String, String>();
		lfcAppsProjectionMap.put("_ID", "_ID");
		lfcAppsProjectionMap.put("TITLE", "TITLE");
		lfcAppsProjectionMap.put("ACTION", "ACTION");
		lfcAppsProjectionMap.put("FOLDER_ID", "FOLDER_ID");
		
		lfcContactsProjectionMap = new HashMap<String, String>();
		lfcContactsProjectionMap.put("_ID", "_ID");
		lfcContactsProjectionMap.put("NAME", "NAME");
		lfcContactsProjectionMap.put("PHONE", "PHONE");
		lfcContactsProjectionMap.put("EMAIL", "EMAIL");
		lfcContactsProjectionMap.put("ICON_PATH", "ICON_PATH");
		lfcContactsProjectionMap.put("FOLDER_ID", "FOLDER_ID");
		lfcContactsProjectionMap.put("TILE_ID", "TILE_ID");
	}
}
