/*
 * Robolectric tests of the settings dialog and of the counters drawn on tiles. Each test installs
 * Messaging and Phone and keeps the ActivityController, so later checks can read the same activity
 * through home.get(). openSettings clicks the settings menu item and returns the newest dialog.
 * pickColour drives the colour picker with raw touches at fixed positions. send, phoneState and
 * ringThenIdle each deliver a broadcast to the running launcher and then let its main looper run.
 */
package com.ellatra.wp7.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ellatra.wp7.launcher.WP7Classes.WP7ColorDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private ActivityController<WP7Launcher> home;
	private WP7Launcher a;

	@Before
	public void start() {
		Home.installApp("Messaging");
		Home.installApp("Phone");
		// This is the same setup and window focus as Home.start, but the controller is kept in a
		// field.
		home = Robolectric.buildActivity(WP7Launcher.class).setup().windowFocusChanged(true);
		a = home.get();
	}

	private Dialog openSettings() {
		shadowOf(a).clickMenuItem(R.id.menu_launcher_settings);
		Home.idle(10);
		// getLatestDialog returns the dialog shown most recently, which after this click and idle
		// is the settings dialog.
		return ShadowDialog.getLatestDialog();
	}

	private static int colorOf(View v) {
		// The cast fails unless the background is a plain ColorDrawable, so tile backgrounds must
		// stay solid colours for these checks.
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	/** Opens the tile colour picker, moves through the hues and the shades to those heights (as parts of the strips) and confirms. */
	private void pickColour(float hue, float shade) {
		openSettings().findViewById(R.id.sample_tile_color).performClick();
		Home.idle(10);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof WP7ColorDialog);
		View picker = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		// hue and shade are fractions of the picker height minus 60. For example, 0.5 on a picker
		// 460 pixels high touches y = (460 - 60) * 0.5 = 200.
		float strip = picker.getHeight() - 60;
		// The two moves differ in x (20, then 80), which is how the picker tells the hue strip
		// from the shade strip. No down event comes before them.
		Home.touch(picker, MotionEvent.ACTION_MOVE, new float[] { 20, hue * strip });
		Home.touch(picker, MotionEvent.ACTION_MOVE, new float[] { 80, shade * strip });
		// A down 20 pixels above the picker's bottom edge confirms the chosen colour.
		Home.touch(picker, MotionEvent.ACTION_DOWN, new float[] { 80, picker.getHeight() - 20 });
	}

	@Test
	public void aPickedColourIsSavedAndTheTilesAreDrawnInIt() {
		View phone = Home.pin(a, "Phone");
		// Before any pick the tile carries WP7Launcher.DEFAULT_TILE_COLOR, so the checks that
		// follow prove the colour changed.
		assertEquals(WP7Launcher.DEFAULT_TILE_COLOR, colorOf(phone.findViewById(R.id.main_tile_layout)));
		// Half way down the hue strip is cyan; half way down the shades is that hue itself.
		pickColour(0.5f, 0.5f);
		assertEquals(0xFF00FFFF, colorOf(phone.findViewById(R.id.main_tile_layout)));
		// A newly started launcher shows the same colour, so the pick was saved and not only
		// applied to the tiles on screen.
		assertEquals(0xFF00FFFF, colorOf(Home.tile(Home.start(), "Phone").findViewById(R.id.main_tile_layout)));
		// The bottom of the shades is the opaque black drawn there.
		pickColour(0.5f, 1);
		// The tile that is already drawn takes the new colour without a restart.
		assertEquals(0xFF000000, colorOf(phone.findViewById(R.id.main_tile_layout)));
	}

	@Test
	public void aSwipeTurnsThePageAndItsHeaderTogetherWithoutClickingTheRowUnderIt() {
		Dialog settings = openSettings();
		View root = settings.getWindow().getDecorView();
		View notifications = settings.findViewById(R.id.sample_tile_notif);
		float[] at = Home.center(notifications);
		Home.touch(root, MotionEvent.ACTION_DOWN, at);
		// A down and an up 100 pixels to the left, with no move between them, count as a swipe.
		// The label below still reads off, which shows the row under the finger got no click.
		Home.touch(root, MotionEvent.ACTION_UP, new float[] { at[0] - 100, at[1] });
		// Child 1 is the second page of the flipper.
		assertEquals(1, ((ViewFlipper) settings.findViewById(R.id.vfSettings)).getDisplayedChild());
		ViewGroup headers = (ViewGroup) settings.findViewById(R.id.vf1_content);
		assertEquals("services", ((TextView) headers.getChildAt(0)).getText().toString());
		// After the turn the first header reads services and is drawn in opaque white, and the
		// tiles header now sits at index 2.
		assertEquals(0xFFFFFFFF, ((TextView) headers.getChildAt(0)).getCurrentTextColor());
		assertEquals("tiles", ((TextView) headers.getChildAt(2)).getText().toString());
		assertEquals("tile notifications: off", ((TextView) notifications).getText().toString());
	}

	@Test
	public void aChosenFontIsSavedAndTheLauncherTextTakesIt() {
		Home.pin(a, "Phone");
		openSettings().findViewById(R.id.sample_general_change_font).performClick();
		AlertDialog fonts = (AlertDialog) ShadowDialog.getLatestDialog();
		int i = 0;
		// The loop has no upper bound, so it ends only when an entry equals the font file name.
		while (!fonts.getListView().getItemAtPosition(i).equals("DejaVuSans.ttf"))
			i++;
		shadowOf(fonts).clickOnItem(i);
		Home.idle(10);
		// The tile is read through home.get(), the same open activity, so the font applies without
		// a restart.
		TextView title = (TextView) Home.tile(home.get(), "Phone").findViewById(R.id.tile_text);
		// Robolectric's shadow typeface records the family it was created from, which here is the
		// font file name.
		assertEquals("DejaVuSans.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
	}

	private void send(Intent broadcast) {
		a.sendBroadcast(broadcast);
		Home.idle(10);
	}

	private void phoneState(String state) {
		// The broadcast carries only the state extra and no incoming number.
		send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
	}

	private void ringThenIdle() {
		phoneState(TelephonyManager.EXTRA_STATE_RINGING);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE);
	}

	@Test
	public void receivedTextsAndMissedCallsAreCountedOnTheirTilesWhileNotificationsAreOn() {
		View messaging = Home.pin(a, "Messaging");
		View phone = Home.pin(a, "Phone");
		// The PDU is built from a fixed hex string. Its first byte, 0x07, has the top bit clear,
		// so BigInteger.toByteArray adds no leading sign byte.
		byte[] pdu = new java.math.BigInteger("07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07", 16).toByteArray();
		// The raw SMS_RECEIVED action carries the PDU array under the pdus extra.
		send(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu }));
		TextView count = (TextView) messaging.findViewById(R.id.notif_text);
		assertEquals(View.VISIBLE, count.getVisibility());
		assertEquals("1", count.getText().toString());

		ringThenIdle();
		// Before the setting is clicked, a ring followed by idle leaves the phone tile with no
		// count.
		assertEquals(View.GONE, phone.findViewById(R.id.notif_text).getVisibility());
		openSettings().findViewById(R.id.sample_tile_notif).performClick();
		SharedPreferences prefs = a.getSharedPreferences(WP7LauncherWeatherBroadcast.PREFS_NAME, 0);
		// One click turns the setting on. It is read from the same preferences file that the
		// weather service uses.
		assertTrue(prefs.getBoolean("useNotifications", false));
		ringThenIdle();
		// Ringing followed by idle now counts as one missed call.
		assertEquals("1", ((TextView) phone.findViewById(R.id.notif_text)).getText().toString());
		// A further idle, with no call between, is no second missed call.
		phoneState(TelephonyManager.EXTRA_STATE_IDLE);
		assertEquals("1", ((TextView) phone.findViewById(R.id.notif_text)).getText().toString());

		messaging.performClick();
		// Opening Messaging from its tile, after its 2000 ms of animation, clears that tile's
		// count.
		Home.idle(2000);
		assertEquals(View.GONE, count.getVisibility());
	}
}
