/*
 * One weather reading: description, weekday and temperature as text.
 */
package net.dravator.temp.bean;

public class WeatherModel {
	private String weather;
	private String week;
	private String temp;

	public String getWeather() {
		return weather;
	}

	public String getWeek() {
		return week;
	}

	public String getTemp() {
		return temp;
	}
}
