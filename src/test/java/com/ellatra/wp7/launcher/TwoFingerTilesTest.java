/*
 * Robolectric tests of what two fingers on one tile open: the text dialog for the Messaging tile
 * and the picture viewer for a SlideShow tile. Each test pins a tile, and Home.twoFingers then
 * puts both fingers on that same tile. The newest dialog is checked by its type. The slide-show
 * test also walks the picture browser to a PNG in a temporary folder, counts rows of the slides
 * table through the content resolver, and drags the tile past the left edge to delete it.
 */
package com.ellatra.wp7.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TwoFingerTilesTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static void send(Dialog sms, String number, String message) {
		((EditText) sms.findViewById(R.id.wp7_launcher_sms_number)).setText(number);
		((EditText) sms.findViewById(R.id.wp7_launcher_sms_message)).setText(message);
		// Both fields are overwritten before each click, so text from an earlier call does not
		// carry over.
		sms.findViewById(R.id.wp7_launcher_sms_send).performClick();
	}

	@Test
	public void twoFingersOnTheMessagingTileWriteATextThatIsSentOnlyWithANumberAndAMessage() {
		Home.installApp("Messaging");
		WP7Launcher a = Home.start();
		View messaging = Home.pin(a, "Messaging");
		Home.twoFingers(a.getWindow().getDecorView(), messaging, messaging);
		Dialog sms = ShadowDialog.getLatestDialog();
		assertTrue(sms instanceof WP7LauncherSMS);

		send(sms, "", "Hello");
		send(sms, "5550100", "");
		// Neither a blank number nor a blank message reaches SmsManager.
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		// After a refused send the dialog stays open for another try.
		assertTrue(sms.isShowing());

		send(sms, "5550100", "Hello");
		// The shadow SmsManager keeps the parameters of the last text it was asked to send.
		assertEquals("5550100", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("Hello", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		// A send that goes through closes the dialog.
		assertFalse(sms.isShowing());
	}

	/** Walks the picture browser from the root down to the file, as a user taps each name. */
	private static void browseTo(Dialog browser, String path) {
		ListView list = (ListView) browser.findViewById(R.id.wp7_picturebrowser_browser);
		// substring(1) drops the leading slash, so split gives the names in order from the root.
		// For example, /tmp/x/beach.png gives tmp, x, beach.png.
		for (String name : path.substring(1).split("/")) {
			int i = 0;
			// Each row's view is built from the adapter to read its text. The loop ends only when
			// a name matches.
			while (!((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.wp7_picturebrowser_item_text)).getText().toString().equals(name))
				i++;
			list.performItemClick(null, i, i);
		}
	}

	private static int slideRows() {
		// Counts every row of the slides table, with no filter.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(WP7Launcher.SLIDES_URI, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	private static String shownPath(ImageView image) {
		// The shadow bitmap remembers the file path it was decoded from, which identifies the
		// picture shown.
		return shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromPath();
	}

	@Test
	public void aSlideShowTileShowsTheChosenPictureWhichTwoFingersOpenAndDroppingItOffDeletesItsRow() throws Exception {
		File picture = folder.newFile("beach.png");
		ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", picture);
		WP7Launcher a = Home.start();
		Home.longPressApp(a, "SlideShow");
		// Up on the root listing leaves it as it is.
		ShadowDialog.getLatestDialog().findViewById(R.id.wp7_picturebrowser_up).performClick();
		// Picking the file finishes the pin without any Done button.
		browseTo(ShadowDialog.getLatestDialog(), picture.getPath());
		Home.idle(10);
		View slideShow = Home.tile(a, "SlideShow");
		assertEquals(picture.getPath(), shownPath((ImageView) slideShow.findViewById(R.id.slide_image1)));
		// The one chosen picture gives one slides row.
		assertEquals(1, slideRows());

		Home.twoFingers(a.getWindow().getDecorView(), slideShow, slideShow);
		Dialog pictures = ShadowDialog.getLatestDialog();
		assertTrue(pictures instanceof WP7LauncherPictures);
		// The picture dialog's first content child is the image showing the chosen file.
		assertEquals(picture.getPath(), shownPath((ImageView) ((ViewGroup) pictures.findViewById(android.R.id.content)).getChildAt(0)));
		pictures.dismiss();

		// A new launcher reloads the tile and its picture before the drag.
		a = Home.start();
		slideShow = Home.tile(a, "SlideShow");
		assertEquals(picture.getPath(), shownPath((ImageView) slideShow.findViewById(R.id.slide_image1)));
		// Dragging by minus the tile's width puts its centre past the left edge. For example, a
		// tile at left 0 and 160 pixels wide has its centre moved from 80 to -80.
		Home.drag(a, slideShow, -slideShow.getWidth(), 0);
		assertEquals(0, Home.tiles(a).getChildCount());
		// Deleting the tile also deletes its slides row.
		assertEquals(0, slideRows());
	}
}
