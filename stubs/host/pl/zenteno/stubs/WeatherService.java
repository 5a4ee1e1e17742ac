/*
 * Stand-in for the weather service (api.openweathermap.org/data/2.5 forecast and forecast/daily):
 * forecasts computed for the cities of CityTable from their coordinates, the date and the time of day.
 */
package pl.zenteno.stubs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Builds forecast JSON for StandInServers from a made-up, deterministic model. at() mixes a
 * latitude-based season, a solar-day cycle and slow sine waves over the day count. slot() and
 * day() sample it to fill 3-hourly or daily entries, convert units and pick a condition with its
 * localized description, so equal inputs give the same answer.
 */
public final class WeatherService {

    static final String NOT_FOUND = "{\"cod\":\"404\",\"message\":\"city not found\"}";
    private static final long SLOT = 3 * 3600;
    private static final long DAY = 24 * 3600;

    /** Per condition: id, main, icon, then the description in CityTable.LANGUAGES order. */
    private static final String[][] CONDITIONS = {
        {"800", "Clear", "01", "clear sky", "bezchmurnie", "чисте небо", "ясно"},
        {"801", "Clouds", "02", "few clouds", "lekkie zachmurzenie", "кілька хмар", "небольшая облачность"},
        {"802", "Clouds", "03", "scattered clouds", "rozproszone chmury", "уривчасті хмари", "переменная облачность"},
        {"803", "Clouds", "04", "broken clouds", "zachmurzenie umiarkowane", "хмарно", "облачно с прояснениями"},
        {"804", "Clouds", "04", "overcast clouds", "zachmurzenie duże", "похмуро", "пасмурно"},
        {"500", "Rain", "10", "light rain", "słabe opady deszczu", "легкий дощ", "небольшой дождь"},
        {"501", "Rain", "10", "moderate rain", "umiarkowane opady deszczu", "помірний дощ", "дождь"},
        {"600", "Snow", "13", "light snow", "słabe opady śniegu", "легкий сніг", "небольшой снег"},
        {"601", "Snow", "13", "snow", "śnieg", "сніг", "снег"},
    };

    private WeatherService() {
    }

    /** Answers forecast (3-hour) or forecast/daily (16-day) for the request's parameters. */
    static String answer(boolean daily, Map<String, String> params, long nowSeconds) {
        // Only q is read: the appid key is never checked, unlike the real service, and a request
        // by city id or coordinates gets NOT_FOUND, where the real service answers it.
        CityTable.City city = city(params.get("q"));
        if (city == null) {
            return NOT_FOUND;
        }
        String units = params.get("units");
        int lang = CityTable.language(params.get("lang"));
        StringBuilder json = new StringBuilder("{\"cod\":\"200\",");
        if (daily) {
            String cnt = params.get("cnt");
            int days = cnt == null ? 16 : Math.max(1, Math.min(16, Integer.parseInt(cnt)));
            json.append(cityJson(city, lang)).append(",\"cnt\":").append(days).append(",\"list\":[");
            long today = nowSeconds / DAY * DAY;
            for (int i = 0; i < days; i++) {
                json.append(i > 0 ? "," : "").append(day(city, today + i * DAY, units, lang));
            }
        } else {
            // Always 40 slots (five days) from the current 3-hour boundary: a cnt parameter is
            // ignored here, although the real forecast honours it.
            json.append("\"message\":0,\"cnt\":40,\"list\":[");
            long first = nowSeconds / SLOT * SLOT;
            for (int i = 0; i < 40; i++) {
                json.append(i > 0 ? "," : "").append(slot(city, first + i * SLOT, units, lang));
            }
            json.append("],").append(cityJson(city, lang));
            return json.append('}').toString();
        }
        return json.append("]}").toString();
    }

