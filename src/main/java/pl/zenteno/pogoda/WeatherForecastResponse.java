package pl.zenteno.pogoda;

import java.util.ArrayList;

/**
 * The 16-day forecast answer of the weather service, stored as JSON under
 * json_forecast_for_16_days.
 */
public class WeatherForecastResponse {
    public String cod;
    public PlaceForecastData city;
    public ArrayList<DayForecast> list;

    public PlaceForecastData getCity() {
        return city;
    }
}
