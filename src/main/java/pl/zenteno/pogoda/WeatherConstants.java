/*
 * Provides read-only lookup tables and formatters for weather conditions, all built once in the
 * static initializer. Three maps take the same eighteen condition codes, each a two-digit number
 * plus d or n, to a drawable, a dry flag and a level from 1 to 5. The Gson instance and
 * dateTimeFormat both use the pattern yyyy-MM-dd HH:mm:ss.
 */
package pl.zenteno.pogoda;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class WeatherConstants {

    public static final Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .create();

    /**
     * A key outside the eighteen codes returns null from get. Unboxing that null into an int or
     * boolean throws NullPointerException, so callers should use containsKey or getOrDefault.
     */
    public static final Map<String, Integer> iconResources;
    public static final Map<String, Boolean> dryConditionFlags;
    public static final Map<String, Integer> conditionLevels;
    public static final DateTimeFormatter timeFormat;
    public static final DateTimeFormatter dateTimeFormat;
    public static final DateTimeFormatter dateFormatLong;
    public static final DateTimeFormatter monthDayFormat;
    public static final DateTimeFormatter dayMonthFormat;
    public static final DateTimeFormatter dayMonthTimeFormat;
    public static final DateTimeFormatter weekdayFormat;
    public static final DecimalFormat integerFormat;
    public static final DecimalFormat decimalFormat;

    static {
        // LinkedHashMap keeps the insertion order for iteration. Wrapping the map in
        // unmodifiableMap makes put or remove through the public field throw
        // UnsupportedOperationException.
        Map<String, Integer> resources = new LinkedHashMap<>();
        resources.put("01d", R.drawable.pogodnie);             // clear sky (day)
        resources.put("01n", R.drawable.noc);                  // clear sky (night)
        resources.put("02d", R.drawable.przelotne_zachmurzenie_mniejsze); // few clouds (day)
        resources.put("02n", R.drawable.noc_chmury_mniejsze);  // few clouds (night)
        resources.put("03d", R.drawable.przelotne_zachmurzenie); // scattered clouds (day)
        resources.put("03n", R.drawable.noc_chmury);           // scattered clouds (night)
        resources.put("04d", R.drawable.pochmurno2);           // cloudy (day)
        // From code 04 onward, day and night share one drawable; only codes 01 to 03 have separate
        // night images.
        resources.put("04n", R.drawable.pochmurno2);           // cloudy (night)
        resources.put("09d", R.drawable.deszcz2);              // rain
        resources.put("09n", R.drawable.deszcz2);              // rain
        resources.put("10d", R.drawable.deszcz2);              // rain (day)
        resources.put("10n", R.drawable.deszcz2);              // rain (night)
        resources.put("11d", R.drawable.burza2);               // thunderstorm
        resources.put("11n", R.drawable.burza2);               // thunderstorm
        resources.put("13d", R.drawable.snieg2);               // snow
        resources.put("13n", R.drawable.snieg2);               // snow
        resources.put("50d", R.drawable.mgla);                 // mist
        resources.put("50n", R.drawable.mgla);                 // mist
        iconResources = Collections.unmodifiableMap(resources);

        // The flag is true only for codes 01, 02 and 03, day or night; every other code maps to
        // false.
        Map<String, Boolean> dryFlags = new LinkedHashMap<>();
        dryFlags.put("01d", true);
        dryFlags.put("01n", true);
        dryFlags.put("02d", true);
        dryFlags.put("02n", true);
        dryFlags.put("03d", true);
        dryFlags.put("03n", true);
        dryFlags.put("04d", false);
        dryFlags.put("04n", false);
        dryFlags.put("09d", false);
        dryFlags.put("09n", false);
        dryFlags.put("10d", false);
        dryFlags.put("10n", false);
        dryFlags.put("11d", false);
        dryFlags.put("11n", false);
        dryFlags.put("13d", false);
        dryFlags.put("13n", false);
        dryFlags.put("50d", false);
        dryFlags.put("50n", false);
        dryConditionFlags = Collections.unmodifiableMap(dryFlags);

        // The levels group codes coarsely. Code 03 shares level 2 with 04, and codes 09, 10 and 11
        // all give 3, so "11n" and "09d" compare equal. Code 13 gives 4, and code 50 gives 5, the
        // highest.
        Map<String, Integer> levels = new LinkedHashMap<>();
        levels.put("01d", 1);
        levels.put("01n", 1);
        levels.put("02d", 1);
        levels.put("02n", 1);
        levels.put("03d", 2);
        levels.put("03n", 2);
        levels.put("04d", 2);
        levels.put("04n", 2);
        levels.put("09d", 3);
        levels.put("09n", 3);
        levels.put("10d", 3);
        levels.put("10n", 3);
        levels.put("11d", 3);
        levels.put("11n", 3);
        levels.put("13d", 4);
        levels.put("13n", 4);
        levels.put("50d", 5);
        levels.put("50n", 5);
        conditionLevels = Collections.unmodifiableMap(levels);

        // Patterns with text fields, such as MMMM and EEEE, print names in the default locale
        // unless withLocale is applied.
        timeFormat = DateTimeFormat.forPattern("HH:mm");
        dateTimeFormat = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        dateFormatLong = DateTimeFormat.forPattern("dd MMMM yyyy");
        monthDayFormat = DateTimeFormat.forPattern("MMMM, dd");
        dayMonthFormat = DateTimeFormat.forPattern("dd MMMM");
        dayMonthTimeFormat = DateTimeFormat.forPattern("dd MMMM HH:mm");
        weekdayFormat = DateTimeFormat.forPattern("EEEE");
        // DecimalFormat rounds half-even by default. integerFormat prints 2.5 as "2" and 3.5 as
        // "4". decimalFormat drops a trailing zero, printing 4.0 as "4" and 4.25 as "4.2".
        integerFormat = new DecimalFormat("#");
        decimalFormat = new DecimalFormat("#.#");
    }
}
