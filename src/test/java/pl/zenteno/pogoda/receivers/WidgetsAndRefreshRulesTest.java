/*
 * Covers the branches around the widgets and the refresh: an unknown city, no network or no
 * English city name, how the stored request time sets the alarm delay, and the alarm set after a
 * city search and after a settings change. Each test starts StandInServers and clears the
 * VolleyManager singleton. The offline test relies on that reset when it asserts the singleton
 * stays null.
 */
package pl.zenteno.pogoda.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import pl.zenteno.pogoda.ChooseCityActivity;
import pl.zenteno.pogoda.MainActivity;
import pl.zenteno.pogoda.MainLooper;
import pl.zenteno.pogoda.R;
import pl.zenteno.pogoda.VolleyManager;
import pl.zenteno.pogoda.WeatherConstants;
import pl.zenteno.pogoda.widgets.WeatherWidgetProviderBig;
import pl.zenteno.pogoda.widgets.WeatherWidgetProviderSmall;
import pl.zenteno.stubs.StandInServers;

/** The branches the widgets and the background refresh rest on, and the alarm the other screens set. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsAndRefreshRulesTest {

    private Application app;
    private SharedPreferences sp;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        StandInServers.start();
        VolleyManager.instance = null;
        app = RuntimeEnvironment.getApplication();
        sp = PreferenceManager.getDefaultSharedPreferences(app);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Stores the given request time, sends a connectivity broadcast and drains the main looper
     * once, then returns the alarm delay. Called twice in one test it still finds exactly one
     * alarm, so the second schedule replaces the first.
     */
    private long delayAfterConnectivityChange(String lastRequestTime) throws Exception {
        sp.edit().putString("pl.zenteno.android.dieta.last_request_time", lastRequestTime).commit();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        return BackgroundRefreshTest.alarmDelayMinutes(alarms);
    }

    @Test
    public void withoutStoredForecastBothWidgetsShowNoWeatherAndAnUnknownCityToasts() throws Exception {
        // A city name with no match. Only its text before the comma reaches the small widget's
        // city field checked below.
        sp.edit().putString("pl.zenteno.android.dieta.chosen_city", "Atlantis, Nowhere").commit();
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        int big = host.createWidget(WeatherWidgetProviderBig.class, R.layout.weather_widget_big);
        int small = host.createWidget(WeatherWidgetProviderSmall.class, R.layout.weather_widget_small);
        // Waits until some toast has been shown, then checks that it is the no_resultrs_found
        // string.
        MainLooper.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.no_resultrs_found), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, host.getViewFor(big).findViewById(R.id.tv_no_weather).getVisibility());
        assertEquals(View.VISIBLE, host.getViewFor(small).findViewById(R.id.tv_no_weather).getVisibility());
        // the small widget names the city and the date even without a forecast
        assertEquals("Atlantis", ((TextView) host.getViewFor(small).findViewById(R.id.tv_city)).getText().toString());
        // The failed lookup leaves the hourly forecast unstored.
        assertNull(sp.getString("pl.zenteno.android.dieta.json_forecast_for_hours", null));
    }

    @Test
    public void offlineOrWithoutCityNothingIsScheduledOrRequested() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored for the second half of the test.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, both the connectivity broadcast and the alarm broadcast must end
        // without scheduling an alarm or creating a request queue, even though an English city
        // name is stored.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        sp.edit().putString("pl.zenteno.android.dieta.chosen_city_eng", "Krakow").commit();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.sendBroadcast(new Intent(app, ActualizationReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // every request goes through VolleyManager.getInstance: no queue means no request
        assertNull(VolleyManager.instance);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Back online but without the English city name, the alarm broadcast must still create no
        // queue and write no request time.
        sp.edit().remove("pl.zenteno.android.dieta.chosen_city_eng").commit();
        app.sendBroadcast(new Intent(app, ActualizationReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(VolleyManager.instance);
        assertNull(sp.getString("pl.zenteno.android.dieta.last_request_time", null));
    }

    @Test
    public void alarmDelayFollowsTheStoredRequestTime() throws Exception {
        // over 3 hours ago: refresh now
        assertEquals(0, delayAfterConnectivityChange(DateTime.now().minusHours(4).toString(WeatherConstants.dateTimeFormat)));
        // 2 h 30 min ago leaves no whole hour to wait: refresh now
        assertEquals(0, delayAfterConnectivityChange(DateTime.now().minusMinutes(150).toString(WeatherConstants.dateTimeFormat)));
    }

    @Test
    public void searchAndSettingsChangeSetTheSameAlarm() throws Exception {
        // Typing the Polish name and pressing search must lead to MainActivity once the lookup is
        // answered.
        ChooseCityActivity chooser = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
        ((TextView) chooser.findViewById(R.id.et_write_city_name)).setText("Kraków");
        chooser.findViewById(R.id.tv_search).performClick();
        Intent[] main = new Intent[1];
        // The assignment inside the lambda keeps the started intent, so it can be checked and then
        // reused to build the main screen.
        MainLooper.idleUntil(() -> (main[0] = shadowOf(chooser).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        // the first refresh 3 hours after the search
        assertEquals(180, BackgroundRefreshTest.alarmDelayMinutes(alarms));

        // The settings-changed flag is set before the main screen is built from the search's
        // intent, so the screen sees it during setup.
        sp.edit().putBoolean("pl.zenteno.android.dieta.were_settings_changed", true).commit();
        Activity screen = Robolectric.buildActivity(MainActivity.class, main[0]).setup().get();
        // Polls until the next alarm is due within a minute. alarmDelayMinutes then still finds
        // one alarm, so the settings change replaced the search's alarm instead of adding a second
        // one.
        MainLooper.idleUntil(() -> alarms.peekNextScheduledAlarm().getTriggerAtMs() < System.currentTimeMillis() + 60000);
        // after a settings change the same alarm starts now
        assertEquals(0, BackgroundRefreshTest.alarmDelayMinutes(alarms));
        screen.finish();
    }
}
