/*
 * Lets the user type a city, resolves it to an English name the forecast service accepts,
 * downloads an hourly and a daily forecast into default shared preferences, then opens
 * MainActivity and schedules a refresh alarm. onSearchClicked starts GeocodeTask, whose result
 * either picks a geocoded English locality or falls back to language detection and translation.
 * Every path reaches requestForecastFor3Hours; its success chains to requestForecastFor16Days,
 * whose success saves the display city and goes through updateAutocompleteHints to openMainScreen.
 * Activity fields carry state between these asynchronous callbacks. Error callbacks show a toast
 * and hide the progress overlay.
 */
package pl.zenteno.pogoda;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

import pl.zenteno.pogoda.receivers.ActualizationReceiver;

/**
 * Activity for user to type and search for a city weather forecast.
 * Opens the main screen afterwards.
 */

public class ChooseCityActivity extends AppCompatActivity {

    /**
     * Views bound by initViews; they stay null until onCreate has called it.
     */
    public AutoCompleteTextView cityNameInput;
    public TextView searchButton;
    public TextView languageValueView;
    public TextView unitsValueView;
    public TextView windSpeedValueView;
    public TextView languageTitleView;
    public TextView unitsTitleView;
    public TextView windSpeedTitleView;
    public FrameLayout progressContainer;
    public View firstDivider;
    public View secondDivider;
    public View thirdDivider;
    /**
     * Unit and wind-speed arrays come from resources in initViews. A dialog row position indexes
     * both the names array and the matching symbols array, so each pair must keep the same order
     * and length.
     */
    public String[] unitSymbols;
    public String[] languageNames;
    public String[] languageNamesEng;
    public String[] languageCodes;
    public String[] unitNames;
    public String[] windSpeedNames;
    public String[] windSpeedSymbols;
    //FOR GEOCODER
    public String searchStr;
    /**
     * URL-encoded form of searchStr, the typed text with its Polish signs, which is sent to
     * language detection when geocoding yields no locality.
     */
    public String encodedSearchStr;
    /**
     * Typed text after AppUtils.removePolishSigns; GeocodeTask looks this up, and the timeout path
     * sends it as the city name.
     */
    public String searchStrNoSigns;
    /**
     * The geocoder fixed to Locale.US supplies the English locality names used in forecast
     * requests, while defaultGeocoder uses the device locale for display names; onCreate creates
     * both before any search can start.
     */
    public Geocoder englishGeocoder;
    public Geocoder defaultGeocoder;
    /**
     * Results of the English lookup; onCreate starts it as an empty list, and doInBackground
     * replaces it on each lookup that runs.
     */
    public List<Address> addresses;
    /**
     * URL-encoded English localities from the last geocode, in the same order as
     * GeocodeTask.cityOptions, so one index names the same place in both. When it is empty after a
     * search, the city was reached through translation or the timeout, and
     * onForecast16DaysResponse checks exactly that.
     */
    public ArrayList<String> citiesEng;
    //FOR HISTORY
    public String chosenCity;
    /**
     * chosenCity is the display name saved under chosen_city and chosenCityEng the English name
     * saved under chosen_city_eng; every place that saves the city writes both together.
     */
    public String chosenCityEng;
    /**
     * Autocomplete hints serialized as a JSON string array; updateAutocompleteHints rebuilds it
     * from cityHints before saveAutocompleteCities writes it.
     */
    public String jsonAutocompleteCities;
    /**
     * Previously searched city names shown as dropdown suggestions; loadAutocompleteCities fills
     * it from preferences or with an empty list.
     */
    public ArrayList<String> cityHints;
    //FOR ALARM
    public DateTime alarmTime;
    //FOR TRANSLATE API
    public String cityToTranslate;
    /**
     * cityEnglish is the name the forecast was requested with, and translatedCountry is the
     * country in the chosen language. cityToTranslate is non-null only when the city did not come
     * from geocoder results, and then holds the typed text.
     */
    public String cityEnglish;
    public String translatedCountry;
    //FOR SHARED PREFERENCES
    public SharedPreferences prefs;
    /**
     * The editor is taken on each preferences load and reused by every save. Most saves commit
     * synchronously, while the hourly forecast save uses apply.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * languageCode is a code from R.array.language_codes or the fallback from loadPreferences. It
     * goes into forecast requests and is the target language of the country translation.
     */
    public String languageCode;
    /**
     * Maps a language dialog row position to the code at the same index in language_codes, as
     * built by loadLanguageArrays.
     */
    public SparseArray<String> languageCodeMap;
    /**
     * units holds "metric" or "imperial" and windSpeedUnit holds "m/s" or "km/h", as written by
     * the dialogs and defaulted in loadPreferences.
     */
    public String units;
    public String windSpeedUnit;
    /**
     * Labels saved with the last choices; loadPreferences reads them once and initViews shows
     * them.
     */
    public String savedLanguageText;
    public String savedUnitsText;
    public String savedWindSpeedText;
    /**
     * Epoch milliseconds of the last back press. Because it starts at 0, the first press always
     * shows the exit toast.
     */
    public long lastBackPressTime = 0;
    public Toast exitToast;
    /**
     * Most recent geocoding task; onSearchClicked replaces it on every search.
     */
    public GeocodeTask geocodeTask;

    /*
     * Listener for volley forecast for three hours response
     */
    private void onForecast3HoursResponse(String searchStr, String response) {
        // Success is detected by the text "cod":"200" in the body rather than by the HTTP status,
        // so a reply with any other cod takes the else branch. On success the hourly JSON is saved
        // and the daily request follows with the same city string, so both forecasts describe one
        // city.
        if (response.contains("\"cod\":\"200\"")) {
            Logger.debug("ChooseCityActivity ->", "sendRequestForThisCity3hors: " + response);
            prefsEditor.putString("pl.zenteno.android.dieta.json_forecast_for_hours", response).apply();
            requestForecastFor16Days(searchStr, languageCode, units);
        } else {
            Logger.debug("ChooseCityActivity ->", "sendRequestForThisCity3hors: " + response);
            Toast.makeText(getApplicationContext(), R.string.no_resultrs_found, Toast.LENGTH_SHORT).show();
            hideProgress();
        }
    }

