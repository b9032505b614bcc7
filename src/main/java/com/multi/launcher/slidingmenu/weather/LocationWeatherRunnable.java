/*
 * Fetches weather for a device Location through the latitude/longitude URL from WeatherRepository
 * and stores the result in WeatherRepository.latestWeather; an IOException is printed and leaves
 * that value unchanged.
 */
package com.multi.launcher.slidingmenu.weather;

import android.location.Location;

import java.io.IOException;

final class LocationWeatherRunnable implements Runnable {
	private final Location location;
	LocationWeatherRunnable(final Location 
	                    location) {
		this.location = location;
	}
	
	@Override
	public final void run() {
		try {
			WeatherRepository.latestWeather = 
					WeatherFetcher.fetchWeather(WeatherRepository
						.getURLByWOEIDWithLatLon(location));
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

}
