/*
 * Robolectric tests of the home page tiles: loading saved rows, pinning, starting apps, reordering
 * by drag, deleting by a drag past the left edge, and the two-finger field preview. Every test
 * first installs Mail, Maps and Music. saveTile writes rows straight through TILES_URI before a
 * start. savedTitles reads the stored rows back in _ID order, while tileTitles reads the live
 * cTree of WP7LauncherTiles, so tests can compare what is stored with what is shown.
 */
package com.ellatra.wp7.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ellatra.wp7.launcher.Utils.ApplicationInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WP7LauncherTest {

	@Before
	public void installApps() {
		Home.installApp("Mail");
		Home.installApp("Maps");
		Home.installApp("Music");
	}

	private static List<String> savedTitles() {
		List<String> titles = new ArrayList<String>();
		// Rows are sorted by _ID, so the titles come back in the stored order that the reorder
		// tests check.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(WP7Launcher.TILES_URI, null, null, null, "_ID");
		while (c.moveToNext())
			titles.add(c.getString(c.getColumnIndex("TITLE")));
		c.close();
		return titles;
	}

	private static List<String> tileTitles(WP7Launcher a) {
		List<String> titles = new ArrayList<String>();
		for (ApplicationInfo app : Home.tiles(a).cTree)
			titles.add(app.title.toString());
		return titles;
	}

	/**
	 * PKG follows the same rule as Home.installApp, com.example. plus the lower-case title, so a
	 * row for an installed app names that app's package.
	 */
	private static void saveTile(String id, String title, int isDouble, int hasTitle) {
		ContentValues cv = new ContentValues();
		cv.put("TILE_ID", id);
		cv.put("TITLE", title);
		cv.put("TYPE", "normal");
		cv.put("PKG", "com.example." + title.toLowerCase());
		cv.put("IPATH", "");
		cv.put("IS_FTILE", 0);
		cv.put("HAS_TITLE", hasTitle);
		cv.put("WIDGET_ID", -1);
		cv.put("IS_DOUBLE", isDouble);
		RuntimeEnvironment.getApplication().getContentResolver().insert(WP7Launcher.TILES_URI, cv);
	}

	@Test
	public void savedTilesComeBackInOrderAndTheTileOfAGoneAppIsDropped() {
		saveTile("t-maps", "Maps", 1, 0);
		// No app named Gone is installed, so this row is the one dropped at start.
		saveTile("t-gone", "Gone", 0, 1);
		saveTile("t-mail", "Mail", 0, 1);
		WP7Launcher a = Home.start();
		WP7LauncherTiles tiles = Home.tiles(a);
		assertEquals(Arrays.asList("Maps", "Mail"), tileTitles(a));
		View maps = tiles.findViewWithTag("t-maps");
		View mail = tiles.findViewWithTag("t-mail");
		// With IS_DOUBLE = 1, Maps is twice as wide as Mail, and Mail's left edge meets Maps's
		// right edge in the same row.
		assertEquals(2 * mail.getWidth(), maps.getWidth());
		assertEquals(maps.getRight(), mail.getLeft());
		// HAS_TITLE = 0 hides the title text.
		assertEquals(View.GONE, maps.findViewById(R.id.tile_text).getVisibility());
		assertEquals("Mail", ((TextView) mail.findViewById(R.id.tile_text)).getText().toString());
		// The Gone row is removed from storage, not only left off the screen.
		assertEquals(Arrays.asList("Maps", "Mail"), savedTitles());
	}

	@Test
	public void appsStartFromTheAppsPageAndFromATileWhoseOthersTurnAwayThenComeBackHome() {
		// Unlike Home.start, this setup gives the window no focus.
		ActivityController<WP7Launcher> home = Robolectric.buildActivity(WP7Launcher.class).setup();
		WP7Launcher a = home.get();
		Home.tapApp(a, "Music", false);
		assertEquals("com.example.music.Main", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		View mail = Home.pin(a, "Mail");
		View maps = Home.pin(a, "Maps");
		maps.performClick();
		// A tap does not start the app at once, so no activity is started yet.
		assertNull(shadowOf(a).getNextStartedActivity());
		// After 2000 ms the other tile is invisible and the intent for Maps has been sent.
		Home.idle(2000);
		assertEquals(View.INVISIBLE, mail.getVisibility());
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals("com.example.maps.Main", started.getComponent().getClassName());

		// Going through pause, stop, restart, start and resume, as on a return from the app, makes
		// the other tiles visible again.
		home.pause().stop().restart().start().resume();
		assertEquals(View.VISIBLE, mail.getVisibility());
	}

	@Test
	public void pinningAnAppAddsItsTileAndSavesIt() {
		WP7Launcher a = Home.start();
		Home.longPressApp(a, "Music");
		((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.wp7_launcher_custom_tile_isDouble)).setChecked(true);
		ShadowDialog.getLatestDialog().findViewById(R.id.wp7_launcher_custom_tile_Done).performClick();
		View music = Home.tile(a, "Music");
		assertNotNull(music);
		// Checking the double box makes the new tile half as wide as the whole tile area.
		assertEquals(Home.tiles(a).getWidth() / 2, music.getLayoutParams().width);
		assertEquals(Arrays.asList("Music"), savedTitles());
	}

	@Test
	public void aTileDroppedOnAnotherSwapsWithItAndTheOrderSurvivesARestart() {
		WP7Launcher a = Home.start();
		View mail = Home.pin(a, "Mail");
		View maps = Home.pin(a, "Maps");
		Home.pin(a, "Music");
		// dx is the gap between the two tiles' left edges, so Mail's centre is dropped over Maps
		// and the two tiles swap.
		Home.drag(a, mail, maps.getLeft() - mail.getLeft(), 0);
		assertEquals(Arrays.asList("Maps", "Mail", "Music"), savedTitles());
		// A newly started launcher lays out the swapped order it reads from storage.
		assertEquals(Arrays.asList("Maps", "Mail", "Music"), tileTitles(Home.start()));
	}

	@Test
	public void aTileDroppedOnADoubleThatWrappedToTheNextRowGoesBeforeIt() {
		Home.installApp("Notes");
		saveTile("t-mail", "Mail", 0, 1);
		saveTile("t-maps", "Maps", 0, 1);
		saveTile("t-music", "Music", 0, 1);
		saveTile("t-notes", "Notes", 1, 1);
		WP7Launcher a = Home.start();
		View mail = Home.tiles(a).findViewWithTag("t-mail");
		View notes = Home.tiles(a).findViewWithTag("t-notes");
		// Notes, a double, starts at left 0 because it wrapped to a new row after the three single
		// tiles.
		assertEquals(0, notes.getLeft());
		int cell = mail.getWidth();
		// Mail's centre moves to 7/4 of a cell right of Notes's left edge and 3/4 of a cell below
		// its top. For example, with cell = 100 and Notes at (0, top), it lands at (175, top +
		// 75), inside the double tile.
		Home.drag(a, mail, notes.getLeft() + cell * 5 / 4 - mail.getLeft(), notes.getTop() + cell / 4 - mail.getTop());
		// Mail is placed before Notes instead of swapping with it.
		assertEquals(Arrays.asList("Maps", "Music", "Mail", "Notes"), savedTitles());
	}

	@Test
	public void aTileDroppedPastTheLeftEdgeIsDeletedWithItsRow() {
		WP7Launcher a = Home.start();
		View mail = Home.pin(a, "Mail");
		Home.pin(a, "Maps");
		// Dragging by minus its width puts Mail's centre past the left edge.
		Home.drag(a, mail, -mail.getWidth(), 0);
		assertEquals(Arrays.asList("Maps"), tileTitles(a));
		// The view is removed from the tile area, not only hidden.
		assertEquals(1, Home.tiles(a).getChildCount());
		assertEquals(Arrays.asList("Maps"), savedTitles());
	}

	@Test
	public void twoFingersOnTwoTilesOpenTheFieldPreviewWhosePanelFiltersTheHomePage() {
		WP7Launcher a = Home.start();
		View mail = Home.pin(a, "Mail");
		View maps = Home.pin(a, "Maps");
		Home.twoFingers(a.getWindow().getDecorView(), mail, maps);
		assertTrue(ShadowDialog.getLatestDialog() instanceof WP7LauncherFieldPreview);
		View preview = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// x is 10 pixels in from the preview's right edge.
		float x = preview.getWidth() - 10;
		// A swipe to the left beside the middle preview shows the contacts panel; a second finger picks it.
		Home.touch(preview, MotionEvent.ACTION_DOWN, new float[] { x, 200 });
		// A move 60 pixels to the left between the down and the up is the swipe.
		Home.touch(preview, MotionEvent.ACTION_UP, new float[] { x - 60, 200 });
		Home.touch(preview, MotionEvent.ACTION_DOWN, new float[] { x, 200 });
		// A second pointer, at index 1, goes down 100 pixels below the first while the first stays
		// down.
		Home.touch(preview, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[] { x, 200 }, new float[] { x, 300 });
		Home.touch(preview, MotionEvent.ACTION_UP, new float[] { x, 200 });
		WP7LauncherTiles tiles = Home.tiles(a);
		// The home page switches to SORT_BY_TYPE_CONTACTS, and the app tiles Mail and Maps are
		// hidden.
		assertEquals(tiles.SORT_BY_TYPE_CONTACTS, tiles.getLayoutType());
		assertEquals(View.INVISIBLE, mail.getVisibility());
		assertEquals(View.INVISIBLE, maps.getVisibility());
	}
}
