package pl.zenteno.pogoda;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One day of the 16-day forecast; rain and snow are present only on days that have them.
 */
public class DayForecast {
    @SerializedName("dt")
    public Long timestamp;
    public Temperature temp;
    public List<WeatherCondition> weather;
    public Double pressure;
    public Double humidity;
    public Double clouds;
    @SerializedName("speed")
    public Double windSpeed;
    public Double rain;
    public Double snow;

    public static class Temperature {
        public Double day;
        @SerializedName("morn")
        public Double morning;
        public Double night;
    }
}
