/*
 * Tests the side bar's weather panel against a local WeatherStubServer on a free port. The
 * key_weather_service_url preference points the panel at that server. AsyncTask work runs inline,
 * so a fetch runs during the tap or refresh that starts it. click() and chooseLocation() then idle
 * the main looper so the results reach the views before the checks. setUp() opens a fresh Launcher
 * for each test. tearDown() stops the server and clears the static WeatherMainView.weatherData,
 * which would otherwise carry one test's weather into the next.
 */
package com.multi.launcher.slidingmenu.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import com.multi.launcher.Launcher;
import com.multi.launcher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import weatherstub.WeatherStubServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherPanelTest {
	private WeatherStubServer server;
	private View panel;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port. The data path is resolved against the working
		// directory.
		server = new WeatherStubServer(0, "stubs/weatherstub/cities.csv");
		// The URL is stored before openPanel(), so the panel's first fetch already goes to the
		// stub.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("key_weather_service_url", "http://127.0.0.1:" + server.getPort()).commit();
		// Running each task on the calling thread removes any need to wait for a background
		// thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		openPanel();
	}

	@After
	public void tearDown() {
		server.stop();
		WeatherMainView.weatherData = null;
	}

	/** Starts the Launcher and takes the weather panel, the first row of the side bar. */
	private void openPanel() {
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		// Idling runs pending main-thread work, so the menu fragment and its adapter exist before
		// they are read.
		shadowOf(Looper.getMainLooper()).idle();
		ListFragment menu = (ListFragment) launcher.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		// The adapter's first item is the panel view itself, not a data object.
		panel = (View) menu.getListAdapter().getItem(0);
	}

	private String text(int id) {
		return ((TextView) panel.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		panel.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the location and types a city, or chooses automatic when city is null. */
	private void chooseLocation(String city) {
		click(R.id.weather_textview_location);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		if (city == null) {
			// The neutral button chooses automatic location. The positive button accepts the typed
			// city.
			dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		} else {
			((EditText) shadowOf(dialog).getView()).setText(city);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void typedCitiesShowTheirOwnWeatherAndAnUnknownCityKeepsIt() {
		chooseLocation("Paris");
		assertEquals("61°F", text(R.id.weather_textview_temperature));
		chooseLocation("tokyo");
		// The typed "tokyo" is expected to come back as "Tokyo", so the shown name is the one the
		// service returns, not the typed text.
		assertEquals("Tokyo", text(R.id.weather_textview_location));
		assertEquals("64°F", text(R.id.weather_textview_temperature));
		assertEquals("Rain", text(R.id.weather_textview_condition));
		// The stub answers 404 for an unknown city. The panel must keep showing Tokyo and keep
		// Tokyo as the stored location name.
		chooseLocation("Atlantis");
		assertEquals("Tokyo", text(R.id.weather_textview_location));
		assertEquals("Tokyo", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString("key_weather_location_name", null));
		assertEquals("64°F", text(R.id.weather_textview_temperature));
		assertEquals("57 ~ 66°F", text(R.id.weather_textview_today_range));
	}

	@Test
	public void aReattachedPanelShowsANewlyFetchedCity() {
		ViewGroup row = (ViewGroup) panel.getParent();
		// Removing the panel and adding it back checks that a reattached panel still receives new
		// weather.
		row.removeView(panel);
		row.addView(panel);
		chooseLocation("Cairo");
		assertEquals("88°F", text(R.id.weather_textview_temperature));
	}

	@Test
	public void automaticLocationShowsTheNearestCity() {
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(48.7);
		// This point lies near Paris, and the stub answers with the nearest city in its data.
		location.setLongitude(2.5);
		location.setTime(System.currentTimeMillis());
		ShadowLocationManager locations = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
		chooseLocation(null);
		assertEquals("Paris", text(R.id.weather_textview_location));
		assertEquals("61°F", text(R.id.weather_textview_temperature));
	}

	@Test
	public void celsiusConvertsTheStoredWeatherAndSurvivesReopening() {
		chooseLocation("Madrid");
		click(R.id.weather_btn_sign);
		assertEquals("25°C", text(R.id.weather_textview_temperature));
		// With the in-memory weather cleared, the °C values after reopening must come from what
		// was stored, including the chosen unit.
		WeatherMainView.weatherData = null;
		openPanel();
		assertEquals("25°C", text(R.id.weather_textview_temperature));
		assertEquals("15 ~ 27°C", text(R.id.weather_textview_today_range));
		assertEquals("Clear", text(R.id.weather_textview_condition));
	}

	@Test
	public void signButtonShowsTheNewUnitAtOnceAndRoundsBothWays() {
		click(R.id.weather_btn_sign);
		// The label must change as soon as it is tapped, even before any city has been fetched.
		assertEquals("°C", text(R.id.weather_btn_sign));
		click(R.id.weather_btn_sign);
		chooseLocation("Tokyo");
		click(R.id.weather_btn_sign);
		// 57°F and 66°F convert to 13.9°C and 18.9°C, shown rounded as 14 ~ 19. Back again, 14°C
		// and 19°C are 57.2°F and 66.2°F, which round to the original 57 ~ 66.
		assertEquals("14 ~ 19°C", text(R.id.weather_textview_today_range));
		click(R.id.weather_btn_sign);
		assertEquals("57 ~ 66°F", text(R.id.weather_textview_today_range));
	}

	@Test
	public void refreshButtonFetchesAtOnceAndThePanelRefreshesEveryTenMinutes() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("key_weather_auto_search_mode", false).putString("key_weather_location_name", "Cairo")
				.commit();
		click(R.id.weather_img_button_refresh);
		assertEquals("88°F", text(R.id.weather_textview_temperature));
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("key_weather_location_name", "London").commit();
		// The location is changed without a tap. Only the panel's own ten-minute refresh can then
		// fetch London.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		assertEquals("54°F", text(R.id.weather_textview_temperature));
	}

	@Test
	public void tappingThePanelSwitchesLayoutsAndTheClockOpensTheClockApp() {
		// Each layout, when tapped, hides itself and shows the other, so two taps bring back the
		// first layout.
		click(R.id.weather_widget_l1);
		assertEquals(View.VISIBLE, panel.findViewById(R.id.weather_widget_l2).getVisibility());
		assertEquals(View.GONE, panel.findViewById(R.id.weather_widget_l1).getVisibility());
		click(R.id.weather_widget_l2);
		assertEquals(View.VISIBLE, panel.findViewById(R.id.weather_widget_l1).getVisibility());
		click(R.id.weather_textclock_time);
		assertEquals("android.intent.action.SET_ALARM",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
	}
}
