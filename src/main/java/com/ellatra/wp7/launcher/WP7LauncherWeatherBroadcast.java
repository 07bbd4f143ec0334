/*
 * Updates stored weather for tiles in a short-lived service. onCreate starts a thread that runs
 * updateInfo and then stops the service. When the "useWeather" preference is set, updateInfo reads
 * every row of the launcher's weather provider. For each row it fetches XML for the row's city,
 * parses it with GoogleHandler and writes the current and four-day forecast values back to the row
 * with the same TILE_ID. Afterwards it broadcasts the weather intent, whether or not weather is
 * enabled.
 */
package com.ellatra.wp7.launcher;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.ellatra.wp7.launcher.Weather.GoogleHandler;
import com.ellatra.wp7.launcher.Weather.GoogleWeatherInfo;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class WP7LauncherWeatherBroadcast extends Service {
	/**
	 * Runs the whole update and then ends the service, so one start performs one update pass.
	 */
	Runnable mTask = new Runnable() {          
	    public void run() {
	        updateInfo();
	        WP7LauncherWeatherBroadcast.this.stopSelf();
	    }
	};
	
	public static final String PREFS_NAME = "tileGridState";
	
	 /* Initiates the weather service */
	@Override
    public void onCreate() {

        // onCreate runs on the main thread, and the network reads must happen elsewhere.
        Thread thr = new Thread(null, mTask, "WeatherBroadcastService"); 
        thr.start(); 
    }

    @Override
    public void onDestroy() {
        
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Delegates every transaction to Binder, so a bound client gets no service-specific calls.
     */
    private final IBinder mBinder = new Binder(){
    	@Override
    	protected boolean onTransact(int code,Parcel data, Parcel reply,int flags) throws RemoteException
    	{
    		return super.onTransact(code, data, reply, flags);
    	}
    };
	
    private void updateInfo()
    {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// Defaults to false, so nothing is fetched until the preference is turned on.
		boolean useWeather=settings.getBoolean("useWeather", false);
		
		if (useWeather)
		{

		Uri weatherUri = Uri.parse("content://com.ellatra.wp7.launcher.provider/weather");
	
		Cursor c=getContentResolver().query(weatherUri, null, null, null, null);
	
		// With no weather rows the loop is skipped and only the broadcast follows.
		if (c.moveToFirst())
		{
			do
			{
				try
				{
					// The server is a setting, so that a run can point it at another machine.
					String queryString = settings.getString("weatherUrl", "http://www.google.com/ig/api?weather=") + URLEncoder.encode(c.getString(c.getColumnIndex("CITY")), "UTF-8").replace("+", "%20");
				    // The city name is encoded so the URL is valid, with spaces as %20.
				    URL url=new URL(queryString.replace(" ", "%20"));
		
				    SAXParserFactory spf = SAXParserFactory.newInstance();
				    // GoogleHandler matches elements by their local names.
				    spf.setNamespaceAware(true);
				    SAXParser sp = spf.newSAXParser();
			
				    XMLReader xr = sp.getXMLReader();
			
				    GoogleHandler gwh = new GoogleHandler();
				    xr.setContentHandler(gwh);

				    InputStream in = url.openStream();
				    InputSource source = new InputSource(in);
				    // The stream is read as ISO-8859-1 whatever the response declares.
				    source.setEncoding("ISO-8859-1");
				    // The finally closes the connection even when parsing throws.
				    try {
				    	xr.parse(source);
				    } finally {
				    	in.close();
				    }
			
				    GoogleWeatherInfo ws = gwh.getParsedData();
	    
				    ContentValues values = new ContentValues();
				    // A non-numeric temperature leaves TEMPERATURE out of the update, so the row
				    // keeps its old value.
				    try
				    {
				    	values.put("TEMPERATURE",Integer.parseInt(ws.getTemperature()));
				    }
				    catch(Exception e)
				    {
				    	
				    }
				    values.put("CONDITION", ws.getCondition());
				    values.put("DATE", ws.getDate());
				    // One try covers all eight parses, so the first failure drops the rest. If
				    // LOW2 is not a number, LOW0 and LOW1 are kept while LOW3 and every HIGH are
				    // left unchanged.
				    try
				    {
				    
				    values.put("LOW0", Integer.parseInt(ws.getForecast().get(0).low));
				    values.put("LOW1", Integer.parseInt(ws.getForecast().get(1).low));
				    values.put("LOW2", Integer.parseInt(ws.getForecast().get(2).low));
				    values.put("LOW3", Integer.parseInt(ws.getForecast().get(3).low));
			
				    values.put("HIGH0", Integer.parseInt(ws.getForecast().get(0).high));
				    values.put("HIGH1", Integer.parseInt(ws.getForecast().get(1).high));
				    values.put("HIGH2", Integer.parseInt(ws.getForecast().get(2).high));
				    values.put("HIGH3", Integer.parseInt(ws.getForecast().get(3).high));
				    }
				    catch(Exception e)
				    {
				    	
				    }
				    // Not guarded. With fewer than four forecast entries this throws, the outer
				    // catch takes it, and the tile is not updated at all.
				    values.put("CONDITION0", ws.getForecast().get(0).condition);
				    values.put("CONDITION1", ws.getForecast().get(1).condition);
				    values.put("CONDITION2", ws.getForecast().get(2).condition);
				    values.put("CONDITION3", ws.getForecast().get(3).condition);
				    
				    values.put("DAY0", ws.getForecast().get(0).day);
				    values.put("DAY1", ws.getForecast().get(1).day);
				    values.put("DAY2", ws.getForecast().get(2).day);
				    values.put("DAY3", ws.getForecast().get(3).day);
				    
					// Writes only to the row whose TILE_ID matches the cursor's current row.
					getContentResolver().update(Uri.parse("content://com.ellatra.wp7.launcher.provider/weather"), values, " TILE_ID='"+c.getString(c.getColumnIndex("TILE_ID"))+"'", null);
					    
				} 
				catch (Exception e)
				{
				 // Errors for this tile are ignored; continue with the next one
				}
			
			
			}while(c.moveToNext());
		}
		c.close();
    }
		// Sent once after all rows are processed, so listeners refresh even if no row changed.
		Intent intent = new Intent("com.ellatra.wp7.weather_intent");
		this.sendBroadcast(intent);
    }
}