    /*
     * Listener for volley forecast for three hours error
     */
    private void onForecast3HoursError(VolleyError error) {
        AppUtils.logDebug("ChooseCityActivity ->", "sendRequestForThisCity 1: ERROR" + error.toString());
        // A transport failure ends the search here: the overlay is hidden and no daily request is
        // made.
        Toast.makeText(getApplicationContext(), R.string.toast_connectivity_problems, Toast.LENGTH_SHORT).show();
        hideProgress();
    }

    /*
     * Listener for volley forecast for 16 days response
     */
    private void onForecast16DaysResponse(String searchStr, String response) {
        //if received data is ok
        if (response.contains("\"cod\":\"200\"")) {
            AppUtils.logDebug("ChooseCityActivity ->", "in onResponse 16 days, success, saving new json for city: " + searchStr);
            // alarmTime records when this daily forecast arrived. scheduleActualization later adds
            // 3 hours to it, so it must be set before openMainScreen runs.
            alarmTime = new DateTime();
            // The request time is stored in WeatherConstants.dateTimeFormat, so readers must
            // parse it with the same format.
            prefsEditor.putString("pl.zenteno.android.dieta.last_request_time", alarmTime.toString(WeatherConstants.dateTimeFormat));
            prefsEditor.putString("pl.zenteno.android.dieta.json_forecast_for_16_days", response);
            // commit writes synchronously, so both forecasts and the request time are stored
            // before the city is saved and the main screen opens.
            prefsEditor.commit();
            // An empty citiesEng means the city came from translation or the timeout, so its
            // display name has not been saved yet and is built here from the typed text and the
            // country code in the daily response. With geocoder results, chooseCityFromList has
            // already saved chosenCity, so only the hints remain.
            if (citiesEng.isEmpty() || citiesEng == null) {
                AppUtils.logDebug("ChooseCityActivity ->", "16 days: citiesEng.isEmpty() || citiesEng == null");
                if (cityToTranslate != null) {
                    AppUtils.logDebug("ChooseCityActivity ->", "16 days: cityToTranslate != null");
                    // Only the city's country code is taken from the daily JSON;
                    // saveChosenCityWithCountry turns it into a country name.
                    PlaceForecastData city = new Gson().fromJson(response, WeatherForecastResponse.class).getCity();
                    String countryToTranslate = city.country;
                    AppUtils.logDebug("ChooseCityActivity ->", "country to translate: " + countryToTranslate);
                    saveChosenCityWithCountry(countryToTranslate, languageCode);
                }
            } else {
                AppUtils.logDebug("ChooseCityActivity ->", "16 days: else configureHintsArray");
                updateAutocompleteHints();
            }

        } else {
            // A daily reply without cod 200 ends the search, even though the hourly JSON is
            // already saved.
            Toast.makeText(getApplicationContext(), R.string.no_resultrs_found, Toast.LENGTH_SHORT).show();
            hideProgress();
        }
    }

    /*
     * Listener for volley forecast for 16 days error
     */
    private void onForecast16DaysError(VolleyError error) {
        Toast.makeText(getApplicationContext(), R.string.toast_connectivity_problems, Toast.LENGTH_SHORT).show();
        hideProgress();
    }

    /*
     * Listener for volley translate city response
     */
    private void onTranslateCityResponse(String response) {
        TranslateData translateData = new Gson().fromJson(response, TranslateApiResponse.class).getData();
        // The first translation, trimmed, becomes the English city name for the request.
        // cityToTranslate keeps the typed text, so the saved display name and the hint use what
        // the user wrote rather than the translation.
        cityEnglish = translateData.getTranslations().get(0).translatedText.trim();
        if (cityEnglish != null) {
            cityToTranslate = searchStr;
            requestForecastFor3Hours(cityEnglish);
        }
    }

    /*
     * Listener for volley translate city error
     */
    private void onTranslateCityError(VolleyError error) {
        AppUtils.logDebug("ChooseCityActivity ->", "translateCityToEnglish: " + error.toString());
        Toast.makeText(getApplicationContext(), R.string.toast_connectivity_problems, Toast.LENGTH_SHORT).show();
        hideProgress();
    }

    /*
     * Listener for volley translate country response
     */
    private void onTranslateCountryResponse(String response) {
        TranslateData translateData = new Gson().fromJson(response, TranslateApiResponse.class).getData();
        translatedCountry = translateData.getTranslations().get(0).translatedText.trim();
        if (translatedCountry != null) {
            AppUtils.logDebug("ChooseCityActivity ->", "translated country: " + translatedCountry);
            // Example: cityToTranslate "lwów" and translatedCountry "Ukraina" give "Lwów,
            // Ukraina". substring(0, 1) needs at least one character, which the empty-input check
            // in onSearchClicked provides for the typed text.
            chosenCity = cityToTranslate.substring(0, 1).toUpperCase() + cityToTranslate.substring(1) + ", " + translatedCountry;
            AppUtils.logDebug("ChooseCityActivity ->", "chosenCityDefault with translated country: " + chosenCity);
            // chosenCityEng takes the name the forecasts were requested with, so later refreshes
            // can use it.
            chosenCityEng = cityEnglish;
            //save new chosen city preferences
            prefsEditor.putString("pl.zenteno.android.dieta.chosen_city", chosenCity);
            prefsEditor.putString("pl.zenteno.android.dieta.chosen_city_eng", chosenCityEng);
            prefsEditor.commit();
            //transform loaded string cities to hints array
            updateAutocompleteHints();
        }
    }

