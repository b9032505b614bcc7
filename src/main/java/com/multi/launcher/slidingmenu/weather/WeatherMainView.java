/*
 * Shows the current weather and a three-day forecast, keeping the data in one static WeatherData
 * that WeatherUpdateTask also reads. On inflation it loads the last saved row from the
 * weather_data SQLite database, binds the child views, fills them through updateViews and
 * schedules a refresh on a main-thread handler. While attached it listens for the weatherAction
 * broadcast that WeatherUpdateTask sends after saving, and for the system time tick. Unit switches
 * go through convertTemperatureUnit, which rewrites the stored temperatures and the range texts.
 */
package com.multi.launcher.slidingmenu.weather;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.multi.launcher.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WeatherMainView extends LinearLayout {
	/**
	 * Broadcast action that WeatherUpdateTask sends after saving new data; onAttachedToWindow
	 * registers updateReceiver for it.
	 */
	public static String weatherAction = "com.kk.lock.weatherfilter";
	/**
	 * Shared by every instance, so loadWeatherData, convertTemperatureUnit and WeatherUpdateTask
	 * all read and replace the same object; it stays null until a stored row is read or another
	 * writer sets it.
	 */
	public static WeatherData weatherData;
	public TextView conditionText;
	public TextView temperatureText;
	public ImageView conditionImage;
	public TextView lastUpdateText;
	public TextView todayTemperatureText;
	public ImageView todayConditionImage;
	public TextView todayRangeText;
	public TextView todayDescribeText;
	public TextView tomorrowText;
	public ImageView tomorrowConditionImage;
	public TextView tomorrowRangeText;
	public TextView tomorrowDescribeText;
	public TextView dayAfterTomorrowText;
	public ImageView dayAfterTomorrowConditionImage;
	public TextView dayAfterTomorrowRangeText;
	public TextView dayAfterTomorrowDescribeText;
	/**
	 * Built when the class is first loaded, so AppGlobals.context must already be set by then;
	 * posted work runs on that context's main thread.
	 */
	public static Handler handler = new Handler(AppGlobals.context.getMainLooper());
	/**
	 * Shared refresh job that onFinishInflate posts either at once or after a delay.
	 */
	public static Runnable refreshRunnable = new RefreshWeatherTask();
	/**
	 * Static, so the most recently constructed view's context is used by loadWeatherData and
	 * currentTimeText. Each view registers its receivers with its own context.
	 */
	static Context context;
	LinearLayout widgetLayout1;
	LinearLayout widgetLayout2;
	Button signButton;
	ImageView refreshButton;
	/**
	 * Used from API level 17 on; timeText and dateText are used below that level and stay null
	 * otherwise.
	 */
	private TextClock clockText;
	private TextView timeText;
	private TextView dateText;
	private TextView locationText;

	/**
	 * The two-argument constructor is the one Android calls when inflating this view from XML.
	 */
	public WeatherMainView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		WeatherMainView.context = context;
	}

	/**
	 * Runs once the child views exist: the stored data is loaded first so updateViews has
	 * something to show, and the unit preference is lowercased, so the default "F" becomes the "f"
	 * form convertTemperatureUnit compares against.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// load weather data from database
		loadWeatherData();

		// apply the stored temperature unit
		WeatherRepository
				.setTemperatureUnit(AppGlobals.preferences.getString(
						"key_weather_sign", "F").toLowerCase());

		widgetLayout1 = (LinearLayout) this.findViewById(R.id.weather_widget_l1);
		widgetLayout2 = (LinearLayout) this.findViewById(R.id.weather_widget_l2);
		conditionText = (TextView) this.findViewById(R.id.weather_textview_condition);
		temperatureText = (TextView) this.findViewById(R.id.weather_textview_temperature);
		conditionImage = (ImageView) this.findViewById(R.id.weather_imageview);
		locationText = (TextView) this.findViewById(R.id.weather_textview_location);

		lastUpdateText = (TextView) this.findViewById(R.id.weather_textview_last_update);
		signButton = (Button) this.findViewById(R.id.weather_btn_sign);
		refreshButton = (ImageView) this.findViewById(R.id.weather_img_button_refresh);

		todayTemperatureText = (TextView) this.findViewById(R.id.weather_textview_today);
		todayConditionImage = (ImageView) this.findViewById(R.id.weather_imageview_today);
		todayRangeText = (TextView) this.findViewById(R.id.weather_textview_today_range);
		todayDescribeText = (TextView) this.findViewById(R.id.weather_textview_today_describe);
		tomorrowText = (TextView) this.findViewById(R.id.weather_textview_tomorrow);
		tomorrowConditionImage = (ImageView) this.findViewById(R.id.weather_imageview_tomorrow);
		tomorrowRangeText = (TextView) this.findViewById(R.id.weather_textview_tomorrow_range);
		tomorrowDescribeText = (TextView) this.findViewById(R.id.weather_textview_tomorrow_describe);
		dayAfterTomorrowText = (TextView) this.findViewById(R.id.weather_textview_the_day_after_tomorrow);
		dayAfterTomorrowConditionImage = (ImageView) this.findViewById(R.id.weather_imageview_the_day_after_tomorrow);
		dayAfterTomorrowRangeText = (TextView) this.findViewById(R.id.weather_textview_the_day_after_tomorrow_range);
		dayAfterTomorrowDescribeText = (TextView) this.findViewById(R.id.weather_textview_the_day_after_tomorrow_describe);

		// Below API level 17 the time and date are plain TextViews filled by updateDateText; from
		// 17 on a TextClock keeps itself current and only needs a click listener.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			timeText = (TextView) findViewById(R.id.weather_textview_time);
			dateText = (TextView) findViewById(R.id.weather_textview_date);
			updateDateText();
			if (timeText != null) {
				timeText.setOnClickListener(new ClockTextClickListener(this));
			}
		} else {
			clockText = (TextClock) findViewById(R.id.weather_textclock_time);
			// clockText is used without a null check, so on these releases the layout must contain
			// weather_textclock_time.
			clockText.setOnClickListener(new ClockClickListener(this));
		}

		// Needs signButton and the forecast views to be present, since updateViews uses them
		// unchecked.
		updateViews();

		if (WeatherFetcher.isNetworkAvailable(WeatherMainView.context)) {
			try {
				// Scheduled only when the network is available: with no stored data the refresh
				// runs at once, otherwise after 10 * 60 * 1000 = 600000 ms, which is ten minutes.
				if (weatherData == null) {
					handler.post(refreshRunnable);
				} else {
					handler.postDelayed(refreshRunnable, 10 * 60 * 1000);
				}
			} catch (NullPointerException e) {
			}

		}

		// Listeners are attached only to views the layout provides, and each one receives this
		// view.
		if (widgetLayout2 != null) {
			widgetLayout2
					.setOnClickListener(new SecondLayoutClickListener(this));
		}

		if (widgetLayout1 != null) {
			widgetLayout1.setOnClickListener(new FirstLayoutClickListener(this));
		}

		if (locationText != null) {
			locationText.setOnClickListener(new LocationClickListener(this));
		}

		if (signButton != null) {
			signButton.setOnClickListener(new SignButtonClickListener(this));
		}

		if (refreshButton != null) {
			refreshButton.setOnClickListener(new RefreshClickListener(this));
		}

	}

	/**
	 * Reads every row of weather_data and keeps the last one in the static weatherData;
	 * WeatherUpdateTask saves a single row, so normally that is the only one. With no rows
	 * weatherData keeps its previous value. A query failure, such as a missing table, drops and
	 * recreates the empty table, so the next read finds nothing instead of failing again. Uses the
	 * static context, so a view must have been constructed first.
	 */
	private static void loadWeatherData() {
		SQLiteDatabase db = context.openOrCreateDatabase("weather_data.db",
				Context.MODE_PRIVATE, null);
		try {
			Cursor result = db.rawQuery("SELECT * FROM weather_data", null);
			while (result.moveToNext()) {
				// A fresh object for each row, so a later row replaces the earlier one completely.
				weatherData = new WeatherData();
				weatherData.temperature = result.getInt(result
						.getColumnIndex("temperature"));
				weatherData.conditionCode = result.getInt(result
						.getColumnIndex("conditionCode"));
				weatherData.conditionText = result.getString(result
						.getColumnIndex("conditionText"));
				weatherData.location = result.getString(result
						.getColumnIndex("location"));
				weatherData.todayForecastConditionCode = result.getInt(result
						.getColumnIndex("todayForecastConditionCode"));
				weatherData.todayLow = result.getInt(result
						.getColumnIndex("todayLow"));
				weatherData.todayHigh = result.getInt(result
						.getColumnIndex("todayHigh"));
				weatherData.todayForecastText = result.getString(result
						.getColumnIndex("todayForecastText"));
				weatherData.todayDay = result.getString(result
						.getColumnIndex("todayDay"));
				weatherData.tomorrowForecastConditionCode = result
						.getInt(result
								.getColumnIndex("tomorrowForecastConditionCode"));
				weatherData.tomorrowLow = result.getInt(result
						.getColumnIndex("tomorrowLow"));
				weatherData.tomorrowHigh = result.getInt(result
						.getColumnIndex("tomorrowHigh"));
				weatherData.tomorrowForecastText = result
						.getString(result
								.getColumnIndex("tomorrowForecastText"));
				weatherData.tomorrowDay = result.getString(result
						.getColumnIndex("tomorrowDay"));
				weatherData.theDayAfterTomorrowForecastConditionCode = result
						.getInt(result
								.getColumnIndex("theDayAfterTomorrowForecastConditionCode"));
				weatherData.theDayAfterTomorrowLow = result.getInt(result
						.getColumnIndex("theDayAfterTomorrowLow"));
				weatherData.theDayAfterTomorrowHigh = result.getInt(result
						.getColumnIndex("theDayAfterTomorrowHigh"));
				weatherData.theDayAfterTomorrowForecastText = result
						.getString(result
								.getColumnIndex("theDayAfterTomorrowForecastText"));
				weatherData.theDayAfterTomorrowDay = result.getString(result
						.getColumnIndex("theDayAfterTomorrowDay"));
			}
			result.close();
		} catch (SQLiteException e) {
			// Uses the same schema WeatherUpdateTask writes; its column names must match the
			// getColumnIndex lookups above and the ContentValues keys used there.
			db.execSQL("DROP TABLE IF EXISTS weather_data");
			db.execSQL("CREATE TABLE weather_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "temperature SMALLINT, "
					+ "conditionCode SMALLINT, "
					+ "conditionText VARCHAR, "
					+ "location VARCHAR, "
					+ "todayForecastConditionCode SMALLINT, "
					+ "todayLow SMALLINT, "
					+ "todayHigh SMALLINT, "
					+ "todayForecastText VARCHAR, "
					+ "todayDay VARCHAR, "
					+ "tomorrowForecastConditionCode SMALLINT, "
					+ "tomorrowLow SMALLINT, "
					+ "tomorrowHigh SMALLINT, "
					+ "tomorrowForecastText VARCHAR, "
					+ "tomorrowDay VARCHAR, "
					+ "theDayAfterTomorrowForecastConditionCode SMALLINT, "
					+ "theDayAfterTomorrowLow SMALLINT, "
					+ "theDayAfterTomorrowHigh SMALLINT, "
					+ "theDayAfterTomorrowForecastText VARCHAR, "
					+ "theDayAfterTomorrowDay VARCHAR"
					+ ")");
		}
		db.close();
	}

	public final OnTouchListener touchListener = new WeatherTouchListener(this);

	// converts the stored temperatures to the given unit and saves them
	public final void convertTemperatureUnit(final String tempUnit) {
		// Reads the last stored row the way loadWeatherData does, but only the temperature fields
		// and conditionText; the new object replaces weatherData, so its condition codes,
		// location, day names and forecast texts are left as a fresh WeatherData has them.
		// updateViews reloads the full row when todayDay is null. Each call converts whatever is
		// stored, so it must be called once per switch with the unit being switched to: calling
		// twice with "c" turns 70 into 21 and then into -6.
		SQLiteDatabase db = context.openOrCreateDatabase("weather_data.db",
				Context.MODE_PRIVATE, null);

		try {
			Cursor result = db.rawQuery("SELECT * FROM weather_data", null);
			while (result.moveToNext()) {
				weatherData = new WeatherData();
				weatherData.temperature = result.getInt(result
						.getColumnIndex("temperature"));
				weatherData.conditionText = result.getString(result
						.getColumnIndex("conditionText"));
				weatherData.todayLow = result.getInt(result
						.getColumnIndex("todayLow"));
				weatherData.todayHigh = result.getInt(result
						.getColumnIndex("todayHigh"));
				weatherData.tomorrowLow = result.getInt(result
						.getColumnIndex("tomorrowLow"));
				weatherData.tomorrowHigh = result.getInt(result
						.getColumnIndex("tomorrowHigh"));
				weatherData.theDayAfterTomorrowLow = result.getInt(result
						.getColumnIndex("theDayAfterTomorrowLow"));
				weatherData.theDayAfterTomorrowHigh = result.getInt(result
						.getColumnIndex("theDayAfterTomorrowHigh"));
			}
			result.close();
		} catch (SQLiteException e) {
			db.execSQL("DROP TABLE IF EXISTS weather_data");
			db.execSQL("CREATE TABLE weather_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "temperature SMALLINT, "
					+ "conditionCode SMALLINT, "
					+ "conditionText VARCHAR, "
					+ "location VARCHAR, "
					+ "todayForecastConditionCode SMALLINT, "
					+ "todayLow SMALLINT, "
					+ "todayHigh SMALLINT, "
					+ "todayForecastText VARCHAR, "
					+ "todayDay VARCHAR, "
					+ "tomorrowForecastConditionCode SMALLINT, "
					+ "tomorrowLow SMALLINT, "
					+ "tomorrowHigh SMALLINT, "
					+ "tomorrowForecastText VARCHAR, "
					+ "tomorrowDay VARCHAR, "
					+ "theDayAfterTomorrowForecastConditionCode SMALLINT, "
					+ "theDayAfterTomorrowLow SMALLINT, "
					+ "theDayAfterTomorrowHigh SMALLINT, "
					+ "theDayAfterTomorrowForecastText VARCHAR, "
					+ "theDayAfterTomorrowDay VARCHAR"
					+ ")");
		}

		// nothing stored yet, nothing to convert
		if (weatherData == null) {
			// weatherData is the static field, so after any earlier load or fetch it is non-null
			// here even when the table has no rows.
			db.close();
			return;
		}

		// 0.5555556f is 5/9, rounded to the nearest degree: 70°F gives 38 * 5/9 = 21.1, shown
		// as 21. A unit other than "c" or "f" leaves the values unchanged, but they are still
		// written back below.
		if (tempUnit.equals("c")) {
			// Below freezing works the same way: 14°F gives -18 * 5/9 = -10.
			weatherData.temperature = Math.round((weatherData.temperature - 32) * 0.5555556f);
			weatherData.todayLow = Math.round((weatherData.todayLow - 32) * 0.5555556f);
			weatherData.todayHigh = Math.round((weatherData.todayHigh - 32) * 0.5555556f);
			weatherData.tomorrowLow = Math.round((weatherData.tomorrowLow - 32) * 0.5555556f);
			weatherData.tomorrowHigh = Math.round((weatherData.tomorrowHigh - 32) * 0.5555556f);
			weatherData.theDayAfterTomorrowLow = Math.round((weatherData.theDayAfterTomorrowLow - 32) * 0.5555556f);
			weatherData.theDayAfterTomorrowHigh = Math.round((weatherData.theDayAfterTomorrowHigh - 32) * 0.5555556f);
		} else if (tempUnit.equals("f")) {
			// Rounding both ways keeps a round trip in place: 70°F becomes 21°C, then
			// 21 * 9/5 + 32 = 69.8, stored as 70°F.
			weatherData.temperature = Math.round(weatherData.temperature * 9.0f / 5.0f + 32.0f);
			weatherData.todayLow = Math.round(weatherData.todayLow * 9.0f / 5.0f + 32.0f);
			weatherData.todayHigh = Math.round(weatherData.todayHigh * 9.0f / 5.0f + 32.0f);
			weatherData.tomorrowLow = Math.round(weatherData.tomorrowLow * 9.0f / 5.0f + 32.0f);
			weatherData.tomorrowHigh = Math.round(weatherData.tomorrowHigh * 9.0f / 5.0f + 32.0f);
			weatherData.theDayAfterTomorrowLow = Math.round(weatherData.theDayAfterTomorrowLow * 9.0f / 5.0f + 32.0f);
			weatherData.theDayAfterTomorrowHigh = Math.round(weatherData.theDayAfterTomorrowHigh * 9.0f / 5.0f + 32.0f);
		}

		// Only the three range texts are redrawn here; temperatureText keeps its old text until
		// updateViews runs. The sign comes from the key_weather_sign preference, so that must
		// already hold the new unit, or a range such as 21 ~ 27 is shown with the old sign.
		if (weatherData != null) {
			todayRangeText.setText(new StringBuilder()
					.append(weatherData.todayLow).append(" ~ ")
					.append(weatherData.todayHigh).append('\u00B0')
					.append(AppGlobals.preferences.getString("key_weather_sign", "F"))
					.toString());
			tomorrowRangeText.setText(new StringBuilder()
					.append(weatherData.tomorrowLow).append(" ~ ")
					.append(weatherData.tomorrowHigh).append('\u00B0')
					.append(AppGlobals.preferences.getString("key_weather_sign", "F"))
					.toString());
			dayAfterTomorrowRangeText.setText(new StringBuilder()
					.append(weatherData.theDayAfterTomorrowLow).append(" ~ ")
					.append(weatherData.theDayAfterTomorrowHigh).append('\u00B0')
					.append(AppGlobals.preferences.getString("key_weather_sign", "F"))
					.toString());
		}

		// Writes only the seven temperatures back. update with no where clause changes every row,
		// which is normally the single saved row; with an empty table nothing is written and only
		// the in-memory values change.
		ContentValues cv = new ContentValues();
		cv.put("temperature", weatherData.temperature);
		cv.put("todayLow", weatherData.todayLow);
		cv.put("todayHigh", weatherData.todayHigh);
		cv.put("tomorrowLow", weatherData.tomorrowLow);
		cv.put("tomorrowHigh", weatherData.tomorrowHigh);
		cv.put("theDayAfterTomorrowLow", weatherData.theDayAfterTomorrowLow);
		cv.put("theDayAfterTomorrowHigh", weatherData.theDayAfterTomorrowHigh);
		db.update("weather_data", cv, null, null);

		db.close();
	}

	/**
	 * Registered for ACTION_TIME_TICK, which the system broadcasts once a minute, but only while
	 * the view is attached.
	 */
	private BroadcastReceiver timeTickReceiver = new TimeTickReceiver(
			this);

	/**
	 * Only the TextViews used below API level 17 need updating by hand, because TextClock keeps
	 * itself current.
	 */
	protected final void refreshClock() {
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			updateDateText();
		}
	}

	/**
	 * Returns early when either view is missing from the layout. Both the time text and the date
	 * text are set on each call.
	 */
	private void updateDateText() {
		if (timeText == null || dateText == null) {
			return;
		}

		timeText.setText(currentTimeText());
		SimpleDateFormat sdf;
		// The country comes from this view's resources, so CN and TW get a short weekday, then
		// month and two-digit day followed by 日; other countries get abbreviated month, two-digit
		// day, then full weekday. SimpleDateFormat still takes the month and weekday names from
		// the default locale.
		Locale locale = getContext().getResources().getConfiguration().locale;
		if (locale.getCountry().equals("CN") || locale.getCountry().equals("TW")) {
			sdf = new SimpleDateFormat("E, MMMdd日");
		} else {
			sdf = new SimpleDateFormat("MMM dd, EEEE");
		}
		dateText.setText(sdf.format(new Date()));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Both receivers are registered on every attach and unregistered in onDetachedFromWindow;
		// keep the two in step.
		getContext().registerReceiver(updateReceiver,
				new IntentFilter(weatherAction));
		getContext().registerReceiver(timeTickReceiver,
				new IntentFilter(Intent.ACTION_TIME_TICK));
	}

	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered; it
	 * is caught and printed, so detaching does not fail on it.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			getContext().unregisterReceiver(updateReceiver);
			getContext().unregisterReceiver(timeTickReceiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilt on every currentTimeText call, so a change of the 12/24-hour setting shows on the
	 * next update.
	 */
	private static java.text.SimpleDateFormat timeFormat;

	/**
	 * Picks a 24-hour or 12-hour pattern from the system setting; the 12-hour pattern has no AM/PM
	 * marker, so 14:05 shows as 02:05. If reading the setting through the static context throws
	 * NullPointerException, AppGlobals.context is asked instead.
	 */
	public static String currentTimeText() {
		try {
			if (DateFormat.is24HourFormat(WeatherMainView.context)) {
				timeFormat = new SimpleDateFormat("HH:mm");
			} else {
				timeFormat = new SimpleDateFormat("hh:mm");
			}

		} catch (NullPointerException e) {
			if (DateFormat.is24HourFormat(AppGlobals.context)) {
				timeFormat = new SimpleDateFormat("HH:mm");
			} else {
				timeFormat = new SimpleDateFormat("hh:mm");
			}
		}
		return timeFormat.format(new Date());
	}

	/**
	 * Registered for weatherAction while the view is attached.
	 */
	private BroadcastReceiver updateReceiver = new WeatherUpdateReceiver(this);

	/**
	 * Starts one parent width to the right (+1.0 relative to the parent) and slides into place
	 * while fading from transparent to opaque, both over 300 ms with no start delay.
	 * AnimationSet(false) lets each animation keep its own interpolator.
	 */
	public static void slideInFromRight(final View view,
			final long duration, final long delay) {
		final TranslateAnimation slide = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, +1.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		final AlphaAnimation fade = new AlphaAnimation(0, 1);
		final AnimationSet set = new AnimationSet(false);
		set.addAnimation(slide);
		set.addAnimation(fade);
		animateView(view, set, 300, 0);
	}

	/**
	 * Mirror of slideInFromRight, starting one parent width to the left (-1.0).
	 */
	public static void slideInFromLeft(final View view,
			final long duration, final long delay) {
		final TranslateAnimation slide = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		final AlphaAnimation fade = new AlphaAnimation(0, 1);
		final AnimationSet set = new AnimationSet(false);
		set.addAnimation(slide);
		set.addAnimation(fade);
		animateView(view, set, 300, 0);
	}

	/**
	 * Makes the view visible before starting, so a hidden view shows while it animates and stays
	 * visible afterwards.
	 */
	private static void animateView(final View view, final Animation animation,
			final long duration, final long delay) {
		animation.setDuration(duration);
		animation.setStartOffset(delay);
		view.setVisibility(View.VISIBLE);
		view.startAnimation(animation);
	}

	/**
	 * Shows only the unit while weatherData is null.
	 */
	public final void updateViews() {
		signButton.setText('\u00B0' + AppGlobals.preferences.getString("key_weather_sign", "F"));
		if (weatherData != null) {
			try {
				// When todayDay is null the full stored row is reloaded first, replacing
				// weatherData with a complete object if the table holds a row.
				if (weatherData.todayDay == null) {
					loadWeatherData();
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			if (locationText != null) {
				// The location name comes from a preference, not from weatherData.location;
				// without that preference the old text stays.
				String location = AppGlobals.preferences.getString("key_weather_location_name", null);
				if (location != null) {
					locationText.setText(location);
				}
			}
			if (conditionText != null) {
				conditionText.setText(weatherData.conditionText);
			}
			if (temperatureText != null) {
				// Temperature, degree sign and unit, so 21 with "C" shows as "21°C".
				temperatureText.setText(new StringBuilder()
						.append(weatherData.temperature).append('\u00B0')
						.append(AppGlobals.preferences.getString("key_weather_sign", "F"))
						.toString());
			}
			if (conditionImage != null) {
				conditionImage
						.setImageDrawable(context.getResources()
								.getDrawable(
										WeatherData
												.getIconResource(weatherData.conditionCode)));
			}
			// Shown only when non-empty, as the weather_last_update label, a space and the stored
			// text.
			String lastUpdate = AppGlobals.preferences.getString("key_weather_last_update_time",
					null);
			if (!TextUtils.isEmpty(lastUpdate)) {
				lastUpdateText.setText(new StringBuilder()
						.append(context.getResources().getString(
								R.string.weather_last_update)).append(" ")
						.append(lastUpdate).toString());
			}

			// show forecast
			todayTemperatureText.setText(weatherData.todayDay);
			// From here on the forecast views are used unchecked, so the layout must provide all
			// of them.
			todayConditionImage
					.setImageDrawable(context
							.getResources()
							.getDrawable(
									WeatherData
											.getIconResource(weatherData.todayForecastConditionCode)));
			// Range format is low, " ~ ", high, degree sign and unit, so 15 and 24 with "F" show
			// as "15 ~ 24°F".
			todayRangeText.setText(new StringBuilder()
					.append(weatherData.todayLow).append(" ~ ")
					.append(weatherData.todayHigh).append('\u00B0')
					.append(AppGlobals.preferences.getString("key_weather_sign", "F")).toString());
			todayDescribeText.setText(weatherData.todayForecastText);
			tomorrowText.setText(weatherData.tomorrowDay);
			tomorrowConditionImage
					.setImageDrawable(context
							.getResources()
							.getDrawable(
									WeatherData
											.getIconResource(weatherData.tomorrowForecastConditionCode)));
			tomorrowRangeText.setText(new StringBuilder()
					.append(weatherData.tomorrowLow).append(" ~ ")
					.append(weatherData.tomorrowHigh).append('\u00B0')
					.append(AppGlobals.preferences.getString("key_weather_sign", "F")).toString());
			tomorrowDescribeText.setText(weatherData.tomorrowForecastText);
			dayAfterTomorrowText
					.setText(weatherData.theDayAfterTomorrowDay);
			dayAfterTomorrowConditionImage
					.setImageDrawable(context
							.getResources()
							.getDrawable(
									WeatherData
											.getIconResource(weatherData.theDayAfterTomorrowForecastConditionCode)));
			dayAfterTomorrowRangeText
					.setText(new StringBuilder()
							.append(weatherData.theDayAfterTomorrowLow)
							.append(" ~ ")
							.append(weatherData.theDayAfterTomorrowHigh)
							.append('\u00B0')
							.append(AppGlobals.preferences.getString("key_weather_sign", "F"))
							.toString());
			dayAfterTomorrowDescribeText
					.setText(weatherData.theDayAfterTomorrowForecastText);
		}
	}

}
