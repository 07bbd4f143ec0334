package com.ellatra.wp7.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WP7LauncherProviderTest {
	private final ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();

	private static Uri table(String name) {
		return Uri.parse("content://" + WP7LauncherProvider.AUTHORITY + "/" + name);
	}

	/**
	 * Queries with the given where clause and arguments, returns the row count and closes the
	 * cursor.
	 */
	private int count(Uri uri, String where, String... args) {
		Cursor c = cr.query(uri, null, where, args, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void insertQueryUpdateDeleteOnEveryTable() {
		String[][] tables = { { "settings", "FONT_PATH" }, { "tiles", "TITLE" }, { "stickys", "TEXT" },
				{ "weather", "CITY" }, { "slides", "PATH" }, { "folders", "TITLE" }, { "lfc_apps", "TITLE" },
				{ "lfc_contacts", "NAME" } };
		for (String[] t : tables) {
			Uri uri = table(t[0]);
			ContentValues cv = new ContentValues();
			cv.put(t[1], "first");
			Uri row = cr.insert(uri, cv);
			// path() replaces the whole path, so this check holds only if the returned URI is the
			// table URI with one extra segment after it.
			assertEquals(uri, row.buildUpon().path("/" + t[0]).build());
			// That last segment parses as a row id greater than 0.
			assertTrue(ContentUris.parseId(row) > 0);

			cv.put(t[1], "second");
			// Exactly one row matches first, because each table is emptied again before the loop
			// moves to the next table.
			assertEquals(1, cr.update(uri, cv, t[1] + "=?", new String[] { "first" }));
			// The table name is the assertion message, so a failure names its table.
			assertEquals(t[0], 1, count(uri, t[1] + "=?", "second"));

			assertEquals(1, cr.delete(uri, t[1] + "=?", new String[] { "second" }));
			// A null where clause counts every row, so this proves the table is empty again.
			assertEquals(0, count(uri, null));
		}
	}

	@Test
	public void unknownTablesAndRowUrisAreRefused() {
		final Uri unknown = table("nothing");
		final ContentValues cv = new ContentValues();
		cv.put("TITLE", "x");
		// A real row URI, ending in an id, for the row-URI checks below.
		final Uri row = cr.insert(table("tiles"), cv);
		assertThrows(IllegalArgumentException.class, () -> cr.query(unknown, null, null, null, null));
		assertThrows(IllegalArgumentException.class, () -> cr.insert(unknown, cv));
		// A row URI is refused for query, update and delete alike.
		assertThrows(IllegalArgumentException.class, () -> cr.query(row, null, null, null, null));
		assertThrows(IllegalArgumentException.class, () -> cr.update(row, cv, null, null));
		assertThrows(IllegalArgumentException.class, () -> cr.delete(row, null, null));
		// The refused calls changed nothing: the tiles table still holds its one inserted row.
		assertEquals(1, count(table("tiles"), null));
	}
}
