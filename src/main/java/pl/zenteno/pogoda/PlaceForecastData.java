package pl.zenteno.pogoda;

/**
 * The place a forecast answer is for; country is a short code such as "PL".
 */
public class PlaceForecastData {
    public String name;
    public String country;
}
