/*
 * Draws the small home-screen widget, showing city, date, temperature and weather icon from the
 * 3-hour forecast JSON kept in shared preferences. onUpdate loads the preferences and queues at
 * most one fetch per provider instance. Then, for each widget id, it builds fresh RemoteViews,
 * fills them in updateViews and pushes them with a tap link to StartActivity. fetchForecast marks
 * the data as loaded right after queueing, so later onUpdate calls on the same instance never
 * fetch again, even when the request fails. handleResponse stores a successful reply and calls
 * onUpdate again to redraw from it.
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
public class WeatherWidgetProviderSmall extends AppWidgetProvider {

    public String weatherCode;
    /**
     * Set as soon as a fetch is queued, and again on success. It starts false on each new provider
     * instance.
     */
    public Boolean dataLoaded = false;
    public RemoteViews views;
    public WeatherForecast forecast;
    public HourWeatherItem currentForecast;
    public String chosenCity;
    public SharedPreferences sp;

    private void handleResponse(Context context, SharedPreferences sp, AppWidgetManager appWidgetManager, int[] appWidgetIds, String json) {
        if (!json.contains("\"cod\":\"200\"")) {
            Toast.makeText(context,
                    R.string.no_resultrs_found, Toast.LENGTH_SHORT).show();
            return;
        }
        // commit() writes synchronously, so the redraw in the following onUpdate reads this JSON.
        // A reply without the marker only shows a toast.
        sp.edit().putString("pl.zenteno.android.dieta.json_forecast_for_hours",json).commit();
        dataLoaded = true;
        onUpdate(context, appWidgetManager, appWidgetIds);
    }


    /**
     * Only logs and shows a toast; the widget keeps its last drawing.
     */
    public static void showError(Context context, VolleyError error) {
        AppUtils.logWithLevel("e", "WeatherWidgetProviderSmall ->", "sendRequestForThisCity 1: ERROR " + error.toString());
        Toast.makeText(context, R.string.toast_connectivity_problems,
                Toast.LENGTH_SHORT).show();
    }


    public final void updateViews(Context context) {

        // City and date are filled in even when no forecast can be shown. The city is cut at the
        // first ", ", so "Warsaw, PL" shows "Warsaw".
        if (chosenCity != null) {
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
        String json = sp.getString("pl.zenteno.android.dieta.json_forecast_for_hours", null);
        // With no stored JSON, forecast keeps a value parsed earlier on this instance, or stays
        // null so that the no-weather label appears.
        if (json != null) {
            forecast = new Gson().fromJson(json, WeatherForecast.class);
        }
        if (forecast != null) {


            DateTime entryTime;



            // take the last entry that started before now
            for (int i = 0; i < 20; i++) {
                String dateTimeString = forecast.getList().get(i).getDateText();
                // Times are parsed as UTC. With entries at 09:00 and 12:00 and the time now at
                // 10:30, the scan stops at index 1 and steps back to index 0; a first entry in the
                // future is used as it is. Only 20 entries are checked, and if none is later than
                // now, the previous pick is kept.
                entryTime = WeatherConstants.dateTimeFormat.withZoneUTC().parseDateTime(dateTimeString);
                if (DateTime.now().isBefore(entryTime)) {
                    if (i != 0) {
                        i = i - 1;
                    }
                    currentForecast = forecast.getList().get(i);
                    break;
                }
            }


            if (currentForecast != null && !currentForecast.getWeather().isEmpty()) {
                WeatherCondition condition = currentForecast.getWeather().get(0);
                weatherCode = condition.icon;


                // The icon code is cut to three characters before the iconResources lookup.
                if (weatherCode.length() > 3) {
                    weatherCode = weatherCode.substring(0, 3);
                }

                views.setImageViewResource(R.id.iv_weather_state, WeatherConstants.iconResources.get(weatherCode));

                views.setTextViewText(R.id.tv_temperature, WeatherConstants.integerFormat.format(currentForecast.getMain().temp) + context.getString(R.string.symbol_znak_stopni));


            } else {
                views.setViewVisibility(R.id.tv_no_weather, View.VISIBLE);
            }


        } else {
            views.setViewVisibility(R.id.tv_no_weather, View.VISIBLE);
        }


    }

    public final void fetchForecast(String cityForecast, Context context, SharedPreferences sp, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Units and language come from the field sp, so onUpdate must assign it first. The sp
        // parameter is only handed on to handleResponse.
        String url = WeatherUrls.hourlyForecastUrl(cityForecast,
                this.sp.getString("pl.zenteno.android.dieta.pref_units", "metric"),
                this.sp.getString("pl.zenteno.android.dieta.pref_language", "en"));

        StringRequest stringRequest = new StringRequest(
                url,
                json -> handleResponse(context, sp, appWidgetManager, appWidgetIds, json),
                error -> showError(context, error));


        VolleyManager.getInstance(context).addToRequestQueue(stringRequest, VolleyManager.REQUEST_TAG);
        // Set before any reply arrives, so this instance does not retry a request that fails.
        dataLoaded = true;
    }



    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them

        AppUtils.log("WeatherWidgetProviderSmall ->", "onUpdate");
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Must come before fetchForecast, which reads this field instead of its sp parameter.
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        chosenCity = sp.getString("pl.zenteno.android.dieta.chosen_city", null);
        if(!dataLoaded) {
            fetchForecast(chosenCity, context, sp, appWidgetManager, appWidgetIds);
        }
        for (int i = 0; i < appWidgetIds.length; i++) {
            int appWidgetId = appWidgetIds[i];

            views = new RemoteViews(context.getPackageName(), R.layout.weather_widget_small);

            updateViews(context);

            Intent intentOpenApp = new Intent(context, StartActivity.class);

            // Every widget uses the same request code and intent, so they all share one
            // PendingIntent that opens StartActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentOpenApp, PendingIntent.FLAG_IMMUTABLE);

            views.setOnClickPendingIntent(R.id.fl_widget, pendingIntent);

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }




}
