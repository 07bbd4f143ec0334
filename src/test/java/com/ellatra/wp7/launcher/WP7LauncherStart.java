package com.ellatra.wp7.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import contacts.ContactsStub;
import weather.WeatherServer;

/**
 * Starts the launcher in its host, Robolectric, with a few apps installed, the stand-in weather
 * server on this machine and the stand-in contacts provider holding a few contacts, pins some apps,
 * a weather tile and a contact, and saves screenshots of the home page and of the apps page as target/home.png and target/apps.png.
 * Not part of the test run: mvn -B test -Dtest=WP7LauncherStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class WP7LauncherStart {

	@Test
	public void start() throws Exception {
		// The cities file path is relative to the working directory, so this must run from the
		// project root.
		WeatherServer weather = new WeatherServer(new File("stubs/weather/cities.txt"));
		// commit() writes at once, so the launcher reads the weather URL and switch when it
		// starts.
		RuntimeEnvironment.getApplication().getSharedPreferences(WP7LauncherWeatherBroadcast.PREFS_NAME, 0).edit()
				.putString("weatherUrl", weather.queryBase()).putBoolean("useWeather", true).commit();
		// Registered under the contacts authority so that the launcher's contact queries reach
		// these rows.
		ContactsStub contacts = Robolectric.setupContentProvider(ContactsStub.class, ContactsContract.AUTHORITY);
		// The returned contact id is what the contact tile is pinned with.
		long ada = contacts.addContact("Ada Lovelace", null, "5550101", "ada@example.com");
		contacts.addContact("Alan Turing", null, "5550102", null);
		contacts.addContact("Grace Hopper", null, null, "grace@example.com");
		for (String app : new String[] { "Camera", "Mail", "Maps", "Messaging", "Music", "Phone" })
			Home.installApp(app);
		WP7Launcher a = Home.start();
		for (String app : new String[] { "Mail", "Phone", "Messaging", "Music" })
			Home.pin(a, app);
		Home.pinWeather(a, "Paris");
		// Refreshed before the shot so that the weather tile is drawn with data.
		Home.refreshWeather();
		Home.pinContact(a, ada, "Ada Lovelace");
		screenshot(a, "target/home.png");

		View root = a.getWindow().getDecorView();
		// A right-to-left swipe along the bottom, in 40 px steps. A 360 px wide root moves through
		// x = 320, 280, …, 40 and is released at x = 10.
		float y = root.getHeight() - 20;
		Home.touch(root, MotionEvent.ACTION_DOWN, new float[] { root.getWidth() - 20, y });
		for (int x = root.getWidth() - 40; x > 0; x -= 40)
			Home.touch(root, MotionEvent.ACTION_MOVE, new float[] { x, y });
		Home.touch(root, MotionEvent.ACTION_UP, new float[] { 10, y });
		// Lets the page turn finish before the second shot.
		Home.idle(1000);
		screenshot(a, "target/apps.png");
		weather.stop();
	}

	private static void screenshot(WP7Launcher a, String file) throws IOException {
		Home.idle(100);
		View root = a.getWindow().getDecorView();
		// Drawing gives real pixels only under the NATIVE graphics mode set on the class.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The target directory must exist, because the file is written relative to the working
		// directory.
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}
}
