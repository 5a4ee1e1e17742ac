/*
 * Draws both home-screen widget sizes from a stored hourly forecast, then follows a tap to
 * StartActivity and the widget's own fetch. setUp stores the city with its country and the
 * forecast built by storedForecast, which BackgroundRefreshTest also uses. assertIconTapAndFetch
 * holds the steps both tests share after the first draw.
 */
package pl.zenteno.pogoda.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import pl.zenteno.pogoda.MainLooper;
import pl.zenteno.pogoda.MainTabsTest;
import pl.zenteno.pogoda.R;
import pl.zenteno.pogoda.StartActivity;
import pl.zenteno.pogoda.VolleyManager;
import pl.zenteno.pogoda.WeatherConstants;
import pl.zenteno.pogoda.WeatherUrls;
import pl.zenteno.stubs.StandInServers;

/** The home-screen widgets on Robolectric's widget host: drawn from the stored forecast, refreshed, tapped. */
@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetsTest {

    private Application app;
    private SharedPreferences sp;
    private ShadowAppWidgetManager host;

    @Before
    public void setUp() throws Exception {
        StandInServers.start();
        VolleyManager.instance = null;
        app = RuntimeEnvironment.getApplication();
        sp = PreferenceManager.getDefaultSharedPreferences(app);
        host = shadowOf(AppWidgetManager.getInstance(app));
        // The stored city carries its country after a comma, yet the widgets show only "Kraków".
        sp.edit().putString("pl.zenteno.android.dieta.chosen_city", "Kraków, Polska")
                .putString("pl.zenteno.android.dieta.json_forecast_for_hours", storedForecast()).commit();
    }

    /** A stored 3-hour forecast (dt_txt in UTC) whose slot in progress began an hour ago: 1.6°, 4.1 m/s, 1012 hPa, 75 %, 81 %, clear night. */
    public static String storedForecast() {
        String slot = "{\"dt_txt\":\"%s\",\"main\":{\"temp\":1.6,\"pressure\":1012,\"humidity\":81},"
                + "\"weather\":[{\"icon\":\"01n\"}],\"clouds\":{\"all\":75},\"wind\":{\"speed\":4.1}}";
        // The times are formatted in UTC to match dt_txt. One slot began an hour ago and the other
        // starts in two hours, so the earlier slot is the one in progress whenever the test runs.
        return "{\"cod\":\"200\",\"list\":[" + String.format(slot, DateTime.now().minusHours(1).toString(WeatherConstants.dateTimeFormat.withZoneUTC()))
                + "," + String.format(slot, DateTime.now().plusHours(2).toString(WeatherConstants.dateTimeFormat.withZoneUTC())) + "]}";
    }

    /** The text of a view in the widget as the host shows it now (the host may draw a redraw in a new view). */
    private String text(int widget, int id) {
        return ((TextView) host.getViewFor(widget).findViewById(id)).getText().toString();
    }

    /** Asserts the icon, the tap to StartActivity, then idles until the widget's own fetch is stored and drawn in the stored units. */
    private void assertIconTapAndFetch(int widget, String units) throws Exception {
        // The 01n icon code of the current slot must draw the noc drawable.
        assertEquals(R.drawable.noc, shadowOf(((ImageView) host.getViewFor(widget).findViewById(R.id.iv_weather_state)).getDrawable()).getCreatedFromResId());
        host.getViewFor(widget).findViewById(R.id.fl_widget).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // storedForecast() has no name field, so the English name appearing in the store marks
        // that the widget's own fetch was saved. assertTrue fails with "timed out" if idleUntil
        // gives up.
        assertTrue("timed out", MainLooper.idleUntil(() -> sp.getString("pl.zenteno.android.dieta.json_forecast_for_hours", "").contains("\"name\":\"Krakow\"")));
        // Fetches the same hourly URL directly, in the units under test and in English, to learn
        // the first temperature the servers answer with.
        double temp = new JSONObject(MainTabsTest.fetch(WeatherUrls.hourlyForecastUrl("Krakow", units, "en")))
                .getJSONArray("list").getJSONObject(0).getJSONObject("main").getDouble("temp");
        JSONObject fetched = new JSONObject(sp.getString("pl.zenteno.android.dieta.json_forecast_for_hours", ""));
        assertEquals(temp, fetched.getJSONArray("list").getJSONObject(0).getJSONObject("main").getDouble("temp"), 0);
        // The widget must now show that fetched temperature, formatted with the same
        // integerFormat.
        assertEquals(WeatherConstants.integerFormat.format(temp) + "°", text(widget, R.id.tv_temperature));
    }

    @Test
    public void bigWidgetDrawsStoredForecastThenFetchedOneAndOpensApp() throws Exception {
        sp.edit().putString("pl.zenteno.android.dieta.pref_units", "metric").commit();
        int widget = host.createWidget(WeatherWidgetProviderBig.class, R.layout.weather_widget_big);
        assertEquals("Kraków", text(widget, R.id.tv_city));
        assertEquals(DateTime.now().toString(WeatherConstants.monthDayFormat), text(widget, R.id.tv_date));
        // integerFormat shows the stored 1.6 as "2°". Wind, pressure, clouds and humidity keep the
        // stored values with their units.
        assertEquals("2°", text(widget, R.id.tv_temperature));
        assertEquals("4.1 m/s", text(widget, R.id.tv_wind));
        assertEquals("1012 hPa", text(widget, R.id.tv_pressure));
        assertEquals("75 %", text(widget, R.id.tv_clouds));
        assertEquals("81 %", text(widget, R.id.tv_humidity));
        assertEquals(View.GONE, host.getViewFor(widget).findViewById(R.id.tv_no_weather).getVisibility());
        assertIconTapAndFetch(widget, "metric");
    }

    @Test
    public void smallWidgetDrawsStoredForecastThenFetchedOneAndOpensApp() throws Exception {
        sp.edit().putString("pl.zenteno.android.dieta.pref_units", "imperial").commit();
        int widget = host.createWidget(WeatherWidgetProviderSmall.class, R.layout.weather_widget_small);
        assertEquals("Kraków", text(widget, R.id.tv_city));
        assertEquals(DateTime.now().toString(WeatherConstants.monthDayFormat), text(widget, R.id.tv_date));
        // Under imperial units the stored 1.6 still shows as 2°, so the stored numbers are drawn
        // without unit conversion.
        assertEquals("2°", text(widget, R.id.tv_temperature));
        assertIconTapAndFetch(widget, "imperial");
    }
}
