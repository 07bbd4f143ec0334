/*
 * Feeds fixed XML strings to the two weather SAX handlers through a namespace-aware parser and
 * checks what getParsedData returns. For the Google reply, current conditions and date come from
 * data attributes. For the Yahoo feed, the title, condition text and forecast attributes are
 * checked. Each forecast element must become one list entry, kept in document order.
 */
package com.ellatra.wp7.launcher;

import static org.junit.Assert.assertEquals;

import com.ellatra.wp7.launcher.Weather.GoogleHandler;
import com.ellatra.wp7.launcher.Weather.GoogleWeatherInfo;
import com.ellatra.wp7.launcher.Weather.YahooHandler;
import com.ellatra.wp7.launcher.Weather.YahooWeatherInfo;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class WeatherHandlersTest {

	private static void parse(String xml, DefaultHandler handler) throws Exception {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// Namespace awareness matters for the Yahoo feed, whose condition and forecast elements
		// carry the w prefix bound to urn:weather.
		spf.setNamespaceAware(true);
		XMLReader xr = spf.newSAXParser().getXMLReader();
		xr.setContentHandler(handler);
		// parse runs synchronously, so the handler is filled by the time it returns.
		xr.parse(new InputSource(new StringReader(xml)));
	}

	@Test
	public void googleReplyFillsCurrentConditionsAndForecasts() throws Exception {
		GoogleHandler handler = new GoogleHandler();
		parse("<xml_api_reply><weather>"
				+ "<forecast_information><city data=\"Oslo\"/><forecast_date data=\"2026-12-12\"/></forecast_information>"
				+ "<current_conditions><condition data=\"Snow\"/><temp_f data=\"28\"/></current_conditions>"
				+ "<forecast_conditions><day_of_week data=\"Sat\"/><low data=\"20\"/><high data=\"30\"/><condition data=\"Fog\"/></forecast_conditions>"
				+ "<forecast_conditions><day_of_week data=\"Sun\"/><low data=\"22\"/><high data=\"33\"/><condition data=\"Clear\"/></forecast_conditions>"
				+ "</weather></xml_api_reply>", handler);
		GoogleWeatherInfo info = handler.getParsedData();
		assertEquals("28", info.getTemperature());
		assertEquals("Snow", info.getCondition());
		assertEquals("2026-12-12", info.getDate());
		// Two forecast_conditions elements give two entries; index 1 is Sun, with low 22 and high
		// 33.
		assertEquals(2, info.getForecast().size());
		assertEquals("Sat", info.getForecast().get(0).day);
		assertEquals("Fog", info.getForecast().get(0).condition);
		assertEquals("22", info.getForecast().get(1).low);
		assertEquals("33", info.getForecast().get(1).high);
	}

	@Test
	public void yahooFeedFillsTitleConditionAndForecasts() throws Exception {
		YahooHandler handler = new YahooHandler();
		parse("<rss xmlns:w=\"urn:weather\"><channel><title>Weather in Oslo</title><item>"
				+ "<title>Conditions for Oslo</title><w:condition text=\"Light Snow\" temp=\"28\"/>"
				+ "<w:forecast day=\"Sat\" low=\"20\" high=\"30\" text=\"Fog\"/>"
				+ "<w:forecast day=\"Sun\" low=\"22\" high=\"33\" text=\"Clear\"/>"
				+ "</item></channel></rss>", handler);
		YahooWeatherInfo info = handler.getParsedData();
		// The feed has two title elements; the expected value is the item's, Conditions for Oslo,
		// not the channel's Weather in Oslo.
		assertEquals("Conditions for Oslo", info.getTitle());
		// getText is expected to return the condition element's text attribute.
		assertEquals("Light Snow", info.getText());
		assertEquals(2, info.getForecast().size());
		assertEquals("Sun", info.getForecast().get(1).day);
		assertEquals("22", info.getForecast().get(1).low);
		assertEquals("33", info.getForecast().get(1).high);
		assertEquals("Clear", info.getForecast().get(1).text);
	}
}
