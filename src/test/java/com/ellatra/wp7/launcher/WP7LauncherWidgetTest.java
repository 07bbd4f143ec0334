/*
 * Drives the launcher's widget flow under Robolectric: the Add widget menu item, the pick
 * activity's result, the tile that hosts the widget with its saved WIDGET_ID, and deletion by
 * dragging. WidgetService replaces AppWidgetHost.deleteAppWidgetId so each test can check which
 * ids the launcher gives back. start() resets that record and installs one clock provider before
 * every test.
 */
package com.ellatra.wp7.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetHost;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WP7LauncherWidgetTest.WidgetService.class)
public class WP7LauncherWidgetTest {

	/** The device's widget service: records the ids that the launcher frees. */
	@Implements(AppWidgetHost.class)
	public static class WidgetService extends ShadowAppWidgetHost {
		/**
		 * Static, so it outlives each test instance; start() clears it before every test so the
		 * List.of checks see only that test's frees.
		 */
		static final List<Integer> freed = new ArrayList<Integer>();

		/**
		 * Replaces the host's own delete, so the id is only recorded.
		 */
		@Implementation
		protected void deleteAppWidgetId(int appWidgetId) {
			freed.add(appWidgetId);
		}
	}

	private WP7Launcher a;

	@Before
	public void start() {
		WidgetService.freed.clear();
		// The provider's label, Clock, is the title the tests later use to find the tile and its
		// saved row.
		AppWidgetProviderInfo clock = new AppWidgetProviderInfo();
		clock.provider = new ComponentName("com.example.clock", "com.example.clock.ClockWidget");
		clock.label = "Clock";
		shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).addInstalledProvider(clock);
		Home.installApp("Mail");
		a = Home.start();
	}

	/** Add widget from the menu; the picker answers with resultCode, having bound the id to the clock. */
	private void addWidget(int id, int resultCode) {
		((WidgetService) shadowOf(Home.tiles(a).mAppWidgetHost)).setAppWidgetIdToAllocate(id);
		// The launcher must answer the menu item with a pick activity for result whose extra
		// carries the id set to be allocated above.
		shadowOf(a).clickMenuItem(R.id.menu_add_widget);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.getAction());
		assertEquals(id, pick.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		// The id is bound to the clock before the result arrives, so the launcher can look the
		// provider up when it handles the result.
		shadowOf(AppWidgetManager.getInstance(a)).bindAppWidgetId(id, new ComponentName("com.example.clock", "com.example.clock.ClockWidget"));
		shadowOf(a).receiveResult(pick, resultCode, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		Home.idle(10);
	}

	private static int savedWidgetId(String title) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(WP7Launcher.TILES_URI, null, "TITLE=?", new String[] { title }, null);
		// No matching row gives -1, which the drag test reads as the tile's row having been
		// removed.
		int id = c.moveToFirst() ? c.getInt(c.getColumnIndex("WIDGET_ID")) : -1;
		c.close();
		return id;
	}

	@Test
	public void aPickedWidgetIsHostedInATileThatIsSavedWithItsIdAndComesBack() {
		addWidget(7, Activity.RESULT_OK);
		View widget = ((ViewGroup) Home.tile(a, "Clock")).getChildAt(0);
		assertTrue(widget instanceof WP7LauncherWidget);
		// The widget's grandparent is the tiles container, so the widget sits inside a tile that
		// is a direct child of it.
		assertEquals(Home.tiles(a), widget.getParent().getParent());
		assertEquals(7, savedWidgetId("Clock"));

		// A second launcher reads its tiles back, so the widget must return with the saved id 7.
		WP7Launcher again = Home.start();
		View back = ((ViewGroup) Home.tile(again, "Clock")).getChildAt(0);
		assertEquals(7, ((WP7LauncherWidget) back).getAppWidgetId());
		// A widget tile has no launch intent; read back, it is still the same tile.
		assertEquals(Home.tiles(a).cTree.get(0), Home.tiles(again).cTree.get(0));
	}

	@Test
	public void aCancelledPickFreesTheId() {
		// Cancelling must leave no tile and hand id 8 to deleteAppWidgetId exactly once.
		addWidget(8, Activity.RESULT_CANCELED);
		assertEquals(0, Home.tiles(a).getChildCount());
		assertEquals(List.of(8), WidgetService.freed);
	}

	@Test
	public void aWidgetLongPressedAndDroppedPastTheLeftEdgeIsDeletedAndItsIdFreed() {
		// Mail is pinned first so that a count of 1 after the drop shows only the widget tile
		// went.
		Home.pin(a, "Mail");
		addWidget(9, Activity.RESULT_OK);
		View tile = Home.tile(a, "Clock");
		// Dragging by minus the tile's right edge moves that edge to x = 0; a tile whose right is
		// 300 moves by -300, wholly past the left edge.
		Home.drag(a, tile, -tile.getRight(), 0);
		assertEquals(1, Home.tiles(a).getChildCount());
		assertEquals(-1, savedWidgetId("Clock"));
		assertEquals(List.of(9), WidgetService.freed);
	}
}
