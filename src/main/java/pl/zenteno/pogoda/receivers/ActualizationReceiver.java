/*
 * Refreshes the stored forecasts when its broadcast arrives. onReceive checks connectivity, copies
 * language, units and city from the default shared preferences into the instance fields, and
 * queues two Volley requests: one for the 3-hour forecast and one for the daily forecast. Each
 * listener accepts a reply only if its raw text contains the "cod":"200" marker. It then saves the
 * body and a last_request_time stamp, which InternetReceiver later parses to plan the next
 * refresh. onReceive ends by refreshing the widgets without waiting for either reply, so that
 * redraw may still use JSON from an earlier run.
 */
package pl.zenteno.pogoda.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Locale;

import org.joda.time.DateTime;

import pl.zenteno.pogoda.AppUtils;
import pl.zenteno.pogoda.WeatherConstants;
import pl.zenteno.pogoda.VolleyManager;
import pl.zenteno.pogoda.WeatherUrls;

public class ActualizationReceiver extends BroadcastReceiver {


    /**
     * Filled by loadPreferences on each onReceive. chosenCity stays null when no city has been
     * stored, and onReceive then stops before any request.
     */
    public String chosenCity;
    public SharedPreferences sp;
    public String prefLanguage;
    public String prefUnits;
    /**
     * Static and driven only by its arguments, so it needs no instance state. The editor is
     * created here and captured by the listener, which runs later when the reply comes in.
     */
    public static void requestHourlyForecast(String chosenCity, String language, String units, Context context){
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        AppUtils.log("ActualizationReceiver ->", "in updateWeather3Hours");
        String cityUrl = WeatherUrls.hourlyForecastUrl(chosenCity, units, language);

        StringRequest stringRequest = new StringRequest(cityUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String json) {

                        // This is a plain substring test on the raw body. A reply without this
                        // exact quoted marker is ignored, and the JSON and timestamp saved earlier
                        // stay untouched.
                        if (!json.contains("\"cod\":\"200\"")) {
                            AppUtils.log("ActualizationReceiver ->", "in onResponse, error");
                            return;
                        }

                        AppUtils.log("ActualizationReceiver ->", "in onResponse, success, saving new json");
                        editor.putString("pl.zenteno.android.dieta.json_forecast_for_hours", json).apply();

                        DateTime now = new DateTime();
                        AppUtils.log("ActualizationReceiver ->", "response lang: " + language + "json: "+ json);
                        // Written only after a successful reply. Both request methods set this
                        // same key, so whichever succeeds last decides the stamp.
                        editor.putString("pl.zenteno.android.dieta.last_request_time", now.toString(WeatherConstants.dateTimeFormat)).apply();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                AppUtils.log("ActualizationReceiver ->", "sendRequestForThisCity 1: ERROR" + error.toString());

            }

        });
        VolleyManager.getInstance(context).addToRequestQueue(stringRequest, VolleyManager.REQUEST_TAG);



    }

    public static void requestDailyForecast(String cityForecast, String language, String units, Context context) {
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();

        // tutaj zamiast prognozy godzinowej pobierana jest prognoza na 16 dni

        AppUtils.log("ActualizationReceiver ->", "in updateWeatherFor16DaysHours");
        String cityDailyWeatherUrl = WeatherUrls.dailyForecastUrl(cityForecast, units, language);

        StringRequest stringRequest = new StringRequest(cityDailyWeatherUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String json) {

                        if (!json.contains("\"cod\":\"200\"")) {
                            AppUtils.log("ActualizationReceiver ->", "in onResponse, error");
                            return;
                        }
                        AppUtils.log("ActualizationReceiver ->", "in onResponse, success, saving new json");

                        // There is no apply here. The apply on the next write saves this JSON and
                        // the timestamp together, since both go through the same editor.
                        editor.putString("pl.zenteno.android.dieta.json_forecast_for_16_days", json);
                        DateTime now = new DateTime();
                        editor.putString("pl.zenteno.android.dieta.last_request_time", now.toString(WeatherConstants.dateTimeFormat)).apply();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                AppUtils.logWithLevel("e","ActualizationReceiver ->", "sendRequestForThisCity 1: ERROR: " + error.toString());

            }

        });

        VolleyManager.getInstance(context).addToRequestQueue(stringRequest, VolleyManager.REQUEST_TAG);
    }


    /**
     * A stored language wins. Otherwise the device locale decides: "pl" gives "pl" and anything
     * else, for example "de", gives "en". Units default to "metric", and the city is read from the
     * chosen_city_eng key.
     */
    public final void loadPreferences(Context context) {
        sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        prefLanguage = sp.getString("pl.zenteno.android.dieta.pref_language", null);
        if (prefLanguage == null) {
            String language = Locale.getDefault().getLanguage();
            if (language.equals("en")) {
                prefLanguage = "en";
            } else if (language.equals("pl")) {
                prefLanguage = "pl";
            } else {
                prefLanguage = "en";
            }
        }
        prefUnits = sp.getString("pl.zenteno.android.dieta.pref_units", "metric");

        chosenCity = sp.getString("pl.zenteno.android.dieta.chosen_city_eng", null);
        AppUtils.log("ActualizationReceiver ->", "prefLanguage: " + prefLanguage);
    }

    @Override
    public void onReceive(Context context, Intent intent) {


        // Without a network connection nothing is queued, and the widgets are not refreshed
        // either.
        if (!AppUtils.isInternetAvailable(context)) {
            AppUtils.log("ActualizationReceiver ->", "onReceive no inet connection");
            return;
        }

        loadPreferences(context);


        AppUtils.log("ActualizationReceiver ->", "chosenCity: " + chosenCity);
        if (chosenCity == null) {
            AppUtils.log("ActualizationReceiver ->", "onReceive chosenCityEng == null");
            return;
        }

        AppUtils.log("ActualizationReceiver ->", "onReceive updateWeather3Hours");
        // The two requests are independent, so either one can succeed while the other fails.
        requestHourlyForecast(chosenCity, prefLanguage, prefUnits, context);
        requestDailyForecast(chosenCity, prefLanguage, prefUnits, context);

        // Runs right after queueing, not after the replies arrive, so the widgets may redraw from
        // data saved earlier.
        AppUtils.refreshWidgets(context);

    }



}