    /*
     * Listener for volley translate country error
     */
    private void onTranslateCountryError(VolleyError error) {
        AppUtils.logDebug("ChooseCityActivity ->", "translateCityToEnglish: " + error.toString());
        // When the country cannot be translated, the display name is the capitalized typed city
        // alone, and the flow still continues to the hints and the main screen.
        chosenCity = cityToTranslate.substring(0, 1).toUpperCase() + cityToTranslate.substring(1);
        chosenCityEng = cityEnglish;
        //save new chosen city preferences
        prefsEditor.putString("pl.zenteno.android.dieta.chosen_city", chosenCity);
        prefsEditor.putString("pl.zenteno.android.dieta.chosen_city_eng", chosenCityEng);
        prefsEditor.commit();
        //transform loaded string cities to hints array
        updateAutocompleteHints();
    }

    /*
     * Listener for volley language detection response
     */
    private void onLanguageDetected(String str, String response) {
        TranslateData translateData = new Gson().fromJson(response, TranslateApiResponse.class).getData();
        // Takes the first language of the first detection. The text passed on is str, the
        // URL-encoded typed text, which translateCityName puts into its query as it is.
        String detectedLang = translateData.getDetections().get(0).get(0).language;
        if (detectedLang != null && !detectedLang.isEmpty()) {
            AppUtils.logDebug("ChooseCityActivity ->", "in detectLanguage: " + detectedLang);
            translateCityName(str, detectedLang);
        }
    }

    /*
     * Listener for volley language detect error
     */
    private void onLanguageDetectError(VolleyError error) {
        AppUtils.logDebug("ChooseCityActivity ->", "detectLanguage: " + error.toString());
        Toast.makeText(getApplicationContext(), R.string.toast_connectivity_problems, Toast.LENGTH_SHORT).show();
        hideProgress();
    }

    /*
     * Listener for city dropdown suggestion click
     */
    private void onCityDropdownSelected(AdapterView<?> parent, View view, int position, long id) {
        // An adapter exists only when initViews found saved hints, so the check keeps getItem from
        // running on a missing adapter.
        if (cityNameInput.getAdapter() != null) {
            this.searchStrNoSigns = AppUtils.removePolishSigns(cityNameInput.getAdapter().getItem(position).toString().trim());
            AppUtils.logDebug("ChooseCityActivity ->", "selected from dropdown city (noSignsSearchStr): " + searchStrNoSigns);
        }
    }

    /*
     * Listener for units dialog chosen units
     */
    private void onUnitsSelected(Dialog dialog, AdapterView<?> parent, View view, int position, long id) {
        unitsValueView.setText(unitNames[position]);
        // Row 0 is metric and any other row is imperial, so R.array.units must list metric first.
        // Imperial hides the wind-speed row and its divider, and metric shows them again.
        if (position == 0) {
            units = "metric";
            windSpeedValueView.setVisibility(View.VISIBLE);
            windSpeedTitleView.setVisibility(View.VISIBLE);
            thirdDivider.setVisibility(View.VISIBLE);
        } else {
            units = "imperial";
            windSpeedValueView.setVisibility(View.GONE);
            windSpeedTitleView.setVisibility(View.GONE);
            thirdDivider.setVisibility(View.GONE);
        }
        // The visible label is saved as well, so initViews can restore the text shown next to the
        // setting.
        prefsEditor.putString("pl.zenteno.android.dieta.pref_units", units);
        prefsEditor.putString("pl.zenteno.android.dieta.units_text_prefs", unitNames[position]);
        prefsEditor.commit();
        AppUtils.logDebug("ChooseCityActivity ->", "chosen units: " + units);
        dialog.dismiss();
    }

    /*
     * Listens to choose units view click
     * Shows dialog for units type choose
     */
    private void showUnitsDialog(View view) {
        // custom dialog
        final Dialog dialog = new Dialog(ChooseCityActivity.this);
        // requestFeature must run before setContentView, because Android rejects window features
        // once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choose_language);
        // Names and symbols are passed as two lists that share row indexes, and the language
        // layout is reused for units.
        final LanguageAdapter adapter = new LanguageAdapter(Arrays.asList(unitNames),
                Arrays.asList(unitSymbols),
                getApplicationContext());
        final ListView lvDialog = dialog.findViewById(R.id.lv_languages);
        lvDialog.setAdapter(adapter);
        // The lambda captures the dialog so the handler can dismiss it after saving.
        lvDialog.setOnItemClickListener((AdapterView<?> parent, View view1, int position, long id) -> {
            onUnitsSelected(dialog, parent, view1, position, id);
        });
        dialog.show();
    }

    /*
     * Listener for wind speed dialog chosen wind speed
     */
    private void onWindSpeedSelected(Dialog dialog, AdapterView<?> parent, View view, int position, long id) {
        windSpeedValueView.setText(windSpeedNames[position]);
        // Row 0 is m/s and any other row is km/h, so R.array.wind_speed must list m/s first.
        if (position == 0) {
            windSpeedUnit = "m/s";
        } else {
            windSpeedUnit = "km/h";
        }
        prefsEditor.putString("pl.zenteno.android.dieta.pref_wnd_speed", windSpeedUnit);
        prefsEditor.putString("pl.zenteno.android.dieta.wind_speed_text_prefs", windSpeedNames[position]);
        prefsEditor.commit();
        AppUtils.logDebug("ChooseCityActivity ->", "chosen units: " + windSpeedUnit);
        dialog.dismiss();
    }

    /*
     * Listens to choose wind_speed view click
     * Shows dialog for wind speed units choose
     */
    private void showWindSpeedDialog(View view) {
        // custom dialog
        final Dialog dialog = new Dialog(ChooseCityActivity.this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choose_language);
        final LanguageAdapter adapter = new LanguageAdapter(Arrays.asList(windSpeedNames),
                Arrays.asList(windSpeedSymbols),
                getApplicationContext());
        final ListView lvDialog = dialog.findViewById(R.id.lv_languages);
        lvDialog.setAdapter(adapter);
        lvDialog.setOnItemClickListener((AdapterView<?> parent, View view1, int position, long id) -> {
            onWindSpeedSelected(dialog, parent, view1, position, id);
        });
        dialog.show();
    }

