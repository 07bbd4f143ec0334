/*
 * Runs the weather refresh and the weather tile against a local WeatherServer that answers from
 * stubs/weather/cities.txt. Each test starts the server and points the weatherUrl preference at
 * it, with useWeather on. Rows are seeded into the WEATHER_URI table and read back through row().
 * One test checks that a refresh rewrites rows only while useWeather is on and that it broadcasts
 * each time. The other checks that pinning a weather tile starts the broadcast service and that
 * the tile's text changes after a refresh.
 */
package com.ellatra.wp7.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import weather.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private WeatherServer server;

	@Before
	public void startServer() throws IOException {
		// The server binds a free port, so queryBase() is read only after it has started;
		// stopServer releases the port after each test.
		server = new WeatherServer(new File("stubs/weather/cities.txt"));
		// commit writes synchronously, so the setting is in place before any refresh.
		app.getSharedPreferences(WP7LauncherWeatherBroadcast.PREFS_NAME, 0).edit()
				.putString("weatherUrl", server.queryBase()).putBoolean("useWeather", true).commit();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void addRow(String city, String tileId) {
		ContentValues cv = new ContentValues();
		cv.put("CITY", city);
		cv.put("TILE_ID", tileId);
		// 50 serves as a marker: a row that still reads 50 after a refresh was not updated.
		cv.put("TEMPERATURE", 50);
		app.getContentResolver().insert(WP7Launcher.WEATHER_URI, cv);
	}

	private ContentValues row(String tileId) {
		Cursor c = app.getContentResolver().query(WP7Launcher.WEATHER_URI, null, "TILE_ID=?", new String[] { tileId }, null);
		// Assumes the row exists; every column is read as a string, so numbers compare as text
		// such as "28".
		c.moveToFirst();
		ContentValues cv = new ContentValues();
		for (String column : new String[] { "TEMPERATURE", "CONDITION", "DATE", "LOW3", "HIGH0", "DAY1", "CONDITION2" })
			cv.put(column, c.getString(c.getColumnIndex(column)));
		c.close();
		return cv;
	}

	@Test
	public void theServiceRefreshesKnownCitiesWhileWeatherIsOnAndAlwaysBroadcasts() throws Exception {
		addRow("Oslo", "w-oslo");
		addRow("Atlantis", "w-atlantis");
		app.getSharedPreferences(WP7LauncherWeatherBroadcast.PREFS_NAME, 0).edit().putBoolean("useWeather", false).commit();
		Home.refreshWeather();
		// With useWeather off, the refresh leaves Oslo's seeded 50 in place.
		assertEquals("50", row("w-oslo").getAsString("TEMPERATURE"));
		// Even so, the weather_intent broadcast is still sent.
		assertEquals("com.ellatra.wp7.weather_intent", shadowOf(app).getBroadcastIntents().get(0).getAction());

		app.getSharedPreferences(WP7LauncherWeatherBroadcast.PREFS_NAME, 0).edit().putBoolean("useWeather", true).commit();
		Home.refreshWeather();
		ContentValues oslo = row("w-oslo");
		assertEquals("28", oslo.getAsString("TEMPERATURE"));
		assertEquals("Snow", oslo.getAsString("CONDITION"));
		assertEquals("2026-12-12", oslo.getAsString("DATE"));
		assertEquals("21", oslo.getAsString("LOW3"));
		assertEquals("30", oslo.getAsString("HIGH0"));
		assertEquals("Sun", oslo.getAsString("DAY1"));
		assertEquals("Snow", oslo.getAsString("CONDITION2"));
		ContentValues atlantis = row("w-atlantis");
		// Atlantis is not updated: its row keeps 50 and CONDITION stays null.
		assertEquals("50", atlantis.getAsString("TEMPERATURE"));
		assertNull(atlantis.getAsString("CONDITION"));
		// One broadcast per refresh, including the one made with useWeather off.
		assertEquals(2, shadowOf(app).getBroadcastIntents().size());
	}

	@Test
	public void aPinnedWeatherTileShowsItsCityThenTheNewWeatherAfterTheBroadcast() throws Exception {
		WP7Launcher a = Home.start();
		Intent started = shadowOf(a).getNextStartedService();
		// Starting the launcher is enough to start WP7LauncherWeatherBroadcast.
		assertEquals(WP7LauncherWeatherBroadcast.class.getName(), started.getComponent().getClassName());
		// A blank city adds no tile.
		Home.pinWeather(a, " ");
		assertEquals(0, Home.tiles(a).getChildCount());

		Home.pinWeather(a, "Paris");
		// Pinning a real city starts the service again.
		assertEquals(WP7LauncherWeatherBroadcast.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
		assertEquals("Paris", ((TextView) Home.tile(a, "Weather").findViewById(R.id.tile_text)).getText().toString());
		Home.refreshWeather();
		// Before the refresh the tile shows only the city; afterwards it shows the city, a
		// newline, the temperature with a degree sign and the condition.
		assertEquals("Paris\n46\u00b0 Rain", ((TextView) Home.tile(a, "Weather").findViewById(R.id.tile_text)).getText().toString());
	}
}
