/*
 * Shows an eight-entry hourly forecast built from JSON cached in the default shared preferences,
 * with native ads requested for it. onCreate reads the cached JSON and settings and starts
 * ForecastParseTask. That task parses off the main thread into the shared forecast field, then on
 * the main thread fills hours, rebuilds the adapter and requests ads. onResume parses again when a
 * settings-changed flag is set or when the stored request time is more than three hours and thirty
 * seconds old. Ad responses are stored through ResourceHelper and the adapter is then rebuilt.
 */
package pl.zenteno.pogoda;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class HoursListFragment extends BaseListFragment {
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Written only by ForecastParseTask; it stays null until the first parse finishes, which
     * resetAdapter and requestNativeAds check.
     */
    public ArrayList<HourWeatherItem> hours;
    public WeatherForecast forecast;
    public String forecastJson;
    public String chosenCity;
    /**
     * Read in onResume; when true, the next finished parse clears the stored flag and asks the
     * activity to show tab 1.
     */
    public boolean settingsChanged;
    public String units;
    public String windSpeedUnit;
    /**
     * Stored request time shifted forward by three hours and thirty seconds; once that moment has
     * passed, onResume parses again.
     */
    public DateTime lastRequestTime;


    /**
     * Inner class so both phases can write the fragment's fields; doInBackground runs off the main
     * thread and onPostExecute runs on it.
     */
    public class ForecastParseTask extends AsyncTask<String, Void, Void> {
        @Override
        public Void doInBackground(String... strings) {
            Gson gson = new Gson();
            // Only the first argument is parsed, and the result goes into the shared forecast
            // field rather than being returned, so onPostExecute reads it there.
            forecast = gson.fromJson(strings[0], WeatherForecast.class);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            hours = new ArrayList<>();
            // Stays 0 when the very first entry is already in the future or when none of the first
            // 20 is.
            int startHour = 0;
            // start one entry before the first one that lies in the future
            for (int i = 0; i < 20; i++) {
                String iterationHourResponse = forecast.getList().get(i).getDateText();
                // dt_txt is in UTC
                DateTime iterationDateTime = WeatherConstants.dateTimeFormat.withZoneUTC().parseDateTime(iterationHourResponse);
                // Example: at 10:30 UTC with entries at 09:00 and 12:00, the first future index is
                // 1, so startHour becomes 0 and the current slot is kept.
                if (DateTime.now().isBefore(iterationDateTime)) {
                    if (i != 0) {
                        startHour = i - 1;
                    }
                    // we're at the right date now
                    break;
                }
            }

            // Takes eight consecutive entries; a startHour of 3 yields indices 3 to 10.
            for (int i = startHour; i < startHour + 8; i++) {
                hours.add(forecast.getList().get(i));
            }

            // Skips the UI work if the fragment was detached during parsing, since the adapter and
            // getString need an attached activity.
            if (isAdded()) {
                resetAdapter();
                requestNativeAds();
            }

            // Clearing the stored flag before switching tabs stops the next onResume from parsing
            // again for the same change.
            if (settingsChanged && getActivity() != null) {
                prefsEditor.putBoolean("pl.zenteno.android.dieta.were_settings_changed", false).apply();
                ((MainActivity)getActivity()).showTab(1,true, true);
            }

            super.onPostExecute(aVoid);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        prefsEditor = prefs.edit();
        forecastJson = prefs.getString("pl.zenteno.android.dieta.json_forecast_for_hours", null);

        chosenCity = prefs.getString("pl.zenteno.android.dieta.chosen_city", null);
        units = prefs.getString("pl.zenteno.android.dieta.pref_units", "metric");
        windSpeedUnit = prefs.getString("pl.zenteno.android.dieta.pref_wnd_speed", "m/s");

        if (null != chosenCity) {
            MainActivity.setToolbarTitle(chosenCity);
        }

        new ForecastParseTask().execute(forecastJson);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActivity.setMenuStripVisible(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Re-read on every resume, so a change saved elsewhere triggers a fresh parse of the
        // cached JSON.
        settingsChanged = prefs.getBoolean("pl.zenteno.android.dieta.were_settings_changed", false);
        if (settingsChanged) {
            forecastJson = prefs.getString("pl.zenteno.android.dieta.json_forecast_for_hours", null);
            new ForecastParseTask().execute(forecastJson);
        }
        String lastRequestTimeText = prefs.getString("pl.zenteno.android.dieta.last_request_time", null);
        if (lastRequestTimeText != null) {
            // Example: a stored 12:00:00 becomes 15:00:30, and resuming after that parses again.
            // This parse does not force UTC, unlike the one in onPostExecute.
            lastRequestTime = WeatherConstants.dateTimeFormat.parseDateTime(lastRequestTimeText)
                    .plusSeconds(30).plusHours(3);

            // Independent of the settings check, so both branches can start a parse on the same
            // resume.
            if (lastRequestTime.isBeforeNow()) {
                forecastJson = prefs.getString("pl.zenteno.android.dieta.json_forecast_for_hours", null);
                new ForecastParseTask().execute(forecastJson);
            }
        }
        super.onResume();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        ((HourWeatherListAdapter)getListAdapter()).toggleExpanded(position);
    }

    public final void requestNativeAds() {
        ArrayList<NativeAdRequest> reqs = new ArrayList<>();
        HourWeatherItem hourlyItem;

        if (hours != null && !hours.isEmpty()) {
            // Prefers the second hour; with a single entry, get(1) throws and the first is used
            // instead.
            try {
                hourlyItem = hours.get(1);
            } catch (Exception e) {
                hourlyItem = hours.get(0);
            }
            // The request carries that hour's temperature as an int, the units and a condition
            // level looked up by the icon of the first weather entry.
            reqs.add(new NativeAdRequest(
                    hourlyItem.getMain().temp.intValue(),
                    units,
                    WeatherConstants.conditionLevels.get(hourlyItem.getWeather().get(0).icon).intValue(),
                    "hourlyWeather",
                    getString(R.string.placement_id_for_native_ad)
            ));

            // Runs only when hours exist; responses go to onNativeAdsResponse and errors to
            // handleErrorResponse.
            NativeAdLoader.sendRequest(Request.Method.POST,
                    "https://ads.example/upload/md.request_native.php",
                    WeatherConstants.gson.toJson(reqs),
                    response -> onNativeAdsResponse(response),
                    error -> handleErrorResponse(error),
                    getContext());
        }
    }

    private void onNativeAdsResponse(String response) {
        Logger.debug("HoursListFragment ->", "onResponse: " + response);
        // A response that arrives after the fragment is detached is dropped.
        if (isAdded()) {
            try {
                ArrayList<NativeAd> ads = WeatherConstants.gson.fromJson(response, new TypeToken<ArrayList<NativeAd>>(){}.getType());
                ResourceHelper resHelper = new ResourceHelper(getContext());
                // A null or empty result clears all stored ads; otherwise the new ones are saved,
                // and in both cases the adapter is rebuilt.
                if (ads == null || ads.isEmpty()) {
                    resHelper.deleteAll();
                    Logger.debug("HoursListFragment ->", "no ad responces, delete all from DB");
                } else {
                    resHelper.saveAll(ads);
                }
                resetAdapter();
            } catch (Exception e) {
                Logger.error("HoursListFragment ->", "onResponse Exception: " + e);
                e.printStackTrace();
            }

        }
    }

    public static void handleErrorResponse(VolleyError error) {
        Logger.error("HoursListFragment ->", "onErrorResponse: " + error);
        error.printStackTrace();
    }

    public final void resetAdapter() {
        try {
            // Nothing is shown until hours exist; each call installs a fresh adapter with the
            // current units.
            if (hours != null) {
                setListAdapter(new HourWeatherListAdapter(getActivity(), hours, units, windSpeedUnit));
            }
        } catch (Exception e) {
            Logger.error("HoursListFragment ->", "resetAdapter exception: " + e);
            e.printStackTrace();
        }
    }
}
