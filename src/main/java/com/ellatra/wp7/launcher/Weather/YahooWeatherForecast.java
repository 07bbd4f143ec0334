/*
 * One day's forecast attributes as strings, set by YahooHandler.
 */
package com.ellatra.wp7.launcher.Weather;

public class YahooWeatherForecast {
	public String day;
	public String low;
	public String high;
	public String text;
}
