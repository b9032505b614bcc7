/*
 * An exception that carries a string resource id for the error text and a silent flag, plus an
 * optional detail message and cause; the shorter constructors pass null for the missing ones.
 */
package com.multi.launcher.slidingmenu.weather;

/**
 * An exception carrying an error string resource.
 */
public final class WeatherException extends Exception {
	private int errorResId;
	private boolean silent;

	public WeatherException(final boolean silent, final int errorResId) {
		this(silent, errorResId, null, null);
	}

	public WeatherException(final boolean silent, final int errorResId,
			final String detailMessage) {
		this(silent, errorResId, detailMessage, null);
	}

	public WeatherException(final boolean silent, final int errorResId,
			final String detailMessage, final Throwable throwable) {
		super(detailMessage, throwable);
		this.errorResId = errorResId;
		this.silent = silent;
	}
}
