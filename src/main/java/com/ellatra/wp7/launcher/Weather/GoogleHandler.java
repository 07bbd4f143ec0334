/*
 * Builds a GoogleWeatherInfo from SAX events, taking each value from an element's data attribute,
 * not its text. Flags record whether the parser is inside current_conditions or
 * forecast_conditions; each forecast_conditions start creates a WeatherForecast that later
 * elements fill, and its end tag appends it to the result. Read getParsedData after parsing, since
 * startDocument replaces the result.
 */
package com.ellatra.wp7.launcher.Weather;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GoogleHandler extends DefaultHandler {

    // ===========================================================
    // Fields
    // ===========================================================

	boolean in_weather = false;
	private boolean in_current_conditions = false;
	boolean in_forecast_conditions = false;

	private GoogleWeatherInfo weatherData = new GoogleWeatherInfo();

    // ===========================================================
    // Getter & Setter
    // ===========================================================

	public GoogleWeatherInfo getParsedData() {
		return this.weatherData;
	}

    // ===========================================================
    // Methods
    // ===========================================================

	@Override
	public void startDocument() throws SAXException {
		// A fresh result for each parse keeps an earlier document's values out when the handler is
		// reused.
		this.weatherData = new GoogleWeatherInfo();
	}

	/* 
	 * currently unused
	 */
	@Override
	public void endDocument() throws SAXException {
		// Nothing to do
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		if (localName.equals("current_conditions")) {
			this.in_current_conditions = true;
		} else if (localName.equals("forecast_conditions")) {
			this.in_forecast_conditions = true;
			forecast = new WeatherForecast();
		} else {
			String data = atts.getValue("data");
			if (localName.equals("temp_f")) {
				weatherData.setTemperature(data);
			}
			if (localName.equals("forecast_date")) {
				weatherData.setDate(data); 
			} else if (localName.equals("day_of_week")) { 
				forecast.day = data; 
			} else if (localName.equals("low")) { 
				forecast.low = data; 
			} else if (localName.equals("high")) { 
				forecast.high = data; 
			} else if (localName.equals("condition")) { 
				// condition appears in both sections, so the flag picks either the current
				// condition or the open forecast's condition.
				if (this.in_current_conditions) weatherData.setCondition(data); 
				else forecast.condition = data; 
			}
		}
	}

	/**
	 * Entry being filled, created by each forecast_conditions start tag and added at its end tag.
	 */
	private WeatherForecast forecast;

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (localName.equals("current_conditions")) {
			this.in_current_conditions = false;
		} else if (localName.equals("forecast_conditions")) {
			this.in_forecast_conditions = false;
			weatherData.addForecast(forecast); 
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
        // Only the first character of each chunk is checked; a leading space becomes '-' in the
        // passed array, and nothing is stored.
        if ( ch[start] == ' ' ) {
       			ch[start] = '-';
       	}
	}
}
