/*
 * Draws the large home-screen widget from the 3-hour forecast JSON kept in shared preferences.
 * onUpdate loads the preferences and queues a network fetch unless this instance has already
 * handled a reply. Then, for each widget id, it builds fresh RemoteViews, fills them in
 * updateViews and pushes them with a tap link to StartActivity. When the reply arrives,
 * handleResponse stores the JSON, sets dataLoaded and calls onUpdate again, which redraws without
 * fetching. updateViews picks the forecast entry for the current time and fills temperature, icon,
 * wind, pressure, clouds and humidity, or shows a no-weather label.
 */
package pl.zenteno.pogoda.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.Locale;

import org.joda.time.DateTime;

import pl.zenteno.pogoda.AppUtils;
import pl.zenteno.pogoda.HourWeatherItem;
import pl.zenteno.pogoda.R;
import pl.zenteno.pogoda.StartActivity;
import pl.zenteno.pogoda.VolleyManager;
import pl.zenteno.pogoda.WeatherCondition;
import pl.zenteno.pogoda.WeatherConstants;
import pl.zenteno.pogoda.WeatherForecast;
import pl.zenteno.pogoda.WeatherUrls;

/**
 * Implementation of App Widget functionality.
 */
public class WeatherWidgetProviderBig extends AppWidgetProvider {

    public String weatherCode;
    /**
     * Set only by handleResponse. It starts false on every new provider instance, so each new
     * instance queues a fetch in its first onUpdate.
     */
    public Boolean dataLoaded = false;
    public RemoteViews views;
    public WeatherForecast forecast;
    /**
     * Keeps its value between updateViews calls on the same instance. If the scan finds no later
     * entry, the previous pick is drawn again.
     */
    public HourWeatherItem currentForecast;
    public String chosenCity;
    public SharedPreferences sp;

