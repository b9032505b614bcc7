/*
 * Empty final class that declares no members.
 */
package com.multi.launcher.slidingmenu.weather;

public final class WeatherConstants {
}
