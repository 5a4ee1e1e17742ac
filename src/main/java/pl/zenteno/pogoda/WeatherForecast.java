package pl.zenteno.pogoda;

import java.util.List;

/**
 * The 3-hour forecast answer of the weather service, stored as JSON under
 * json_forecast_for_hours and read by the hours list and the widgets.
 */
public class WeatherForecast {
    public String cod;
    public List<HourWeatherItem> list;
    public PlaceForecastData city;

    public List<HourWeatherItem> getList() {
        return list;
    }
}
