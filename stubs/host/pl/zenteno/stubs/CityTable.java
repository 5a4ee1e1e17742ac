/*
 * Stand-in data for the host's services (weather service, translate service, device geocoder):
 * a small table of cities and countries with their names in English, Polish, Ukrainian and Russian.
 */
package pl.zenteno.stubs;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class CityTable {

    /** Column order of every name list below. */
    public static final String[] LANGUAGES = {"en", "pl", "uk", "ru"};

    public static final class City {
        public final int id;
        public final String[] names;
        public final String country;
        public final double lat;
        public final double lon;

        City(int id, String country, double lat, double lon, String... names) {
            this.id = id;
            this.country = country;
            this.lat = lat;
            this.lon = lon;
            this.names = names;
        }
    }

    public static final City[] CITIES = {
        new City(756135, "PL", 52.23, 21.01, "Warsaw", "Warszawa", "Варшава", "Варшава"),
        new City(3094802, "PL", 50.06, 19.94, "Krakow", "Kraków", "Краків", "Краков"),
        new City(3099434, "PL", 54.35, 18.65, "Gdansk", "Gdańsk", "Гданськ", "Гданьск"),
        new City(3081368, "PL", 51.11, 17.03, "Wroclaw", "Wrocław", "Вроцлав", "Вроцлав"),
        new City(2643743, "GB", 51.51, -0.13, "London", "Londyn", "Лондон", "Лондон"),
        new City(703448, "UA", 50.45, 30.52, "Kyiv", "Kijów", "Київ", "Киев"),
        new City(524901, "RU", 55.75, 37.62, "Moscow", "Moskwa", "Москва", "Москва"),
        new City(3067696, "CZ", 50.09, 14.42, "Prague", "Praga", "Прага", "Прага"),
        new City(5128581, "US", 40.71, -74.01, "New York", "Nowy Jork", "Нью-Йорк", "Нью-Йорк"),
        new City(2988507, "FR", 48.85, 2.35, "Paris", "Paryż", "Париж", "Париж"),
        new City(4717560, "US", 33.66, -95.56, "Paris", "Paris", "Періс", "Парис"),
    };

    /** Code, then the names in LANGUAGES order; "|" separates other accepted spellings. */
    public static final String[][] COUNTRIES = {
        {"PL", "Poland", "Polska", "Польща", "Польша"},
        {"GB", "United Kingdom|Great Britain", "Wielka Brytania", "Велика Британія", "Великобритания"},
        {"UA", "Ukraine", "Ukraina", "Україна", "Украина"},
        {"RU", "Russia", "Rosja", "Росія", "Россия"},
        {"CZ", "Czech Republic|Czechia", "Czechy", "Чехія", "Чехия"},
        {"US", "United States|USA", "Stany Zjednoczone", "США", "США"},
        {"FR", "France", "Francja", "Франція", "Франция"},
    };

    private CityTable() {
    }

    /** Index into LANGUAGES; an unknown language (also "en_us") counts as English. */
    public static int language(String code) {
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i].equalsIgnoreCase(code)) {
                return i;
            }
        }
        return 0;
    }

    /** Lower case without accents, so that "Kraków", "krakow" and "KRAKOW" compare equal. */
    public static String plain(String text) {
        String s = Normalizer.normalize(text.trim(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return s.replace('ł', 'l').replace('Ł', 'L').toLowerCase(Locale.ROOT);
    }

    private static boolean matches(String names, String text) {
        for (String name : names.split("\\|")) {
            if (plain(name).equals(plain(text))) {
                return true;
            }
        }
        return false;
    }

    /** Cities named so in English or in the given language, or in any language when lang < 0. */
    public static List<City> find(String name, int lang) {
        List<City> found = new ArrayList<>();
        for (City city : CITIES) {
            for (int i = 0; i < LANGUAGES.length; i++) {
                if ((lang < 0 || i == 0 || i == lang) && matches(city.names[i], name)) {
                    found.add(city);
                    break;
                }
            }
        }
        return found;
    }

    public static String countryName(String code, int lang) {
        for (String[] country : COUNTRIES) {
            if (country[0].equals(code)) {
                return country[1 + lang].split("\\|")[0];
            }
        }
        return code;
    }

    /** True when the text is the country's code or one of its names in any language. */
    public static boolean isCountry(String code, String text) {
        for (String[] country : COUNTRIES) {
            if (country[0].equals(code)) {
                for (String names : country) {
                    if (matches(names, text)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** All the words the translate service knows: city names, then country names, per language. */
    private static List<String[]> words() {
        List<String[]> words = new ArrayList<>();
        for (City city : CITIES) {
            words.add(city.names);
        }
        for (String[] country : COUNTRIES) {
            String[] names = new String[LANGUAGES.length];
            System.arraycopy(country, 1, names, 0, names.length);
            words.add(names);
        }
        return words;
    }

    /** Language code of the first name that matches the text; "en" when none does. */
    public static String detect(String text) {
        for (int i = 0; i < LANGUAGES.length; i++) {
            for (String[] names : words()) {
                if (matches(names[i], text)) {
                    return LANGUAGES[i];
                }
            }
        }
        return "en";
    }

    /** The word in the target language, found by its source-language name first, then by any; else the text. */
    public static String translate(String text, String source, String target) {
        int from = language(source);
        int to = language(target);
        for (int pass = 0; pass < 2; pass++) {
            for (String[] names : words()) {
                for (int i = 0; i < LANGUAGES.length; i++) {
                    if ((pass == 1 || i == from) && matches(names[i], text)) {
                        return names[to].split("\\|")[0];
                    }
                }
            }
        }
        return text;
    }
}