    /*
     * Listener for language dialog chosen language
     */
    private void onLanguageSelected(LanguageAdapter adapter, Dialog dialog, AdapterView<?> parent, View view, int position, long id) {
        languageValueView.setText(adapter.getItem(position).toString());
        // The code comes from languageCodeMap by row position, with "en" when that position has no
        // entry. No request is made here; the next forecast request uses the new code.
        languageCode = languageCodeMap.get(position, "en");
        prefsEditor.putString("pl.zenteno.android.dieta.pref_language", languageCode);
        prefsEditor.putString("pl.zenteno.android.dieta.lang_text_prefs", adapter.getItem(position).toString());
        prefsEditor.commit();
        dialog.dismiss();
    }

    /*
     * Listens to language value click view
     * Shows dialog for language choose
     */
    private void showLanguageDialog(View view) {
        // custom dialog
        final Dialog dialog = new Dialog(ChooseCityActivity.this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choose_language);
        // Each language name is paired with its English name, and the rows follow
        // R.array.languages, which loadLanguageArrays ties to language_codes by index.
        final LanguageAdapter adapter = new LanguageAdapter(Arrays.asList(languageNames),
                Arrays.asList(languageNamesEng),
                getApplicationContext());
        final ListView lvDialog = dialog.findViewById(R.id.lv_languages);
        lvDialog.setAdapter(adapter);
        lvDialog.setOnItemClickListener((AdapterView<?> parent, View view1, int position, long id) -> {
            onLanguageSelected(adapter, dialog, parent, view1, position, id);
        });
        dialog.show();
    }

