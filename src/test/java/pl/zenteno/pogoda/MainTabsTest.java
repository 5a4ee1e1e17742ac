/*
 * Drives the main screen's tabs from a city, preferences, favourites and forecasts stored under
 * KEY the way the city search stores them. The forecasts are fetched from WeatherUrls addresses on
 * StandInServers before the activity is built. Setup waits until a request time is stored and the
 * hours list has an adapter. Tests compare the hours and 16-day rows with that stored JSON,
 * including where the ad rows fall. They tap favourites and settings dialogs and wait for the
 * refetched JSON to change. They also leave screens before an answer arrives and check the about
 * and legend screens. MainTabsRulesTest reuses KEY and text.
 */
package pl.zenteno.pogoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pl.zenteno.stubs.StandInServers;

/** The main screen's tabs, started from a city and forecasts stored as the city search stores them. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * Prefix of every preference key the tests read and write; MainTabsRulesTest imports it.
     */
    static final String KEY = "pl.zenteno.android.dieta.";
    private SharedPreferences prefs;
    private MainActivity main;

    @Before
    public void launch() throws Exception {
        StandInServers.start();
        VolleyManager.instance = null;
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Everything is committed before buildActivity, so the activity starts from the stored
        // English metric forecasts for Krakow, with Warsaw as the one stored favourite.
        prefs.edit().putString(KEY + "chosen_city", "Kraków, Polska").putString(KEY + "chosen_city_eng", "Krakow")
                .putString(KEY + "pref_language", "en").putString(KEY + "pref_units", "metric").putString(KEY + "pref_wnd_speed", "m/s")
                .putString(KEY + "json_fav_cities_default", "[\"Warszawa, Polska\"]").putString(KEY + "json_fav_cities_eng", "[\"Warsaw\"]")
                .putString(KEY + "json_forecast_for_hours", fetch(WeatherUrls.hourlyForecastUrl("Krakow", "metric", "en")))
                .putString(KEY + "json_forecast_for_16_days", fetch(WeatherUrls.dailyForecastUrl("Krakow", "metric", "en"))).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both conditions are needed: the request time marks that the activity's own request
        // answered, and the adapter shows that the hours tab was built.
        assertTrue("timed out", MainLooper.idleUntil(() -> prefs.contains(KEY + "last_request_time") && main.hoursFragment.getListAdapter() != null));
    }

    /**
     * Reads the whole response body as one string. The \A delimiter matches only at the start of
     * input, so next() returns everything; an empty body makes Scanner.next throw
     * NoSuchElementException.
     */
    public static String fetch(String url) throws Exception {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /**
     * Trimmed so that padding in the row layout's text does not affect the comparisons.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString().trim();
    }

    /**
     * Reads the preference KEY + json as a JSON object and returns its "list" array of slots or
     * days.
     */
    private JSONArray stored(String json) throws Exception {
        return new JSONObject(prefs.getString(KEY + json, null)).getJSONArray("list");
    }

    /**
     * idleUntil with a condition that is already true idles the main looper exactly once and
     * sleeps 50 ms, enough for work that the click posts.
     */
    private void click(int id) throws InterruptedException {
        main.findViewById(id).performClick();
        MainLooper.idleUntil(() -> true);
    }

    @Test
    public void hoursTabShowsEightSlotsFromTheOneInProgress() throws Exception {
        assertEquals("Kraków, Polska", MainActivity.titleView.getText().toString());
        ListView list = main.hoursFragment.getListView();
        ListAdapter rows = list.getAdapter();
        // Eight slots plus one ad row at position 6, checked by its fluid_view.
        assertEquals(9, rows.getCount());
        assertNotNull(rows.getView(6, null, list).findViewById(R.id.fluid_view));
        JSONArray slots = stored("json_forecast_for_hours");
        // Positions before the ad row match stored slots p, and those after it match p − 1; for
        // example, p = 8 checks slot 7's pressure.
        for (int p = 0; p < 9; p++) {
            if (p != 6) {
                JSONObject slot = slots.getJSONObject(p < 6 ? p : p - 1).getJSONObject("main");
                assertEquals(slot.getInt("pressure") + " hPa", text(rows.getView(p, null, list), R.id.tv_pressure));
            }
        }
        JSONObject slot = slots.getJSONObject(0);
        JSONObject weather = slot.getJSONArray("weather").getJSONObject(0);
        View row = rows.getView(0, null, list);
        // Compared by suffix only, because rows of another day carry a day and month before the
        // HH:mm time, which is formatted in the default zone.
        assertTrue(text(row, R.id.tv_hour).endsWith(new SimpleDateFormat("HH:mm").format(new Date(slot.getLong("dt") * 1000))));
        assertEquals(weather.getString("description"), text(row, R.id.tv_descr));
        assertEquals(slot.getJSONObject("main").getInt("humidity") + " %", text(row, R.id.tv_humidity));
        assertEquals(slot.getJSONObject("clouds").getInt("all") + " %", text(row, R.id.tv_clouds));
        assertTrue(text(row, R.id.tv_wind).endsWith(" m/s"));
        assertTrue(text(row, R.id.tv_temp_day).endsWith("°"));
        // The icon code maps to a drawable through WeatherConstants.iconResources, and the row's
        // background must be created from that resource.
        assertEquals(WeatherConstants.iconResources.get(weather.getString("icon")),
                (Integer) shadowOf(row.findViewById(R.id.iv_weather).getBackground()).getCreatedFromResId());
        // Only row 0 starts expanded. Tapping row 1 twice opens and then closes its details.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_bottom).getVisibility());
        for (int visibility : new int[]{View.VISIBLE, View.GONE}) {
            list.performItemClick(null, 1, 1);
            assertEquals(visibility, rows.getView(1, null, list).findViewById(R.id.ll_bottom).getVisibility());
        }
    }

    @Test
    public void sixteenDaysTabShowsEachDayWithAdRows() throws Exception {
        // Switching tabs repaints the tab bar: the 16-day tab turns yellow with its tapped icon,
        // and the hours tab turns black.
        click(R.id.rl_forecast_16days);
        assertEquals("Kraków, Polska", MainActivity.titleView.getText().toString());
        assertEquals(main.getColor(R.color.yellow), ((ColorDrawable) main.forecast16DaysTabView.getBackground()).getColor());
        assertEquals(main.getColor(R.color.black), ((ColorDrawable) main.hoursTabView.getBackground()).getColor());
        assertEquals(R.drawable.weather_16dni_tap, shadowOf(main.forecast16DaysIcon.getBackground()).getCreatedFromResId());
        ListView list = main.forecast16DaysFragment.getListView();
        ListAdapter rows = list.getAdapter();
        // Sixteen days plus ad rows at positions 5 and 12.
        assertEquals(18, rows.getCount());
        JSONArray days = stored("json_forecast_for_16_days");
        for (int p = 0; p < 18; p++) {
            View row = rows.getView(p, null, list);
            if (p == 5 || p == 12) {
                assertNotNull(row.findViewById(R.id.fluid_view));
                continue;
            }
            // Maps a position to its day by skipping the ad rows before it: p = 6 is day 5, and p
            // = 13 is day 11.
            JSONObject day = days.getJSONObject(p - (p > 12 ? 2 : p > 5 ? 1 : 0));
            Date date = new Date(day.getLong("dt") * 1000);
            assertEquals(new SimpleDateFormat("EEEE,").format(date), text(row, R.id.tv_name_of_day));
            assertEquals(new SimpleDateFormat("dd MMMM yyyy").format(date), text(row, R.id.tv_date));
            // The rain and snow sections show only when the stored day has a "rain" or "snow" key.
            assertEquals(day.has("rain"), row.findViewById(R.id.rl_rain).getVisibility() == View.VISIBLE);
            assertEquals(day.has("snow"), row.findViewById(R.id.rl_snieg).getVisibility() == View.VISIBLE);
            // Only the first day starts expanded; tapping day 2 opens it.
            assertEquals(p == 0, row.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
        }
        list.performItemClick(null, 2, 2);
        assertEquals(View.VISIBLE, rows.getView(2, null, list).findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void favouriteTapLoadsThatCity() throws Exception {
        // The favourites tab titles itself "Favourites". Row 0 is the stored favourite Warszawa
        // and row 1 is the current city.
        click(R.id.rl_favourites);
        assertEquals("Favourites", MainActivity.titleView.getText().toString());
        ListView list = main.favouritesFragment.getListView();
        assertEquals("Kraków, Polska", list.getAdapter().getItem(1));
        list.performItemClick(null, 0, 0);
        // Waits for both effects of the tap: the 16-day JSON now names Warsaw, and the hours tab
        // is rebuilt with an adapter.
        assertTrue("timed out", MainLooper.idleUntil(() -> prefs.getString(KEY + "json_forecast_for_16_days", "").contains("\"Warsaw\"")
                && main.hoursFragment.getListAdapter() != null));
        assertEquals("Warsaw", prefs.getString(KEY + "chosen_city_eng", null));
        assertTrue(prefs.getString(KEY + "json_forecast_for_hours", "").contains("\"Warsaw\""));
        // The title shows the favourite's stored display name, while chosen_city_eng holds the
        // English name used for requests.
        assertEquals("Warszawa, Polska", MainActivity.titleView.getText().toString());
        assertEquals(main.hoursFragment, main.fragmentManager.findFragmentById(R.id.fragment_container));
        click(R.id.rl_favourites);
        assertEquals(View.VISIBLE, MainActivity.searchButton.getVisibility());
        // The search button on the favourites tab opens the city search, marked as started from
        // favourites.
        click(R.id.iv_search);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChooseCityActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(KEY + "is_search_from_favourites", false));
    }

    /** Picks a row of the dialog that the settings view opens. */
    private void choose(View settings, int id, int position) throws InterruptedException {
        // Every settings choice opens a dialog whose rows are in lv_languages, so the same lookup
        // serves wind speed, language and units.
        settings.findViewById(id).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_languages);
        list.performItemClick(null, position, position);
        MainLooper.idleUntil(() -> true);
    }

    @Test
    public void settingsChangesAreStoredAndRebuildTheTabs() throws Exception {
        click(R.id.rl_settings);
        assertEquals("Settings", MainActivity.titleView.getText().toString());
        View settings = main.settingsFragment.getView();
        // Wind row 1 is km/h. Language row 0 is Polish, which triggers a refetch. The stored
        // 16-day JSON then uses the Polish city name Kraków.
        choose(settings, R.id.tv_choose_wind_speed, 1);
        assertEquals("km/h", prefs.getString(KEY + "pref_wnd_speed", null));
        choose(settings, R.id.tv_choose_language, 0);
        assertEquals("Polski", text(settings, R.id.tv_choose_language));
        assertEquals("pl", prefs.getString(KEY + "pref_language", null));
        assertTrue("timed out", MainLooper.idleUntil(() -> prefs.getString(KEY + "json_forecast_for_16_days", "").contains("\"Kraków\"")));
        // Kept to detect the next refetch, since the units change below must replace it.
        String polish = prefs.getString(KEY + "json_forecast_for_16_days", null);
        // Units row 1 is imperial. It sets were_settings_changed and hides the wind speed choice,
        // because imperial speeds show only in mph.
        choose(settings, R.id.tv_choose_units, 1);
        assertEquals("imperial", prefs.getString(KEY + "pref_units", null));
        assertTrue(prefs.getBoolean(KEY + "were_settings_changed", false));
        assertEquals(View.GONE, settings.findViewById(R.id.tv_choose_wind_speed).getVisibility());
        assertTrue("timed out", MainLooper.idleUntil(() -> !prefs.getString(KEY + "json_forecast_for_16_days", "").equals(polish)));
        assertTrue(prefs.getString(KEY + "json_forecast_for_hours", "").contains("\"Kraków\""));

        // Returning to the hours tab schedules a repeating alarm every 3 h. The flag is cleared
        // once the tab is rebuilt from the new imperial forecast.
        click(R.id.rl_forecast_hours);
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        assertEquals(AlarmManager.INTERVAL_HOUR * 3, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());
        assertTrue("timed out", MainLooper.idleUntil(() -> !prefs.getBoolean(KEY + "were_settings_changed", true) && main.hoursFragment.getListAdapter() != null));
        View hour = main.hoursFragment.getListAdapter().getView(0, null, main.hoursFragment.getListView());
        assertTrue(text(hour, R.id.tv_wind).endsWith(" mph"));
        assertEquals(stored("json_forecast_for_hours").getJSONObject(0).getJSONArray("weather").getJSONObject(0)
                .getString("description"), text(hour, R.id.tv_descr));
        click(R.id.rl_forecast_16days);
        View day = main.forecast16DaysFragment.getListAdapter().getView(0, null, main.forecast16DaysFragment.getListView());
        assertTrue(text(day, R.id.tv_wind).endsWith(" mph"));

        // The rate-us row animates until tapped. A tap stops the animation, stores that it was
        // clicked and opens the store page by package id.
        click(R.id.rl_settings);
        settings = main.settingsFragment.getView();
        View rateUs = settings.findViewById(R.id.rl_rate_us);
        assertNotNull(rateUs.getAnimation());
        rateUs.performClick();
        assertNull(rateUs.getAnimation());
        assertTrue(prefs.getBoolean(KEY + "is_rate_us_cklicked", false));
        assertEquals("market://details?id=pl.zenteno.pogoda", shadowOf(main).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.btn_information).performClick();
        assertEquals(AboutAppActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Picks a row of the dialog that the settings view opens, then leaves for the hours tab before any answer. */
    private void chooseThenLeave(SettingsFragment settings, int position) {
        // Leaves for the hours tab and runs the transaction at once without idling the looper, so
        // the settings fragment is gone before any forecast answer is delivered.
        settings.getView().findViewById(R.id.tv_choose_units).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_languages)).performItemClick(null, position, position);
        main.findViewById(R.id.rl_forecast_hours).performClick();
        main.fragmentManager.executePendingTransactions();
    }

    /** Settings left before the forecast answers (here opened without arguments): it is still stored, a failure still toasts. */
    @Test
    public void settingsLeftBeforeTheAnswer() throws Exception {
        // Kept so the wait below can tell when the imperial forecast has been stored.
        String metric = prefs.getString(KEY + "json_forecast_for_16_days", null);
        // Built without arguments, not through the settings tab, to cover that case.
        SettingsFragment settings = new SettingsFragment();
        main.fragmentManager.beginTransaction().replace(R.id.fragment_container, settings).commitNow();
        chooseThenLeave(settings, 1);
        assertTrue("timed out", MainLooper.idleUntil(() -> !prefs.getString(KEY + "json_forecast_for_16_days", "").equals(metric)));
        // With the servers down, switching back to metric fails after the fragment is left, and
        // the connectivity toast must still appear. The finally block restarts the servers even if
        // the wait fails.
        StandInServers.stop();
        try {
            click(R.id.rl_settings);
            chooseThenLeave(main.settingsFragment, 0);
            assertTrue("timed out", MainLooper.idleUntil(() -> main.getString(R.string.toast_connectivity_problems).equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            StandInServers.start();
        }
    }

    /** A forecast that answers after the screen was left is shown on return. */
    @Test
    public void forecastAnsweringAfterTheScreenWasLeftShowsOnReturn() throws Exception {
        // A second activity is brought to stopped, with its state saved, before its request
        // starts.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue("timed out", MainLooper.idleUntil(() -> left.get().hoursFragment.getListAdapter() != null));
        left.pause().saveInstanceState(new Bundle()).stop();
        // Removed so its reappearance marks the answer to the request made while stopped.
        prefs.edit().remove(KEY + "last_request_time").commit();
        left.get().fetchCityForecast("Krakow");
        assertTrue("timed out", MainLooper.idleUntil(() -> prefs.contains(KEY + "last_request_time")));
        // After restart and resume the answer must show in the hours tab, which is the fragment in
        // the container.
        MainActivity back = left.restart().resume().get();
        assertTrue("timed out", MainLooper.idleUntil(() -> back.hoursFragment.getListAdapter() != null));
        assertEquals(back.hoursFragment, back.fragmentManager.findFragmentById(R.id.fragment_container));
    }

    @Test
    public void aboutAndLegendScreens() throws Exception {
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class, AboutAppActivity.createIntent(main)).setup().get();
        // The title is the first child of the first view under the content root.
        ViewGroup screen = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Pogoda", ((TextView) screen.getChildAt(0)).getText().toString());
        assertEquals("Version 1.0", text(about.getWindow().getDecorView(), R.id.tv_version));

        click(R.id.rl_settings);
        main.settingsFragment.getView().findViewById(R.id.btn_legend).performClick();
        // The legend button on settings opens the menu fragment titled "Legend", with 11 rows.
        assertTrue("timed out", MainLooper.idleUntil(() -> main.menuFragment != null && main.menuFragment.isResumed()));
        assertEquals("Legend", MainActivity.titleView.getText().toString());
        ListView list = main.menuFragment.getListView();
        // Each pair is {icon code, meaning} for positions 0, 1, 7 and 9; each row's icon must come
        // from that code's resource.
        String[][] expected = {{"01d", "Clear sky"}, {"01n", "Clear night"}, {"10d", "Rain"}, {"13n", "Snow"}};
        int[] positions = {0, 1, 7, 9};
        assertEquals(11, list.getAdapter().getCount());
        for (int i = 0; i < positions.length; i++) {
            View row = list.getAdapter().getView(positions[i], null, list);
            assertEquals(expected[i][1], text(row, R.id.tv_legend_meaning));
            ImageView icon = row.findViewById(R.id.iv_legend_icon);
            assertEquals(WeatherConstants.iconResources.get(expected[i][0]), (Integer) shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // The top icon goes back from the legend to settings.
        click(R.id.iv_icon);
        assertEquals(main.settingsFragment, main.fragmentManager.findFragmentById(R.id.fragment_container));
    }
}
