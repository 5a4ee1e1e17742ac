/*
 * Checks the background refresh end to end against StandInServers. A connectivity broadcast
 * schedules one repeating alarm aimed at ActualizationReceiver. That receiver's broadcast fetches
 * the hourly and daily forecasts, stores them with a fresh request time and redraws both widget
 * sizes. alarmDelayMinutes is shared with WidgetsAndRefreshRulesTest and asserts the alarm's type,
 * interval and target before returning its delay.
 */
package pl.zenteno.pogoda.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;

import com.android.volley.Request;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import pl.zenteno.pogoda.MainLooper;
import pl.zenteno.pogoda.R;
import pl.zenteno.pogoda.VolleyManager;
import pl.zenteno.pogoda.WeatherConstants;
import pl.zenteno.pogoda.WeatherUrls;
import pl.zenteno.pogoda.widgets.WeatherWidgetProviderBig;
import pl.zenteno.pogoda.widgets.WeatherWidgetProviderSmall;
import pl.zenteno.pogoda.widgets.WeatherWidgetsTest;
import pl.zenteno.stubs.StandInServers;

/** The background refresh: the connectivity change plans the 3-hour alarm, the alarm refetches and redraws. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundRefreshTest {

    private Application app;
    private SharedPreferences sp;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        StandInServers.start();
        // Drops the VolleyManager singleton so that nothing from an earlier test's queue carries
        // over into the requests watched below.
        VolleyManager.instance = null;
        app = RuntimeEnvironment.getApplication();
        sp = PreferenceManager.getDefaultSharedPreferences(app);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The one alarm set: repeating every 3 hours at wall-clock time, aimed at ActualizationReceiver; returns its delay in minutes. */
    static long alarmDelayMinutes(ShadowAlarmManager alarms) {
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(3 * 3600 * 1000L, alarm.getIntervalMs());
        assertEquals(ActualizationReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Rounds to whole minutes to absorb the milliseconds between scheduling and this line. For
        // example, a trigger 7 200 000 ms ahead read 40 ms later gives 7 199 960 / 60 000 =
        // 119.9993, which rounds to 120.
        return Math.round((alarm.getTriggerAtMs() - System.currentTimeMillis()) / 60000.0);
    }

    @Test
    public void connectivityChangeOnlinePlansAlarmInTheHoursLeft() throws Exception {
        // The time is written in the app's own date format so the receiver can parse it. Thirty
        // minutes ago leaves 2 h 30 min of the 3-hour interval.
        sp.edit().putString("pl.zenteno.android.dieta.last_request_time",
                DateTime.now().minusMinutes(30).toString(WeatherConstants.dateTimeFormat)).commit();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MainLooper.idleUntil(() -> true);
        // 2 h 30 min left count as 2 whole hours: the refresh comes 2 hours from now
        assertEquals(120, alarmDelayMinutes(alarms));
    }

    @Test
    public void alarmRefetchesBothForecastsStoresThemAndRedrawsBothWidgets() throws Exception {
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        int big = host.createWidget(WeatherWidgetProviderBig.class, R.layout.weather_widget_big);
        int small = host.createWidget(WeatherWidgetProviderSmall.class, R.layout.weather_widget_small);
        // Nothing is stored yet, so the freshly created big widget shows its no-weather text.
        assertEquals(View.VISIBLE, host.getViewFor(big).findViewById(R.id.tv_no_weather).getVisibility());
        // the redraw runs as the requests are queued: it draws the forecast stored until now
        sp.edit().putString("pl.zenteno.android.dieta.json_forecast_for_hours", WeatherWidgetsTest.storedForecast())
                .putString("pl.zenteno.android.dieta.chosen_city_eng", "Krakow")
                .putString("pl.zenteno.android.dieta.pref_language", "pl")
                .putString("pl.zenteno.android.dieta.pref_units", "imperial")
                .putString("pl.zenteno.android.dieta.last_request_time", "2000-01-01 00:00:00").commit();
        // A concurrent list, because the finished-request listener adds to it while the polling
        // lambda reads it.
        List<String> urls = new CopyOnWriteArrayList<>();
        VolleyManager.getInstance(app).requestQueue.addRequestFinishedListener((Request<Object> r) -> urls.add(r.getUrl()));

        app.sendBroadcast(new Intent(app, ActualizationReceiver.class));
        // The imperial units and Polish language stored above must appear in both expected URLs,
        // built for the English city name.
        List<String> expected = Arrays.asList(WeatherUrls.hourlyForecastUrl("Krakow", "imperial", "pl"),
                WeatherUrls.dailyForecastUrl("Krakow", "imperial", "pl"));
        // Waits until both URLs are among the finished requests. containsAll makes the order they
        // finish in irrelevant.
        MainLooper.idleUntil(() -> urls.containsAll(expected));
        MainLooper.idleUntil(() -> true);
        assertTrue(urls.toString(), urls.containsAll(expected));
        // storedForecast() has no name field, so finding the city name shows the stored hourly
        // forecast was replaced by the fetched one. The daily forecast is recognised by its count
        // of 16.
        assertTrue(sp.getString("pl.zenteno.android.dieta.json_forecast_for_hours", "").contains("\"name\":\"Kraków\""));
        assertTrue(sp.getString("pl.zenteno.android.dieta.json_forecast_for_16_days", "").contains("\"cnt\":16"));
        // The stored request time began in the year 2000, so a value under a minute old shows the
        // receiver wrote a new one.
        DateTime requested = WeatherConstants.dateTimeFormat.parseDateTime(sp.getString("pl.zenteno.android.dieta.last_request_time", null));
        assertTrue(requested.isAfter(DateTime.now().minusMinutes(1)));
        // the host draws each redraw in a new view
        assertEquals(View.GONE, host.getViewFor(big).findViewById(R.id.tv_no_weather).getVisibility());
        assertEquals(View.GONE, host.getViewFor(small).findViewById(R.id.tv_no_weather).getVisibility());
    }
}
