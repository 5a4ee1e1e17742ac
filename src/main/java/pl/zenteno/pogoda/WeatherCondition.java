package pl.zenteno.pogoda;

/**
 * A weather condition of a forecast entry; icon is the key of WeatherConstants.iconResources.
 */
public class WeatherCondition {
    public String description;
    public String icon;
}
