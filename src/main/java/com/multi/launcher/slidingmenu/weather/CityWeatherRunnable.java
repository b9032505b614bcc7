/*
 * Fetches weather for a city name through WeatherRepository's search URL and stores it in
 * WeatherRepository.latestWeather; an IOException leaves that value unchanged.
 */
package com.multi.launcher.slidingmenu.weather;

import java.io.IOException;

final class CityWeatherRunnable implements Runnable {
	private final String city;
	CityWeatherRunnable(final String city) {
		this.city = city;
	}
	@Override
	public final void run() {
		try {
			WeatherRepository.latestWeather = WeatherFetcher.fetchWeather(WeatherRepository.getURLByWOEIDWithSearch(city));
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}
}
