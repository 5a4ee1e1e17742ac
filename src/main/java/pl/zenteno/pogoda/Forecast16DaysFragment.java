/*
 * In onCreate, reads the chosen city and the stored 16-day forecast JSON from default preferences,
 * titles the toolbar with the city, and lists the days through DayWeatherListAdapter with the
 * stored unit and wind-speed choices. Tapping a row toggles its expanded state. When no JSON is
 * stored, no adapter is set.
 */
package pl.zenteno.pogoda;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;

/**
 * Shows the 16-day forecast stored in preferences by the last successful request.
 */
public class Forecast16DaysFragment extends BaseListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext().getApplicationContext());
        String chosenCity = prefs.getString("pl.zenteno.android.dieta.chosen_city", null);
        if (chosenCity != null) {
            MainActivity.setToolbarTitle(chosenCity);
        }
        String json = prefs.getString("pl.zenteno.android.dieta.json_forecast_for_16_days", null);
        if (json != null) {
            WeatherForecastResponse forecast = new Gson().fromJson(json, WeatherForecastResponse.class);
            // Units default to "metric" and wind speed to "m/s" when those preferences were never
            // set.
            setListAdapter(new DayWeatherListAdapter(getActivity(), forecast.list,
                    prefs.getString("pl.zenteno.android.dieta.pref_units", "metric"),
                    prefs.getString("pl.zenteno.android.dieta.pref_wnd_speed", "m/s")));
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The cast relies on onCreate having set a DayWeatherListAdapter; without stored JSON the
        // list has no rows to tap.
        super.onListItemClick(l, v, position, id);
        ((DayWeatherListAdapter) getListAdapter()).toggleExpanded(position);
    }
}