    /**
     * commit() writes synchronously, so the onUpdate called next already reads the new JSON in
     * updateViews. Setting dataLoaded first stops that onUpdate from queueing another fetch. A
     * reply without the marker only shows a toast and leaves the widget as it was drawn.
     */
    private void handleResponse(Context context, SharedPreferences sp, AppWidgetManager appWidgetManager, int[] appWidgetIds, String json) {
        if (!json.contains("\"cod\":\"200\"")) {
            Toast.makeText(context,
                    R.string.no_resultrs_found, Toast.LENGTH_SHORT).show();
            return;
        }
        sp.edit().putString("pl.zenteno.android.dieta.json_forecast_for_hours",json).commit();
        dataLoaded = true;
        onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * The widget is not redrawn here; it keeps whatever the earlier onUpdate drew.
     */
    public static void showError(Context context, VolleyError error) {
        AppUtils.logWithLevel("e", "WeatherWidgetProviderBig ->", "sendRequestForThisCity 1: ERROR " + error.toString());
        Toast.makeText(context, R.string.toast_connectivity_problems,
                Toast.LENGTH_SHORT).show();
    }

    public final void updateViews(Context context) {
        // When no JSON is stored, forecast keeps any value parsed by an earlier call on this
        // instance. On a new instance it stays null, and the no-weather label is shown.
        String json = sp.getString("pl.zenteno.android.dieta.json_forecast_for_hours", null);
        String units = sp.getString("pl.zenteno.android.dieta.pref_units", "metric");
        String wndSpeed = sp.getString("pl.zenteno.android.dieta.pref_wnd_speed", "m/s");

        if (json != null) {
            forecast = new Gson().fromJson(json, WeatherForecast.class);
        }
        if (forecast != null) {
            if (chosenCity != null) {
                // Keeps the text before the first ", ". For example, "Warsaw, PL" gives "Warsaw",
                // and a name without that separator is shown whole.
                String cityName = chosenCity.split(", ")[0];
                if (cityName != null) {
                    views.setTextViewText(R.id.tv_city,
                            cityName);
                }
            }
            String today;
            String language = Locale.getDefault().getLanguage();
            if (language.equals("en")) {
                today = DateTime.now().toString(WeatherConstants.monthDayFormat);
            } else {

                today = DateTime.now().toString(WeatherConstants.dayMonthFormat);

            }

            views.setTextViewText(R.id.tv_date,
                    today);

            DateTime entryTime;


                // take the last entry that started before now
                for (int i = 0; i < 20; i++) {
                    String  dateTimeString = forecast.getList().get(i).getDateText();
                    // Entry times are parsed as UTC and compared with the current instant. For
                    // example, entries at 12:00, 15:00 and 18:00 with the time now at 16:00 stop
                    // the scan at index 2, which then steps back to index 1, the 15:00 entry. If
                    // even the first entry is in the future, index 0 is used. Only the first 20
                    // entries are checked.
                    entryTime = WeatherConstants.dateTimeFormat.withZoneUTC().parseDateTime(dateTimeString);
                    if (DateTime.now().isBefore(entryTime)) {
                        if (i != 0) {
                            i = i - 1;
                        }
                        currentForecast = forecast.getList().get(i);
                        break;
                    }
                }


                // If no entry was picked or its weather list is empty, the no-weather label is
                // shown instead of the values.
                if (currentForecast != null && !currentForecast.getWeather().isEmpty()) {
                    WeatherCondition condition = currentForecast.getWeather().get(0);
                    weatherCode = condition.icon;


                    // Only the first three characters of the icon code are used as the key into
                    // iconResources.
                    if (weatherCode.length() > 3) {
                        weatherCode = weatherCode.substring(0, 3);
                    }

                    views.setViewVisibility(R.id.tv_no_weather, View.GONE);
                    views.setTextViewText(R.id.tv_temperature, WeatherConstants.integerFormat.format(currentForecast.getMain().temp) + context.getString(R.string.symbol_znak_stopni));

                    views.setImageViewResource(R.id.iv_weather_state, WeatherConstants.iconResources.get(weatherCode));

                    views.setImageViewResource(R.id.iv_wind, R.drawable.symbol_wiatr);

                    views.setImageViewResource(R.id.iv_pressure, R.drawable.symbol_cisnienie);
                    views.setImageViewResource(R.id.iv_clouds, R.drawable.symbol_chmory);
                    views.setImageViewResource(R.id.iv_humidity, R.drawable.symbol_wilgotnosc);


                    String stringMs = context.getString(R.string.ms);
                    String stringKmh = context.getString(R.string.kmh);
                    String stringMph = context.getString(R.string.mph);
                    String stringHpa = context.getString(R.string.hPa);
                    if (units.equals("metric")) {
                        // The stored speed preference is compared with the localized m/s text.
                        // Metric with that text shows the raw speed. Metric with anything else
                        // multiplies by 3.6, so 5 m/s becomes 18 km/h. Other units show the raw
                        // speed labelled mph.
                        if (wndSpeed.equals(stringMs)) {
                            views.setTextViewText(R.id.tv_wind, WeatherConstants.decimalFormat.format(currentForecast.getWind().speed) +" " + stringMs);
                        } else {
                            views.setTextViewText(R.id.tv_wind, WeatherConstants.decimalFormat.format(currentForecast.getWind().speed * 3.6) + " " + stringKmh);
                        }
                    } else {
                        views.setTextViewText(R.id.tv_wind, WeatherConstants.decimalFormat.format(currentForecast.getWind().speed) +" " + stringMph);
                    }
                    views.setTextViewText(R.id.tv_pressure, WeatherConstants.integerFormat.format(currentForecast.getMain().pressure) + " " + stringHpa);
                    views.setTextViewText(R.id.tv_clouds,WeatherConstants.integerFormat.format (currentForecast.getClouds().cloudiness) + " %");
                    views.setTextViewText(R.id.tv_humidity, WeatherConstants.integerFormat.format (currentForecast.getMain().humidity) + " %");
                } else {
                    views.setViewVisibility(R.id.tv_no_weather, View.VISIBLE);
                }

        } else {
            views.setViewVisibility(R.id.tv_no_weather, View.VISIBLE);
        }

    }

    /**
     * Queues a 3-hour forecast request. The units and language come from the field sp, so onUpdate must
     * assign it first. Volley delivers the reply later, after the drawing loop in onUpdate has
     * run.
     */
    public final void fetchForecast(String cityForecast, Context context, SharedPreferences sp, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The sp parameter is used only to pass on to handleResponse, which stores the reply with
        // it.
        String url = WeatherUrls.hourlyForecastUrl(cityForecast,
                this.sp.getString("pl.zenteno.android.dieta.pref_units", "metric"),
                this.sp.getString("pl.zenteno.android.dieta.pref_language", "en"));

        StringRequest stringRequest = new StringRequest(
                url,
                json -> {
                    handleResponse(context, sp, appWidgetManager, appWidgetIds, json);
                },
                error -> showError(context, error));


        VolleyManager.getInstance(context).addToRequestQueue(stringRequest, VolleyManager.REQUEST_TAG);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        AppUtils.log("WeatherWidgetProviderBig ->", "onUpdate");
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // Both fields must be set here, before fetchForecast and updateViews read them. This key
        // is chosen_city, while ActualizationReceiver reads chosen_city_eng.
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        chosenCity = sp.getString("pl.zenteno.android.dieta.chosen_city", null);
        // The fetch is only queued here. The loop below still draws at once from whatever JSON is
        // already stored.
        if(!dataLoaded) {
            fetchForecast(chosenCity, context, sp, appWidgetManager, appWidgetIds);
        }
        for (int i = 0; i < appWidgetIds.length; i++) {
            int appWidgetId = appWidgetIds[i];
            views = new RemoteViews(context.getPackageName(), R.layout.weather_widget_big);
            updateViews(context);
            Intent intentOpenApp = new Intent(context, StartActivity.class);

            // Every widget gets the same request code and intent, so they all share one
            // PendingIntent that opens StartActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentOpenApp, PendingIntent.FLAG_IMMUTABLE);

            views.setOnClickPendingIntent(R.id.fl_widget, pendingIntent);

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }






}
