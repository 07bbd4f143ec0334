package com.ellatra.wp7.launcher.Weather;

import java.util.ArrayList;

/**
 * Title, current condition text and forecast days that YahooHandler reads from one weather feed.
 */
public class YahooWeatherInfo {
	private String text;
	private String title;
	/**
	 * Never null and starts empty; days keep the order they are added in, and getForecast returns
	 * this list itself.
	 */
	private ArrayList<YahooWeatherForecast> forecast = new ArrayList<YahooWeatherForecast>();

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<YahooWeatherForecast> getForecast() {
		return forecast;
	}

	public void addForecast(YahooWeatherForecast day) {
		forecast.add(day);
	}
}
