package com.ellatra.wp7.launcher.Weather;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that fills a YahooWeatherInfo from condition and forecast attributes and title text.
 */
public class YahooHandler extends DefaultHandler {

	// ===========================================================
	// Fields
	// ===========================================================

	boolean in_channel = false;
	boolean in_item = false;
	private boolean in_title = false;

	/**
	 * Replaced in startDocument, so each parse starts from an empty result.
	 */
	private YahooWeatherInfo weatherData = new YahooWeatherInfo();

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public YahooWeatherInfo getParsedData() {
		return this.weatherData;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void startDocument() throws SAXException {
		this.weatherData = new YahooWeatherInfo();
	}

	/*
	 * currently unused
	 */
	@Override
	public void endDocument() throws SAXException {
		// Nothing to do
	}

	/**
	 * Gets be called on opening tags like: <tag> Can provide attribute(s), when
	 * xml was like: <tag attribute="attributeValue">
	 */
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Matching uses localName, so the parser must be namespace aware or these names never
		// match.
		if (localName.equals("channel")) {
			this.in_channel = true;
		} else if (localName.equals("item")) {
			this.in_item = true;
		} else if (localName.equals("title")) {
			this.in_title = true;
			weatherData.setTitle("");
		} else if (localName.equals("condition")) {
			// Extract an Attribute
			String conditionText = atts.getValue("text");
			// A later condition element overwrites the text of an earlier one.
			weatherData.setText(conditionText);
		} else if (localName.equals("forecast")) {
			// Each forecast element is complete in its attributes, so it is added at once; the end
			// tag needs no work.
			YahooWeatherForecast forecast = new YahooWeatherForecast();

			// getValue returns null for a missing attribute, so any field may be null.
			forecast.low = atts.getValue("low");
			forecast.high = atts.getValue("high");
			forecast.text = atts.getValue("text");
			forecast.day = atts.getValue("day");

			weatherData.addForecast(forecast);
		}
	}

	/**
	 * Gets be called on closing tags like: </tag>
	 */
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (localName.equals("channel")) {
			this.in_channel = false;
		} else if (localName.equals("item")) {
			this.in_item = false;
		} else if (localName.equals("title")) {
			this.in_title = false;
		} else if (localName.equals("condition")) {
			// Nothing to do here
		} else if (localName.equals("forecast")) {
			// Nothing to do here
		}
	}

	/**
	 * Gets be called on the following structure:
	 * <tag>characters</tag>
	 */
	@Override
	public void characters(char[] ch, int start, int length) {
		// characters may be called several times for one title, so each chunk is appended to the
		// title that its start tag emptied.
		if (this.in_title) {
			weatherData.setTitle(weatherData.getTitle() + new String(ch, start, length));
		}
	}
}