    /*
     * Listener for search button click
     */
    private void onSearchClicked(View v) {
        // Connectivity is checked first, so an offline search neither tracks the event nor shows
        // the progress overlay.
        if (!AppUtils.isInternetAvailable(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), R.string.check_inet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        AnalyticsTracker.trackEvent(this, "szukaj", "klik", null, "szukaj_klik");
        // The text is trimmed before the check, so whitespace-only input counts as empty.
        if (cityNameInput.getText().toString().trim().isEmpty() || cityNameInput.getText().toString().trim().matches("")) {
            Toast.makeText(getApplicationContext(), R.string.toast_empty_edittext, Toast.LENGTH_SHORT).show();
            return;
        }
        progressContainer.setVisibility(View.VISIBLE);
        // Set again only on the paths that use it (translation and the timeout below).
        cityToTranslate = null;
        // searchStr keeps the typed text with its signs for display and hints, while GeocodeTask
        // gets the sign-stripped version.
        searchStr = cityNameInput.getText().toString().trim();
        searchStrNoSigns = AppUtils.removePolishSigns(searchStr);
        AppUtils.logDebug("ChooseCityActivity ->", "searchStr after removing polish signs: " + searchStrNoSigns);
        // Geocoding runs in the background, and the main thread waits for none of it. If it has
        // not finished within 15000 ms, it is cancelled and the forecast is requested directly
        // with the sign-stripped text; as on the translation path, the typed text then names the
        // city.
        GeocodeTask task = geocodeTask = new GeocodeTask();
        task.execute(searchStrNoSigns);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // The timer checks the task captured in task, not the geocodeTask field. A task that
            // is still PENDING or RUNNING after 15000 ms counts as timed out. FINISHED means the
            // task's result or cancel callback has already run.
            if (task.getStatus() != AsyncTask.Status.FINISHED) {
                AppUtils.logWithLevel("e", "ChooseCityActivity ->", "geocoding timed out");
                task.cancel(true);
                // cityToTranslate is set so that onForecast16DaysResponse builds the display name
                // from the typed text.
                cityEnglish = searchStrNoSigns;
                cityToTranslate = searchStr;
                requestForecastFor3Hours(cityEnglish);
            }
        }, 15000L);
    }

    /**
     * Looks up the search text with the English and the default-locale geocoder, up to 5 results
     * each. English localities go into citiesEng, URL-encoded, for forecast requests. The same
     * places' localized "locality, country" strings go into cityOptions for display, in the same
     * order. When no locality comes back, the search falls back to language detection and
     * translation.
     */
    public class GeocodeTask extends AsyncTask<String, Void, Void> {
        /**
         * Both lists belong to one task, and each search creates a new task, so every search
         * starts with empty ones. localizedAddresses holds the default-locale results and
         * cityOptions the display strings.
         */
        public List<Address> localizedAddresses = new ArrayList<>();
        public ArrayList<String> cityOptions = new ArrayList<>();

        @Override
        public Void doInBackground(String... searchStr) {
            // A cancelled task, or a device without a geocoder backend, skips both lookups and
            // leaves addresses and citiesEng untouched.
            if (!isCancelled() && Geocoder.isPresent()) {
                AppUtils.logDebug("ChooseCityActivity ->", "in doInBackground, Geocoder is present");
                try {
                    // citiesEng is cleared before the lookup so that indexes from an earlier
                    // search cannot pair with the new cityOptions.
                    if (!citiesEng.isEmpty()) {
                        citiesEng.clear();
                    }
                    addresses = new ArrayList<>();
                    // Each geocoder returns at most 5 matches. The lookup may block on network or
                    // disk, which is why it runs in doInBackground.
                    addresses = englishGeocoder.getFromLocationName(searchStr[0], 5);
                    AppUtils.logDebug("ChooseCityActivity ->", "defLocale: " + Locale.getDefault().getLanguage());
                    // Both lookups share one IOException handler. If the English lookup throws,
                    // localizedAddresses and addresses stay empty.
                    localizedAddresses = defaultGeocoder.getFromLocationName(searchStr[0], 5);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // onPostExecute runs on the main thread, so it can show dialogs and queue requests.
            if (!addresses.isEmpty()) {
                AppUtils.logDebug("ChooseCityActivity ->", "in onPostExecute, !addresses.isEmpty()");
                for (int i = 0; i < addresses.size(); i++) {
                    AppUtils.logDebug("ChooseCityActivity ->", "GEOCODER: " + addresses.get(i).getLocality() + ", " + addresses.get(i).getCountryName());
                    String city = addresses.get(i).getLocality();
                    // Results with no locality are skipped; the language is detected below only
                    // when none has one.
                    if (city != null) {
                        try {
                            // UTF-8 URL encoding makes the locality usable in a query string; for
                            // example, a space becomes '+'.
                            String encodedCity = URLEncoder.encode(city, "UTF-8");
                            citiesEng.add(encodedCity);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // The picker's row index is used on both cityOptions and citiesEng, so the
                        // row is added here too: named by the localized result at the same place
                        // (same coordinates), or by this one when there is none.
                        Address place = addresses.get(i);
                        // Coordinates are compared as exact doubles, and the loop does not stop at
                        // a match, so the last localized result with a locality at the same point
                        // names the row. Example: English "Warsaw" and localized "Warszawa,
                        // Polska" at equal coordinates give the row "Warszawa, Polska".
                        for (Address localized : localizedAddresses) {
                            if (localized.getLocality() != null && localized.getLatitude() == addresses.get(i).getLatitude()
                                    && localized.getLongitude() == addresses.get(i).getLongitude()) {
                                place = localized;
                            }
                        }
                        // When the country is missing, the row text is the locality alone.
                        if (place.getCountryName() != null) {
                            cityOptions.add(place.getLocality() + ", " + place.getCountryName());
                        } else {
                            cityOptions.add(place.getLocality());
                        }
                    }
                }
                //when citiesEng contains data (at least one) then we get and save requiered data for 3h weather
                if (!citiesEng.isEmpty()) {
                    // A single locality needs no picker: the forecast is requested and row 0 is
                    // saved as the chosen city right away.
                    if (citiesEng.size() == 1) {
                        AppUtils.logDebug("ChooseCityActivity ->", "citiesEng.size() == 1, sendRequest");
                        requestForecastFor3Hours(citiesEng.get(0));
                        chooseCityFromList(cityOptions, 0);
                    } else {
                        // With several localities the picker lists cityOptions; a tap saves that
                        // row and requests the forecast for the English name at the same index.
                        if (!cityOptions.isEmpty()) {
                            // custom dialog
                            final Dialog dialog = new Dialog(ChooseCityActivity.this);
                            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_choose_city);
                            final ListView lvDialog = dialog.findViewById(R.id.lv_cities);
                            lvDialog.setAdapter(new ArrayAdapter<>(ChooseCityActivity.this, android.R.layout.simple_list_item_1, cityOptions));
                            lvDialog.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
                                dialog.dismiss();
                                chooseCityFromList(cityOptions, position);
                                requestForecastFor3Hours(citiesEng.get(position));
                            });
                            dialog.show();
                        }
                    }
                } else {
                    AppUtils.logDebug("ChooseCityActivity ->", "cities is empty, detect language od searchStr");
                    try {
                        // The typed text with its signs, not the stripped one, goes to detection,
                        // so a name in a local language can be detected and translated.
                        encodedSearchStr = URLEncoder.encode(searchStr, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    detectLanguageOf(encodedSearchStr);
                }
            } else {
                // No address at all takes the same fallback as addresses that all lack a locality.
                AppUtils.logDebug("ChooseCityActivity ->", "addresses is empty, detect language od searchStr");
                try {
                    encodedSearchStr = URLEncoder.encode(searchStr, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                detectLanguageOf(encodedSearchStr);
            }
            super.onPostExecute(aVoid);
        }

        @Override
        public void onCancelled() {
            // After cancel, AsyncTask calls this instead of onPostExecute, so a timed-out task
            // never reaches the results or the detection fallback.
            AppUtils.logDebug("ChooseCityActivity ->", "onCancelled");
            super.onCancelled();
        }
    }

    /**
     * Hides the full-screen progress overlay. The error callbacks that end a search call it, and
     * so does openMainScreen.
     */
    public final void hideProgress() {
        progressContainer.setVisibility(View.GONE);
    }

    /**
     * Maps each row index to the code at the same index, so languages, languages_eng and
     * language_codes must list languages in one order. If there are more names than codes, the
     * extra rows fall back to "en" in onLanguageSelected.
     */
    public final void loadLanguageArrays() {
        languageNames = getResources().getStringArray(R.array.languages);
        languageNamesEng = getResources().getStringArray(R.array.languages_eng);
        languageCodes = getResources().getStringArray(R.array.language_codes);

        languageCodeMap = new SparseArray<>();
        //load codes to use as keys for each langugage name/lang symbols
        for (int i = 0; i < languageCodes.length; i++) {
            languageCodeMap.put(i, languageCodes[i]);
        }
    }

    /**
     * Initialize activity views
     */
    public final void initViews() {
        cityNameInput = findViewById(R.id.et_write_city_name);
        searchButton = findViewById(R.id.tv_search);
        languageValueView = findViewById(R.id.tv_choose_language);
        unitsValueView = findViewById(R.id.tv_choose_units);
        windSpeedValueView = findViewById(R.id.tv_choose_wind_speed);
        languageTitleView = findViewById(R.id.tv_language_title);
        unitsTitleView = findViewById(R.id.tv_units_title);
        windSpeedTitleView = findViewById(R.id.tv_wind_speed_title);
        progressContainer = findViewById(R.id.progress_container);
        ProgressBar progressBar = findViewById(R.id.progress_bar);

        //set loader color to yellow
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_IN);
        firstDivider = findViewById(R.id.divider);
        secondDivider = findViewById(R.id.divider_2);
        thirdDivider = findViewById(R.id.divider_3);
        unitNames = getResources().getStringArray(R.array.units);
        unitSymbols = getResources().getStringArray(R.array.units_symbols);
        windSpeedNames = getResources().getStringArray(R.array.wind_speed);
        windSpeedSymbols = getResources().getStringArray(R.array.wind_speed_symbols);
        loadLanguageArrays();
        // The overlay starts hidden; onSearchClicked shows it when a search begins.
        progressContainer.setVisibility(View.GONE);
        //set textviews text
        if (savedLanguageText != null) {
            languageValueView.setText(savedLanguageText);
        }
        // A saved label may be in another language than the current resources, so it is matched by
        // text fragments in several languages. A match shows index 1 of the current array, and
        // anything else shows index 0, so each label appears in the current language.
        if (savedUnitsText != null) {
            if (savedUnitsText.contains("Фаренг") || savedUnitsText.contains("Fahr")) {
                unitsValueView.setText(unitNames[1]);
            } else unitsValueView.setText(unitNames[0]);
        }
        if (savedWindSpeedText != null) {
            if (savedWindSpeedText.contains("Кілометр") || savedWindSpeedText.contains("Километр") || savedWindSpeedText.contains("Kilomet")) {
                windSpeedValueView.setText(windSpeedNames[1]);
            } else windSpeedValueView.setText(windSpeedNames[0]);
        }
        //set autocomplete adapter
        if (cityHints != null && !cityHints.isEmpty()) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.custom_dropdown_hints, cityHints);
            cityNameInput.setAdapter(adapter);
            cityNameInput.setDropDownBackgroundResource(R.color.white_transparrent);
            cityNameInput.setThreshold(1);
        }
        //set listeners for views in this activity
        cityNameInput.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            onCityDropdownSelected(parent, view, position, id);
        });
        unitsValueView.setOnClickListener((View view) -> {
            showUnitsDialog(view);
        });
        windSpeedValueView.setOnClickListener((View view) -> {
            showWindSpeedDialog(view);
        });
        languageValueView.setOnClickListener((View view) -> {
            showLanguageDialog(view);
        });
    }

    /**
     * Load saved autocomplete cities
     */
    public final void loadAutocompleteCities() {
        // Re-reads the default preferences and takes a new editor, because updateAutocompleteHints
        // can call this method by itself when cityHints is null.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();
        //load last searches in JSON format
        jsonAutocompleteCities = prefs.getString("pl.zenteno.android.dieta.json_autocomplete", null);
        // A missing key gives an empty list. Otherwise the JSON array is parsed through a
        // TypeToken, because a generic list type cannot be passed as a plain class.
        if (jsonAutocompleteCities == null) {
            cityHints = new ArrayList<>();
        } else {
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            cityHints = new Gson().fromJson(jsonAutocompleteCities, type);
        }
    }

    /**
     * Load saved preferences: language settings, autocomplete cities, units and wind speed
     */
    public final void loadPreferences() {
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();
        //load preferenced language, if none then set last system prefered language if possible
        languageCode = prefs.getString("pl.zenteno.android.dieta.pref_language", null);
        if (languageCode == null) {
            // Example: device language "de" has no case and gets "en", while "uk" keeps "uk".
            String usersDefaultLanguageCode = Locale.getDefault().getLanguage();
            switch (usersDefaultLanguageCode) {
                case "pl":
                    languageCode = "pl";
                    break;
                case "uk":
                    languageCode = "uk";
                    break;
                case "ru":
                    languageCode = "ru";
                    break;
                case "en":
                    languageCode = "en";
                    break;
                default:
                    languageCode = "en";
                    break;
            }
        }
        // The code is written back at once, so after the first start the preference always holds a
        // value and the locale fallback is not used again.
        prefsEditor.putString("pl.zenteno.android.dieta.pref_language", languageCode).commit();
        loadAutocompleteCities();
        // Without saved values, the defaults are metric and m/s, which match row 0 of each dialog.
        units = prefs.getString("pl.zenteno.android.dieta.pref_units", "metric");
        windSpeedUnit = prefs.getString("pl.zenteno.android.dieta.pref_wnd_speed", "m/s");
        savedLanguageText = prefs.getString("pl.zenteno.android.dieta.lang_text_prefs", null);
        savedUnitsText = prefs.getString("pl.zenteno.android.dieta.units_text_prefs", null);
        savedWindSpeedText = prefs.getString("pl.zenteno.android.dieta.wind_speed_text_prefs", null);
    }

    /**
     * Save autocomplete cities
     */
    public final void saveAutocompleteCities() {
        // An empty list stores null, which SharedPreferences treats as removing the key, so
        // loadAutocompleteCities later starts from an empty list.
        if (!cityHints.isEmpty()) {
            AppUtils.logDebug("ChooseCityActivity ->", "savePreferences jsonAutocompleteCities: " + jsonAutocompleteCities);
            prefsEditor.putString("pl.zenteno.android.dieta.json_autocomplete", jsonAutocompleteCities);
        } else {
            prefsEditor.putString("pl.zenteno.android.dieta.json_autocomplete", null);
        }
        prefsEditor.commit();
    }

    /**
     * chooseCityFromList - uses citiesEng data at postion and sets chosenCity, chosenCityEng loads and saves new preferences
     */
    public final void chooseCityFromList(ArrayList<String> cityOptions, int position) {
        // position must be valid in citiesEng, and also in cityOptions when that has entries;
        // GeocodeTask fills both in the same order. Example: rows ["Kraków, Polska"] and citiesEng
        // ["Krakow"] at position 0 save "Kraków, Polska" and "Krakow".
        if (!cityOptions.isEmpty()) {
            chosenCity = cityOptions.get(position);
        } else {
            chosenCity = citiesEng.get(position);
        }
        chosenCityEng = citiesEng.get(position);
        //save new chosen city preferences
        prefsEditor.putString("pl.zenteno.android.dieta.chosen_city", chosenCity);
        prefsEditor.putString("pl.zenteno.android.dieta.chosen_city_eng", chosenCityEng);
        prefsEditor.commit();
    }

    /**
     * Translates the already URL-encoded text from sourceLang into English, and the flow continues
     * in onTranslateCityResponse. Text detected as English skips the request and goes straight to
     * the hourly forecast.
     */
    public final void translateCityName(String searchStr, String sourceLang) {
        String url;
        //translate from detected language to en
        if (!sourceLang.equals("en")) {
            //TO REQUEST TRANSLATION TO ENGLISH
            url = "https://www.googleapis.com/language/translate/v2?key=" + getString(R.string.translate_api_key) + "&source=" + sourceLang + "&target=" + "en" + "&q=" + searchStr;
            StringRequest cityTranslateRequest = new StringRequest(Request.Method.GET,
                    url,
                    response -> {
                        onTranslateCityResponse(response);
                    },
                    error -> {
                        onTranslateCityError(error);
                    });
            VolleyManager.getInstance(getApplicationContext()).addToRequestQueue(cityTranslateRequest, VolleyManager.REQUEST_TAG);
        } else {
            // The parameter shadows the field, so cityEnglish gets the encoded text while
            // this.searchStr is the typed text kept for the display name.
            cityEnglish = searchStr;
            cityToTranslate = this.searchStr;
            requestForecastFor3Hours(cityEnglish);
        }
    }

    /**
     * detectLanguageOf - detects a language of queried search string by city name
     */
    public final void detectLanguageOf(String str) {
        //maybe it is written in local language, try to detect language and translate it
        String url = "https://www.googleapis.com/language/translate/v2/detect?key=" + getString(R.string.translate_api_key) + "&q=" + str;
        // str is appended to the query as it is, so callers pass it already URL-encoded; the same
        // str is handed to onLanguageDetected for the translation request.
        StringRequest detectLangageRequest = new StringRequest(Request.Method.GET,
                url,
                response -> {
                    onLanguageDetected(str, response);
                },
                error -> {
                    onLanguageDetectError(error);
                });
        VolleyManager.getInstance(getApplicationContext()).addToRequestQueue(detectLangageRequest, VolleyManager.REQUEST_TAG);
    }

    /**
     * Starts volley request for three hours forecast
     */
    public final void requestForecastFor3Hours(String cityNameEnglish) {
        // 1st request for three hours forecast
        String requestStr = WeatherUrls.hourlyForecastUrl(cityNameEnglish, units, languageCode);
        // units and languageCode are read from the fields at call time. The city string is
        // captured in the callback and reused for the daily request.
        StringRequest stringRequest3H = new StringRequest(Request.Method.GET,
                requestStr,
                response -> {
                    onForecast3HoursResponse(cityNameEnglish, response);
                },
                error -> {
                    onForecast3HoursError(error);
                });
        VolleyManager.getInstance(getApplicationContext()).addToRequestQueue(stringRequest3H, VolleyManager.REQUEST_TAG);
    }

    /**
     * Starts volley request for 16 days forecast
     */
    public final void requestForecastFor16Days(String cityNameEnglish, String languageCode, String units) {
        AppUtils.logDebug("ChooseCityActivity ->", "in sendRequestFor16DaysHours city: " + cityNameEnglish);
        // Units and language come in as parameters; onForecast3HoursResponse passes the current
        // field values.
        String requestStr = WeatherUrls.dailyForecastUrl(cityNameEnglish, units, languageCode);
        StringRequest stringRequest16D = new StringRequest(Request.Method.GET,
                requestStr,
                response -> {
                    onForecast16DaysResponse(cityNameEnglish, response);
                },
                error -> {
                    onForecast16DaysError(error);
                });

        VolleyManager.getInstance(getApplicationContext()).addToRequestQueue(stringRequest16D, VolleyManager.REQUEST_TAG);
    }

    /**
     * Replaces the refresh alarm. The same broadcast PendingIntent (request code 0, same receiver)
     * is cancelled and then set to fire 3 hours after alarmTime and every 10800000 ms after that,
     * which is 3 × 60 × 60 × 1000. Example: a forecast received at 12:00 triggers at 15:00, then
     * 18:00. alarmTime must already be set, and onForecast16DaysResponse sets it before this can
     * run.
     */
    public final void scheduleActualization() {
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(getApplicationContext(), ActualizationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pendingIntent);
        // plusHours returns a new DateTime, so the result is stored back; from here on the field
        // holds the first trigger time, not the request time.
        alarmTime = alarmTime.plusHours(3);
        //set alarm from now + 3 hours and repeat every 3 hour
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime.getMillis(), 10800000L, pendingIntent);
    }

    /**
     * Reached only through updateAutocompleteHints, after both forecasts were saved. CLEAR_TOP
     * with NEW_TASK, followed by finish, leaves MainActivity as the screen in front.
     */
    public final void openMainScreen() {
        Intent mainscreenIntent = new Intent(ChooseCityActivity.this, MainActivity.class);
        // The first-search flag is committed before the alarm and the widget refresh, so it is
        // already stored when MainActivity starts.
        prefsEditor.putBoolean("pl.zenteno.android.dieta.was_first_search_performed", true);
        prefsEditor.commit();
        //set repeating alarm for actualizing weather receiving
        scheduleActualization();
        AppUtils.refreshWidgets(ChooseCityActivity.this);
        hideProgress();
        mainscreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainscreenIntent);
        ChooseCityActivity.this.finish();
    }

    /**
     * Adds the chosen city to the autocomplete hints, saves them and opens the main screen
     */
    public final void updateAutocompleteHints() {
        // Without a chosen city, neither the hints nor the main screen are touched.
        if (chosenCity != null) {
            // Only the part before the first ", " is kept, so "Kraków, Polska" gives "Kraków".
            String chosenCityName = chosenCity.split(", ")[0];
            if (chosenCityName != null) {
                if (cityHints == null) {
                    loadAutocompleteCities();
                }
                String chosenCityNameCapitalized = chosenCityName.substring(0, 1).toUpperCase() + chosenCityName.substring(1);
                // On the translation and timeout paths, the capitalized typed text becomes the
                // hint, and both its raw and capitalized forms are checked to avoid a duplicate.
                // Otherwise the chosen locality without its country is added.
                if (cityToTranslate != null) {
                    if (!cityHints.contains(cityToTranslate)) {
                        String requestedCityCapitalized = cityToTranslate.substring(0, 1).toUpperCase() + cityToTranslate.substring(1);
                        if (!cityHints.contains(requestedCityCapitalized)) {
                            cityHints.add(requestedCityCapitalized);
                        }
                    }
                } else {
                    if (!cityHints.contains(chosenCityNameCapitalized)) {
                        cityHints.add(chosenCityNameCapitalized);
                    }
                }
                // The list is serialized first because saveAutocompleteCities writes
                // jsonAutocompleteCities, not cityHints.
                jsonAutocompleteCities = AppUtils.toJson(cityHints);
                saveAutocompleteCities();
            }
            // The main screen opens whether or not a hint was added.
            openMainScreen();
        }
    }

    /**
     * Saves the chosen city with its country, translated to the chosen language
     */
    public final void saveChosenCityWithCountry(String countryToTranslate, String lang) {
        //convert short country name (GB) to its name (great britain) and translate it to the chosen language
        if (!lang.equals("en")) {
            // Six country codes are replaced by app string resources before the country is
            // translated from English into lang; any other code is sent as the raw code. Example:
            // lang "pl" and code "GB" send the R.string.great_britain text to be translated into
            // Polish.
            switch (countryToTranslate) {
                case "PL":
                    countryToTranslate = getString(R.string.polska);
                    break;
                case "UA":
                    countryToTranslate = getString(R.string.ukraine);
                    break;
                case "RU":
                    countryToTranslate = getString(R.string.russia);
                    break;
                case "GB":
                    countryToTranslate = getString(R.string.great_britain);
                    break;
                case "CZ":
                    countryToTranslate = getString(R.string.czech_republic);
                    break;
                case "US":
                    countryToTranslate = getString(R.string.usa);
                    break;
            }
            // Uri.encode escapes the country text here, unlike the city text, which callers encode
            // beforehand.
            String url = "https://www.googleapis.com/language/translate/v2?key=" + getString(R.string.translate_api_key) + "&source=" + "en" + "&target=" + lang + "&q=" + Uri.encode(countryToTranslate);
            StringRequest countryTranslateRequest = new StringRequest(Request.Method.GET,
                    url,
                    response -> {
                        onTranslateCountryResponse(response);
                    },
                    error -> {
                        onTranslateCountryError(error);
                    });
            VolleyManager.getInstance(getApplicationContext()).addToRequestQueue(countryTranslateRequest, VolleyManager.REQUEST_TAG);
        } else {
            // For English, the two-letter code itself is appended: typed "london" with code "GB"
            // gives "London, GB".
            chosenCity = cityToTranslate.substring(0, 1).toUpperCase() + cityToTranslate.substring(1) + ", " + countryToTranslate;
            chosenCityEng = cityEnglish;
            //save new chosen city preferences
            prefsEditor.putString("pl.zenteno.android.dieta.chosen_city", chosenCity);
            prefsEditor.putString("pl.zenteno.android.dieta.chosen_city_eng", chosenCityEng);
            prefsEditor.commit();
            //transform loaded string cities to hints array
            updateAutocompleteHints();
        }
    }

    //close the screen only on a second back press within 4 seconds
    @Override
    public void onBackPressed() {
        // Example: a press at t=10000 ms shows the toast. A second press before t=14000 closes the
        // screen, while one after it shows the toast again and restarts the window.
        if (lastBackPressTime < System.currentTimeMillis() - 4000) {
            exitToast = Toast.makeText(ChooseCityActivity.this, getResources().getString(R.string.double_back), Toast.LENGTH_SHORT);
            exitToast.show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // The exit toast is cancelled so that it does not stay on screen after the activity
            // closes.
            if (exitToast != null) {
                exitToast.cancel();
            }
            ChooseCityActivity.this.finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        AnalyticsTracker.onActivityCreated(hashCode());
        AnalyticsTracker.init(this);
        // Any Exception or Error from hiding the action bar, such as when none is attached, is
        // ignored so that the screen still opens.
        try {
            getSupportActionBar().hide();
        } catch (Exception | Error e) {
        }
        //load both english and local language geocoders
        englishGeocoder = new Geocoder(getApplicationContext(), Locale.US);
        defaultGeocoder = new Geocoder(getApplicationContext());
        // addresses and citiesEng start empty because GeocodeTask and onForecast16DaysResponse use
        // them without null checks. loadPreferences must then run before initViews, since
        // initViews reads the saved labels and cityHints.
        addresses = new ArrayList<>();
        citiesEng = new ArrayList<>();
        //load user preferences if exist
        loadPreferences();
        //bind views
        initViews();
        //hide settings when searching from favourites
        boolean isSearchFromDialog = getIntent().getBooleanExtra("pl.zenteno.android.dieta.is_search_from_favourites", false);
        // Opened from favourites, the screen hides the language, units and wind-speed settings
        // with their dividers, leaving the search input and button.
        if (isSearchFromDialog) {
            languageValueView.setVisibility(View.GONE);
            languageTitleView.setVisibility(View.GONE);
            unitsValueView.setVisibility(View.GONE);
            unitsTitleView.setVisibility(View.GONE);
            windSpeedValueView.setVisibility(View.GONE);
            windSpeedTitleView.setVisibility(View.GONE);
            firstDivider.setVisibility(View.GONE);
            secondDivider.setVisibility(View.GONE);
            thirdDivider.setVisibility(View.GONE);
        }
        // Searching is wired last, after preferences, views and geocoders exist, because
        // onSearchClicked uses all three.
        searchButton.setOnClickListener((View v) -> {
            onSearchClicked(v);
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // hashCode identifies this activity instance in each AnalyticsTracker lifecycle call, here
        // and in onCreate and onResume.
        AnalyticsTracker.onActivityPaused(hashCode());
        AnalyticsTracker.dispatch();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.onActivityResumed(hashCode());
    }

}
