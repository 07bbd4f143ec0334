package com.ellatra.wp7.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.ellatra.wp7.launcher.Utils.ApplicationInfo;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What a user does on the launcher, for the tests: install apps, pin them, touch the screen. */
final class Home {
	private Home() {
	}

	static void installApp(String label) {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// The package comes from the label: "Maps" gives com.example.maps, with activity
		// com.example.maps.Main.
		String pkg = "com.example." + label.toLowerCase();
		ComponentName cn = new ComponentName(pkg, pkg + ".Main");
		shadowOf(pm).addActivityIfNotPresent(cn).nonLocalizedLabel = label;
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// Without the launcher filter the apps page doesn't list it. Apps are read only when the
		// launcher is created, so install before start.
		shadowOf(pm).addIntentFilterForActivity(cn, launcher);
	}

	/** Starts the launcher as the device shows it: visible, with the window focus. */
	static WP7Launcher start() {
		return Robolectric.buildActivity(WP7Launcher.class).setup().windowFocusChanged(true).get();
	}

	static void idle(long ms) {
		// Runs the main-thread work due within that many milliseconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static WP7LauncherTiles tiles(WP7Launcher a) {
		return (WP7LauncherTiles) a.findViewById(R.id.WP7LauncherTiles);
	}

	/** Taps (or long-presses) the entry of the apps page with that label. */
	static void tapApp(WP7Launcher a, String label, boolean longPress) {
		ListView list = (ListView) a.findViewById(R.id.all_apps);
		int i = 0;
		// The label must be on the list.
		while (!((ApplicationInfo) list.getItemAtPosition(i)).title.toString().equals(label))
			i++;
		if (longPress)
			list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
		else
			list.performItemClick(null, i, i);
		idle(10);
	}

	static void longPressApp(WP7Launcher a, String label) {
		tapApp(a, label, true);
	}

	/** Pins an app from the apps page as it is offered: Done in the custom tile dialog. */
	static View pin(WP7Launcher a, String label) {
		longPressApp(a, label);
		// The custom tile dialog is the latest dialog shown.
		ShadowDialog.getLatestDialog().findViewById(R.id.wp7_launcher_custom_tile_Done).performClick();
		idle(10);
		return tile(a, label);
	}

	static View tile(WP7Launcher a, String title) {
		WP7LauncherTiles t = tiles(a);
		// The first tile with that title; tile views are tagged with their ids.
		for (ApplicationInfo app : t.cTree) {
			if (app.title.toString().equals(title))
				return t.findViewWithTag(app.id);
		}
		return null;
	}

	static void touch(View root, int action, float[]... fingers) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers.length];
		for (int i = 0; i < fingers.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = fingers[i][0];
			coords[i].y = fingers[i][1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		long now = SystemClock.uptimeMillis();
		// All fingers go in one event with ids from 0, down and event time alike.
		MotionEvent e = MotionEvent.obtain(now, now, action, fingers.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		root.dispatchTouchEvent(e);
		e.recycle();
	}

	static float[] center(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Window coordinates, as the decor view takes them.
		return new float[] { at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f };
	}

	/** Long-presses a tile, moves it by (dx, dy) and lets it go. */
	static void drag(WP7Launcher a, View tile, float dx, float dy) {
		View root = a.getWindow().getDecorView();
		float[] from = center(tile);
		touch(root, MotionEvent.ACTION_DOWN, from);
		// Held longer than the platform's long-press timeout, so the press turns into a drag.
		idle(700);
		// Moves halfway first, then the rest.
		touch(root, MotionEvent.ACTION_MOVE, new float[] { from[0] + dx / 2, from[1] + dy / 2 });
		touch(root, MotionEvent.ACTION_MOVE, new float[] { from[0] + dx, from[1] + dy });
		touch(root, MotionEvent.ACTION_UP, new float[] { from[0] + dx, from[1] + dy });
		idle(10);
	}

	/** Puts one finger on each view, then lifts both. */
	static void twoFingers(View root, View first, View second) {
		float[] p1 = center(first);
		float[] p2 = center(second);
		int shift = MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(root, MotionEvent.ACTION_DOWN, p1);
		// The second finger's index goes into the action's upper bits: ACTION_POINTER_DOWN 5 with
		// index 1 shifted by 8 is 261.
		touch(root, MotionEvent.ACTION_POINTER_DOWN | (1 << shift), p1, p2);
		touch(root, MotionEvent.ACTION_POINTER_UP | (1 << shift), p1, p2);
		// The finger left behind moves a little before it lifts.
		touch(root, MotionEvent.ACTION_MOVE, p1);
		touch(root, MotionEvent.ACTION_UP, p1);
		idle(10);
	}

	/** Pins the Weather entry of the apps page for that city. */
	static void pinWeather(WP7Launcher a, String city) {
		longPressApp(a, "Weather");
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) ((ViewGroup) ask.findViewById(android.R.id.custom)).getChildAt(0)).setText(city);
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
	}

	/** Runs the weather service once, as the launcher starts it, until it stops itself. */
	static void refreshWeather() throws InterruptedException {
		WP7LauncherWeatherBroadcast service = Robolectric.buildService(WP7LauncherWeatherBroadcast.class).create().get();
		// Waits up to 200 times 50 ms, that is 10 seconds, for the service to stop itself.
		for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++)
			Thread.sleep(50);
		// Fails if the service is still running by then.
		assertTrue(shadowOf(service).isStoppedBySelf());
		idle(10);
	}

	/** Pins the Contact entry of the apps page; the contacts app answers with that contact. */
	static View pinContact(WP7Launcher a, long id, String name) {
		longPressApp(a, "Contact");
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
		// Answers as the contacts app would, with the contact's URI as the result's data.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id)));
		idle(10);
		return tile(a, name);
	}
}
