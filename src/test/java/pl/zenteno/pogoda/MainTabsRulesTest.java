/*
 * Checks the main screen's tab rules with a stored city that the forecast lookup does not know, so
 * all data shown comes from JSON built inside each test. Setup starts StandInServers and clears
 * the shared VolleyManager instance. It then stores the city and builds MainActivity, in that
 * order, and waits for the "No results found" toast. Some tests hand Gson-parsed forecasts
 * straight to the hour and day adapters. Others store forecast JSON in preferences and drive the
 * activity's tabs and back button. The key prefix KEY and the text helper come from MainTabsTest.
 */
package pl.zenteno.pogoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pl.zenteno.pogoda.MainTabsTest.KEY;
import static pl.zenteno.pogoda.MainTabsTest.text;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pl.zenteno.stubs.StandInServers;

/** The rules the main screen's tabs rest on. The stored city is unknown, so only the tests' forecasts are shown. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsRulesTest {
    private SharedPreferences prefs;
    private MainActivity main;

    @Before
    public void launch() throws Exception {
        // Servers come first and the Volley singleton is cleared before the activity exists, so
        // the city lookup made at setup reaches the running servers.
        StandInServers.start();
        VolleyManager.instance = null;
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Stored before buildActivity, because the launch below waits for the toast that the
        // activity's lookup of this city produces.
        prefs.edit().putString(KEY + "chosen_city_eng", "Atlantis").commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tests start only after the unknown city's lookup has answered, so its failure toast is
        // already shown.
        assertTrue("timed out", MainLooper.idleUntil(() -> "No results found".equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Builds one hourly slot as JSON. dt_txt is the given time formatted in UTC with
     * WeatherConstants.dateTimeFormat, and temp is the given value printed through %s (-0.4
     * becomes -0.4). Every other field is fixed: min and max 1, pressure 1000, humidity 50, clouds
     * 10, wind 5, icon 01d.
     */
    private static String slot(DateTime time, double temp) {
        return String.format(java.util.Locale.US, "{\"dt_txt\":\"%s\",\"main\":{\"temp\":%s,\"temp_min\":1,\"temp_max\":1,\"pressure\":1000,"
                + "\"humidity\":50},\"weather\":[{\"description\":\"x\",\"icon\":\"01d\"}],\"clouds\":{\"all\":10},\"wind\":{\"speed\":5}}",
                time.toString(WeatherConstants.dateTimeFormat.withZoneUTC()), temp);
    }

    /**
     * Builds a fresh row with no view to recycle, so the visibility of the ll_bottom detail
     * section comes from the adapter's own state for that position.
     */
    private static int bottom(BaseAdapter rows, int position) {
        return rows.getView(position, null, null).findViewById(R.id.ll_bottom).getVisibility();
    }

    /**
     * The same two forecasts go through both adapters under each unit setting. Wind 5 shows as "5
     * m/s", as 5 × 3.6 = "18 km/h", or as "5 mph" under imperial even when m/s is chosen. A
     * temperature of -0.4 rounds to "0°" with no minus sign, and -0.6 rounds to "-1°".
     */
    @Test
    public void windUnitsAndTemperaturesRoundedToZero() {
        // Daily entry template whose only placeholder is the day temperature; morning and night
        // are fixed at 1 and wind speed at 5.
        String day = "{\"dt\":0,\"temp\":{\"day\":%s,\"morn\":1,\"night\":1},\"speed\":5,\"weather\":[{\"description\":\"x\",\"icon\":\"01d\"}]}";
        ArrayList<HourWeatherItem> hours = (ArrayList<HourWeatherItem>) new Gson().fromJson("{\"list\":[" + slot(DateTime.now(), -0.4)
                + "," + slot(DateTime.now(), -0.6) + "]}", WeatherForecast.class).list;
        ArrayList<DayForecast> days = new Gson().fromJson("{\"list\":[" + String.format(day, -0.4) + ","
                + String.format(day, -0.6) + "]}", WeatherForecastResponse.class).list;
        // Each case is {units, wind unit preference, expected wind text}.
        String[][] cases = {{"metric", "m/s", "5 m/s"}, {"metric", "km/h", "18 km/h"}, {"imperial", "m/s", "5 mph"}};
        for (String[] c : cases) {
            BaseAdapter[] adapters = {new HourWeatherListAdapter(main, hours, c[0], c[1]), new DayWeatherListAdapter(main, days, c[0], c[1])};
            for (BaseAdapter rows : adapters) {
                assertEquals(c[2], text(rows.getView(0, null, null), R.id.tv_wind));
                assertEquals("0°", text(rows.getView(0, null, null), R.id.tv_temp_day));
                assertEquals("-1°", text(rows.getView(1, null, null), R.id.tv_temp_day));
            }
        }
    }

    /** Up to 12 days no row is an ad; a day without its temperature or wind speed shows the rest. */
    @Test
    public void dayRowsWithoutAdRowsOrSomeValues() {
        // Day template: the first %s takes the optional temperature and wind fields (each ends in
        // a comma), the second the description that identifies the row.
        String day = "{\"dt\":0,%s\"weather\":[{\"description\":\"%s\",\"icon\":\"01d\"}]}";
        String temp = "\"temp\":{\"day\":1,\"morn\":1,\"night\":1},";
        String wind = "\"speed\":5,";
        // Day 0 has wind but no temperature and day 1 has temperature but no wind, so each row
        // must still show the field it has.
        StringBuilder json = new StringBuilder("{\"list\":[").append(String.format(day, wind, "no temperature"))
                .append(",").append(String.format(day, temp, "no wind"));
        // Days 2 to 6 are complete, giving 7 days in all. With no ad row inserted, position 5 is
        // still day 5.
        for (int i = 2; i < 7; i++) {
            json.append(",").append(String.format(day, temp + wind, "day " + i));
        }
        ArrayList<DayForecast> days = new Gson().fromJson(json + "]}", WeatherForecastResponse.class).list;
        DayWeatherListAdapter rows = new DayWeatherListAdapter(main, days, "metric", "m/s");
        assertEquals("5 m/s", text(rows.getView(0, null, null), R.id.tv_wind));
        assertEquals("no temperature", text(rows.getView(0, null, null), R.id.tv_descr));
        assertEquals("1°", text(rows.getView(1, null, null), R.id.tv_temp_day));
        assertEquals("no wind", text(rows.getView(1, null, null), R.id.tv_descr));
        assertEquals("day 5", text(rows.getView(5, null, null), R.id.tv_descr));
    }

    @Test
    public void hoursStartAtTheSlotInProgressAndTapsCountTheAdRow() throws Exception {
        // Slots start 7.5 h ago and are 3 h apart: slot 0 at -7.5 h, slot 1 at -4.5 h, slot 2 at
        // -1.5 h. Slot 2 is the one in progress and is expected as the first row.
        DateTime first = DateTime.now().minusMinutes(450);
        StringBuilder json = new StringBuilder("{\"cod\":\"200\",\"list\":[");
        for (int i = 0; i < 12; i++) {
            json.append(i > 0 ? "," : "").append(slot(first.plusHours(3 * i), 1));
        }
        // Twelve slots under the hours key, with cod "200", replace what the unknown city left.
        prefs.edit().putString(KEY + "json_forecast_for_hours", json + "]}").commit();
        // Tab 1 is the one whose hours fragment the next line waits on.
        main.showTab(1, true, false);
        assertTrue("timed out", MainLooper.idleUntil(() -> main.hoursFragment.getListAdapter() != null));
        ListView list = main.hoursFragment.getListView();
        BaseAdapter rows = (BaseAdapter) list.getAdapter();
        // Nine rows are eight slots plus an ad row at position 6, which is skipped. Positions
        // after it shift back by one: p = 7 maps to slot 2 + 7 − 1 = 8, and p = 8 to slot 9.
        for (int p = 0; p < 9; p++) {
            if (p != 6) {
                // slot 2 began 1.5 h ago; rows of another day than today show the day and month
                DateTime time = first.plusHours(3 * (2 + p - (p > 6 ? 1 : 0)));
                String format = time.getDayOfMonth() == DateTime.now().getDayOfMonth() ? "HH:mm" : "dd MMMM HH:mm";
                assertEquals(time.toString(format), text(rows.getView(p, null, list), R.id.tv_hour));
            }
        }
        // Row 0 starts expanded, so this tap closes it. The tap at position 7 opens the row shown
        // there (slot 8), which shows that tap positions count the ad row.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 7, 7);
        assertEquals(View.GONE, bottom(rows, 0));
        assertEquals(View.VISIBLE, bottom(rows, 7));
        assertEquals(View.GONE, bottom(rows, 8));
        // A second tap on row 0 opens it again.
        list.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, bottom(rows, 0));
    }

    @Test
    public void backLeavesTheLegendForSettingsThenTwoBacksExit() throws Exception {
        // Tab 6 shows the menu fragment, the legend, reached here without going through settings.
        main.showTab(6, false, true);
        assertTrue("timed out", MainLooper.idleUntil(() -> main.menuFragment.isResumed()));
        // Back from the legend lands on settings, not on the previous tab.
        main.onBackPressed();
        assertTrue("timed out", MainLooper.idleUntil(() -> main.settingsFragment != null && main.settingsFragment.isResumed()));
        // The first back on a tab only toasts the exit hint and leaves the activity running; the
        // second one finishes it.
        main.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
