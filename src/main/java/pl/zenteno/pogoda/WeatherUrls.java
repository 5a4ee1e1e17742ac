package pl.zenteno.pogoda;

import android.net.Uri;

/**
 * Builds the weather service's request URLs. The city may come already URL-encoded (names taken
 * from the geocoder) or plain (typed or stored names), so only what is not yet encoded is encoded.
 */
public class WeatherUrls {
    public static final String BASE_URL = "https://api.openweathermap.org/data/2.5/";

    public static String hourlyForecastUrl(String city, String units, String language) {
        return BASE_URL + "forecast?q=" + Uri.encode(city, "%") + "&units=" + units + "&lang=" + language;
    }

    public static String dailyForecastUrl(String city, String units, String language) {
        return BASE_URL + "forecast/daily?q=" + Uri.encode(city, "%") + "&cnt=16&units=" + units + "&lang=" + language;
    }
}