    /** The city named before the comma (in any language); a country after the comma picks among equal names. */
    static CityTable.City city(String q) {
        if (q == null) {
            return null;
        }
        String[] parts = q.split(",", 2);
        List<CityTable.City> found = CityTable.find(parts[0], -1);
        for (CityTable.City city : found) {
            if (parts.length > 1 && CityTable.isCountry(city.country, parts[1])) {
                return city;
            }
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private static String cityJson(CityTable.City city, int lang) {
        return String.format(Locale.US, "\"city\":{\"id\":%d,\"name\":\"%s\",\"coord\":{\"lat\":%.2f,\"lon\":%.2f},\"country\":\"%s\"}",
                city.id, city.names[lang], city.lat, city.lon, city.country);
    }

    /** Weather at a moment: {temperature °C, pressure hPa, humidity %, clouds %, wind m/s, wind deg, precipitation mm/3h}. */
    static double[] at(CityTable.City city, long t) {
        double days = t / (double) DAY;
        double localHour = localHour(city, t);
        double season = -Math.cos(2 * Math.PI * (days % 365.25 - 15) / 365.25) * Math.signum(city.lat);
        double temp = 28 - 0.45 * Math.abs(city.lat) + 0.25 * Math.abs(city.lat) * season
                + 4 * Math.cos(2 * Math.PI * (localHour - 15) / 24)
                + 3 * Math.sin(days * 1.1 + city.lat) + 2 * Math.sin(days * 0.43 + city.lon);
        double clouds = Math.max(0, Math.min(100, 50 + 60 * Math.sin(days * 0.9 + city.lon * 0.1 + city.lat)));
        double humidity = Math.max(30, Math.min(100, 65 + clouds * 0.3 - 10 * Math.cos(2 * Math.PI * (localHour - 15) / 24)));
        double pressure = 1013 + 12 * Math.sin(days * 0.5 + city.lat) - clouds * 0.08;
        double wind = 1 + 4 * (1 + Math.sin(days * 1.7 + city.lon)) / 2 + clouds * 0.02;
        double deg = ((days * 40 + city.lon * 3) % 360 + 360) % 360;
        double precipitation = clouds > 70 ? (clouds - 70) / 20 : 0;
        return new double[]{temp, pressure, humidity, clouds, wind, deg, precipitation};
    }

    /** Solar hour of the day at the city's longitude. */
    private static double localHour(CityTable.City city, long t) {
        return ((t % DAY) / 3600.0 + city.lon / 15 + 24) % 24;
    }

    /**
     * Only the nine CONDITIONS rows are ever chosen, so thunderstorm, drizzle and mist codes,
     * which the real service sends, never appear.
     */
    private static int condition(double temp, double clouds, double precipitation) {
        if (precipitation > 0) {
            return (temp < 0.5 ? 7 : 5) + (precipitation < 1 ? 0 : 1);
        }
        return clouds < 11 ? 0 : clouds < 25 ? 1 : clouds < 51 ? 2 : clouds < 85 ? 3 : 4;
    }

    private static String weatherJson(int condition, boolean dayTime, int lang) {
        String[] c = CONDITIONS[condition];
        return String.format("\"weather\":[{\"id\":%s,\"main\":\"%s\",\"description\":\"%s\",\"icon\":\"%s%s\"}]",
                c[0], c[1], c[3 + lang], c[2], dayTime ? "d" : "n");
    }

    private static String precipitationJson(double temp, double mm, boolean daily) {
        if (mm <= 0) {
            return "";
        }
        String amount = String.format(Locale.US, "%.2f", mm);
        return ",\"" + (temp < 0.5 ? "snow" : "rain") + "\":" + (daily ? amount : "{\"3h\":" + amount + "}");
    }

    private static double temperature(double celsius, String units) {
        return "metric".equals(units) ? celsius : "imperial".equals(units) ? celsius * 9 / 5 + 32 : celsius + 273.15;
    }

    private static double speed(double metersPerSecond, String units) {
        return "imperial".equals(units) ? metersPerSecond * 2.237 : metersPerSecond;
    }

    private static String slot(CityTable.City city, long t, String units, int lang) {
        double[] w = at(city, t);
        double next = at(city, t + SLOT)[0];
        double localHour = localHour(city, t);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return String.format(Locale.US, "{\"dt\":%d,\"main\":{\"temp\":%.2f,\"temp_min\":%.2f,\"temp_max\":%.2f,"
                        + "\"pressure\":%d,\"humidity\":%d},%s,\"clouds\":{\"all\":%d},\"wind\":{\"speed\":%.2f,\"deg\":%d}%s,\"dt_txt\":\"%s\"}",
                t, temperature(w[0], units), temperature(Math.min(w[0], next), units), temperature(Math.max(w[0], next), units),
                Math.round(w[1]), Math.round(w[2]), weatherJson(condition(w[0], w[3], w[6]), localHour >= 6 && localHour < 18, lang),
                Math.round(w[3]), speed(w[4], units), Math.round(w[5]), precipitationJson(w[0], w[6], false),
                format.format(new Date(t * 1000)));
    }

    private static String day(CityTable.City city, long midnight, String units, int lang) {
        long localMidnight = midnight - Math.round(city.lon / 15 * 3600);
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        double precipitation = 0;
        for (long t = localMidnight; t < localMidnight + DAY; t += SLOT) {
            double[] w = at(city, t);
            min = Math.min(min, w[0]);
            max = Math.max(max, w[0]);
            precipitation += w[6];
        }
        double[] noon = at(city, localMidnight + 13 * 3600);
        return String.format(Locale.US, "{\"dt\":%d,\"temp\":{\"day\":%.2f,\"min\":%.2f,\"max\":%.2f,\"night\":%.2f,\"eve\":%.2f,\"morn\":%.2f},"
                        + "\"pressure\":%d,\"humidity\":%d,%s,\"speed\":%.2f,\"deg\":%d,\"clouds\":%d%s}",
                midnight + DAY / 2, temperature(noon[0], units), temperature(min, units), temperature(max, units),
                temperature(at(city, localMidnight + 3600)[0], units), temperature(at(city, localMidnight + 18 * 3600)[0], units),
                temperature(at(city, localMidnight + 7 * 3600)[0], units), Math.round(noon[1]), Math.round(noon[2]),
                weatherJson(condition(noon[0], noon[3], precipitation), true, lang), speed(noon[4], units), Math.round(noon[5]),
                Math.round(noon[3]), precipitationJson(noon[0], precipitation, true));
    }
}
