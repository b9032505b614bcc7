/*
 * Pairs a query string with a raw list of results, initially empty.
 */
package com.multi.launcher.slidingmenu.weather;

import java.util.ArrayList;
import java.util.List;

public final class WeatherSearchResult {
	String query;
	List results = new ArrayList();
}
