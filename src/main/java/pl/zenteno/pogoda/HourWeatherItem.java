/*
 * Gson target for one entry of the hourly forecast list. SerializedName maps the JSON names
 * dt_txt, temp_min, temp_max, all and 3h onto readable fields. Every field is a boxed or object
 * type, so a value absent from the JSON stays null, and rain or snow is null in slots without
 * them. The getters return the fields unchanged.
 */
package pl.zenteno.pogoda;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One 3-hour slot of the forecast. dt_txt is in WeatherConstants.dateTimeFormat.
 */
public class HourWeatherItem {
    @SerializedName("dt_txt")
    public String dateText;
    public Main main;
    public List<WeatherCondition> weather;
    public Clouds clouds;
    public Wind wind;
    public Precipitation rain;
    public Precipitation snow;

    public String getDateText() {
        return dateText;
    }

    public Main getMain() {
        return main;
    }

    public List<WeatherCondition> getWeather() {
        return weather;
    }

    public Clouds getClouds() {
        return clouds;
    }

    public Wind getWind() {
        return wind;
    }

    public Precipitation getRain() {
        return rain;
    }

    public Precipitation getSnow() {
        return snow;
    }

    public static class Main {
        public Double temp;
        @SerializedName("temp_min")
        public Double tempMin;
        @SerializedName("temp_max")
        public Double tempMax;
        public Double pressure;
        public Double humidity;
    }

    public static class Clouds {
        @SerializedName("all")
        public Double cloudiness;
    }

    public static class Wind {
        public Double speed;
    }

    /**
     * Rain or snow volume of the last 3 hours, in mm.
     */
    public static class Precipitation {
        /**
         * The JSON key starts with a digit, so it cannot be a Java field name and needs this
         * mapping.
         */
        @SerializedName("3h")
        public Double volume;
    }
}
