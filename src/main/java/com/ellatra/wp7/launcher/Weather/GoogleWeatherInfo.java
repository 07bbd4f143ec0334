/*
 * A plain holder. The three current-condition strings stay null until they are set, and forecast
 * days are appended in the order addForecast is called.
 */
package com.ellatra.wp7.launcher.Weather;

import java.util.ArrayList;

/**
 * Current conditions and forecast days that GoogleHandler reads from one weather reply.
 */
public class GoogleWeatherInfo {
	private String temperature;
	private String date;
	private String condition;
	/**
	 * Starts empty, not null, so a reply with no forecast days still gives a list that can be
	 * iterated.
	 */
	private ArrayList<WeatherForecast> forecast = new ArrayList<WeatherForecast>();

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	/**
	 * Returns the field itself, so a caller that changes the list changes this object's forecast.
	 */
	public ArrayList<WeatherForecast> getForecast() {
		return forecast;
	}

	public void addForecast(WeatherForecast day) {
		forecast.add(day);
	}
}
