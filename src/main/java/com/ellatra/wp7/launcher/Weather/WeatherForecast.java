/*
 * One forecast day's values as plain strings, filled by GoogleHandler.
 */
package com.ellatra.wp7.launcher.Weather;

public class WeatherForecast {
	public String day;
	public String low;
	public String high;
	public String condition;
}
