/*
 * Robolectric tests for pinning a contact as a tile. Each test registers a contacts provider under
 * the contacts authority and starts the launcher. Home.pinContact then answers the launcher's pick
 * intent with that contact's row URI. The first test checks the tile's name and photo, the dial
 * and sms intents its buttons start, and that a newly started launcher shows the same tile. The
 * second test checks that a contact with no phone gets a tile whose buttons start nothing.
 */
package com.ellatra.wp7.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import contacts.ContactsStub;

@RunWith(RobolectricTestRunner.class)
public class ContactTileTest {
	private ContactsStub contacts;
	private WP7Launcher a;

	@Before
	public void start() {
		// The provider is registered before the launcher starts, so the launcher's queries under
		// ContactsContract.AUTHORITY reach it.
		contacts = Robolectric.setupContentProvider(ContactsStub.class, ContactsContract.AUTHORITY);
		a = Home.start();
	}

	@Test
	public void aPickedContactMakesATileWithItsPhotoAndNameThatCallsAndTextsItsFirstPhone() throws Exception {
		ByteArrayOutputStream photo = new ByteArrayOutputStream();
		// The photo is an 8 by 6 PNG, and its width of 8 is checked on the tile image below, so
		// the tile must show this bitmap.
		ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", photo);
		long ada = contacts.addContact("Ada Lovelace", photo.toByteArray(), "5550101", "ada@example.com");
		View tile = Home.pinContact(a, ada, "Ada Lovelace");
		assertEquals("Ada Lovelace", ((TextView) tile.findViewById(R.id.tile_text)).getText().toString());
		assertEquals(8, ((BitmapDrawable) ((ImageView) tile.findViewById(R.id.tile_image)).getDrawable()).getBitmap().getWidth());

		tile.findViewById(R.id.ct_call).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		// The action is ACTION_DIAL, not a direct call, so the call button opens the dialer with
		// tel:5550101 filled in.
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:5550101", call.getDataString());
		tile.findViewById(R.id.ct_sms).performClick();
		assertEquals("smsto:5550101", shadowOf(a).getNextStartedActivity().getDataString());

		// A second launcher started in the same test can only show this tile if the pin was saved.
		tile = Home.tile(Home.start(), "Ada Lovelace");
		assertEquals("Ada Lovelace", ((TextView) tile.findViewById(R.id.tile_text)).getText().toString());
	}

	@Test
	public void aContactWithNoPhoneGetsATileWhoseButtonsDoNothing() {
		View tile = Home.pinContact(a, contacts.addContact("Bob", null, null, null), "Bob");
		assertEquals("Bob", ((TextView) tile.findViewById(R.id.tile_text)).getText().toString());
		tile.findViewById(R.id.ct_call).performClick();
		tile.findViewById(R.id.ct_sms).performClick();
		// pinContact already took the pick intent off the queue, so null here means neither button
		// started an activity.
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
