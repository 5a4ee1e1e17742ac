/*
 * Shows the settings screen, where the user picks a language, a unit system and a wind speed unit
 * from list dialogs. Each choice is kept in the default shared preferences along with a flag that
 * settings changed. onCreate opens the preferences and reads the favourite city lists;
 * onCreateView binds the views, reads saved choices and resource arrays, then wires the listeners.
 * When the language or unit system changes and a city is already chosen, an hourly forecast is
 * requested. A successful reply is saved and chains a daily forecast, which is saved with the city
 * and refreshes widgets. A rate-us row animates until its first tap.
 */
package pl.zenteno.pogoda;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.joda.time.DateTime;

public class SettingsFragment extends Fragment {

    // UI ELEMENTS
    public View rootView;
    public TextView informationButton;
    public TextView legendButton;
    public RelativeLayout rateUsLayout;
    public TextView languageText;
    public TextView unitsText;
    public TextView windSpeedText;
    public TextView windSpeedTitle;
    public View divider;
    public Animation rateUsAnimation;

    // DIALOGS STRINGS
    public String[] languages;
    public String[] languagesEng;
    public String[] unitNames;
    public String[] unitSymbols;
    public String[] windSpeedNames;
    public String[] windSpeedSymbols;

    // PREFERENCES
    public SharedPreferences prefs;
    /**
     * One editor is shared by every write on this screen; each handler puts its values and commits
     * them synchronously before continuing.
     */
    public SharedPreferences.Editor prefsEditor;
    public String langTextPref;
    public String unitsTextPref;
    public String windSpeedTextPref;

    // OTHER
    public String languageCode;
    public String unitSystem;
    public String windSpeedUnit;
    public String[] languageCodesArray;
    /**
     * Maps a list position in the language dialog to its language code; loadArrays fills it from a
     * resource array.
     */
    public SparseArray<String> languageCodes;
    /**
     * Persisted under its own key, so the rate-us animation stops for good after the first tap.
     */
    public boolean rateUsClicked;
    public ArrayList<String> favCitiesDefault;
    /**
     * Parallel lists: the English name at an index pairs with the default-language name at the
     * same index, which saveCityForecast relies on. Both stay null when the fragment has no
     * arguments.
     */
    public ArrayList<String> favCitiesEng;

    @Override
    public void onCreate(Bundle bundle) {
        // The preferences and editor are set first, because onCreateView and every handler read
        // them.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        prefsEditor = prefs.edit();
        MainActivity.setToolbarTitle(getString(R.string.settings));
        Bundle bundleFromMainActivity = getArguments();
        // Arguments are optional; without them both favourite lists stay null, and
        // saveCityForecast checks the English list before using either.
        if (bundleFromMainActivity != null) {
            favCitiesDefault = bundleFromMainActivity.getStringArrayList("pl.zenteno.android.dieta.fav_cities_default");
            favCitiesEng = bundleFromMainActivity.getStringArrayList("pl.zenteno.android.dieta.fav_cities_eng");
        }
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.frag_settings, viewGroup, false);

        // UI ELEMENTS
        informationButton = rootView.findViewById(R.id.btn_information);
        legendButton = rootView.findViewById(R.id.btn_legend);
        rateUsLayout = rootView.findViewById(R.id.rl_rate_us);
        languageText = rootView.findViewById(R.id.tv_choose_language);
        unitsText = rootView.findViewById(R.id.tv_choose_units);
        windSpeedText = rootView.findViewById(R.id.tv_choose_wind_speed);
        windSpeedTitle = rootView.findViewById(R.id.tv_wind_speed_title);
        divider = rootView.findViewById(R.id.divider_3);

        // EXTRAS
        MainActivity.setMenuStripVisible(true);
        rateUsAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.anim);

        // PREFERENCES
        rateUsClicked = prefs.getBoolean("pl.zenteno.android.dieta.is_rate_us_cklicked", false);
        // Must follow the view lookups above, since loadPreferences shows or hides the wind speed
        // row.
        loadPreferences();

        // DIALOGS VALUES
        unitNames = getResources().getStringArray(R.array.units);
        unitSymbols = getResources().getStringArray(R.array.units_symbols);
        windSpeedNames = getResources().getStringArray(R.array.wind_speed);
        windSpeedSymbols = getResources().getStringArray(R.array.wind_speed_symbols);
        // Builds the language arrays and the position-to-code map that the language dialog needs.
        loadArrays();

        // INITIALIZE VIEW
        if (langTextPref != null) languageText.setText(langTextPref);
        // The saved label is not shown as stored. A substring match picks an entry from the
        // current resource array, so the text follows the present locale: a label containing
        // either fragment shows entry 1, and any other label shows entry 0.
        if (unitsTextPref != null) {
            if (unitsTextPref.contains("Фаренг") || unitsTextPref.contains("Fahr")) unitsText.setText(unitNames[1]);
            else unitsText.setText(unitNames[0]);
        }
        // The same substring rule applies to the wind speed label, across three fragments.
        if (windSpeedTextPref != null) {
            if (windSpeedTextPref.contains("Кілометр") || windSpeedTextPref.contains("Километр") || windSpeedTextPref.contains("Kilomet"))
                windSpeedText.setText(windSpeedNames[1]);
            else windSpeedText.setText(windSpeedNames[0]);
        }

        // LISTENERS
        unitsText.setOnClickListener(view -> showUnitsDialog(view));
        windSpeedText.setOnClickListener(view -> showWindSpeedDialog(view));
        languageText.setOnClickListener(view -> showLanguageDialog(view));

        // RATE US ANIMATION
        if (!rateUsClicked) {
            rateUsAnimation.reset();
            // Keeps the row in the animation's final state once it finishes instead of snapping
            // back.
            rateUsAnimation.setFillAfter(true);
            if (rateUsLayout != null && rateUsAnimation != null) rateUsLayout.startAnimation(rateUsAnimation);
        }
        // The tap is handled whether or not the animation was shown.
        rateUsLayout.setOnClickListener(view -> openRateUs(view));

        // LISTENERS
        informationButton.setOnClickListener(view -> openInformation(view));
        legendButton.setOnClickListener(view -> openLegend(view));

        return rootView;
    }

    // METHODS
    private void onLanguageSelected(LanguageAdapter languageAdapter, Dialog dialog, AdapterView<?> parent, View view, int position, long id) {
        // The row's text is updated even when the choice matches the stored one.
        languageText.setText(languageAdapter.getItem(position).toString());
        // A position with no code in the map falls back to "en".
        languageCode = languageCodes.get(position, "en");

        String lastGeocoderNameEng = prefs.getString("pl.zenteno.android.dieta.chosen_city_eng", null);
        String prefLanguage = prefs.getString("pl.zenteno.android.dieta.pref_language", null);

        // Preferences are written only when nothing is stored yet or the code differs; reselecting
        // the current language changes nothing and requests no forecast.
        if (prefLanguage != null) {
            if (!prefLanguage.equals(languageCode)) {
                prefsEditor.putBoolean("pl.zenteno.android.dieta.were_settings_changed",  true);
                prefsEditor.putString("pl.zenteno.android.dieta.pref_language", languageCode);
                prefsEditor.putString("pl.zenteno.android.dieta.lang_text_prefs", languageAdapter.getItem(position).toString());
                prefsEditor.commit();
                // A forecast is requested only if an English city name was saved earlier.
                if (lastGeocoderNameEng != null)
                    requestHourlyForecast(lastGeocoderNameEng);
            }
        } else {
            prefsEditor.putBoolean("pl.zenteno.android.dieta.were_settings_changed",  true);
            prefsEditor.putString("pl.zenteno.android.dieta.pref_language", languageCode);
            prefsEditor.putString("pl.zenteno.android.dieta.lang_text_prefs", languageAdapter.getItem(position).toString());
            prefsEditor.commit();
            if (lastGeocoderNameEng != null)
                requestHourlyForecast(lastGeocoderNameEng);
        }
        AppUtils.log("SettingsFragment ->", "chosen lang: " + languageCode);
        // Dismissed on every selection, including unchanged ones.
        dialog.dismiss();
    }

    private void showLanguageDialog(View view) {
        AnalyticsTracker.trackEvent(getContext(), "jezyk", "klik", null, "jezyk_klik");

        final Dialog dialog = new Dialog(getActivity());
        // requestFeature has to come before setContentView; calling it after content is added
        // throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choose_language);

        final ListView listView = dialog.findViewById(R.id.lv_languages);
        // The adapter receives the names and their English counterparts as two parallel lists.
        final LanguageAdapter languageAdapter = new LanguageAdapter(Arrays.asList(languages), Arrays.asList(languagesEng), getActivity().getApplicationContext());
        listView.setAdapter(languageAdapter);
        listView.setOnItemClickListener((parent, itemView, position, id) -> onLanguageSelected(languageAdapter, dialog, parent, itemView, position, id));
        dialog.show();
    }

    private void onUnitSelected(Dialog dialog, AdapterView<?> parent, View view, int position, long id) {
        unitsText.setText(unitNames[position]);

        // Position 0 means metric and any other position imperial; choosing position 1, for
        // example, stores "imperial" and hides the wind speed row.
        if (position == 0) unitSystem = "metric";
        else unitSystem = "imperial";

        // Mirrors loadPreferences: the wind speed title, value and divider are visible only for
        // metric.
        if (position == 0) {
            windSpeedText.setVisibility(View.VISIBLE);
            windSpeedTitle.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            windSpeedText.setVisibility(View.GONE);
            windSpeedTitle.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        String prefUnits = prefs.getString("pl.zenteno.android.dieta.pref_units", null);
        String lastGeocoderNameEng = prefs.getString("pl.zenteno.android.dieta.chosen_city_eng", null);

        // Same write rule as for language: only a new or first value is stored, and a forecast
        // follows if a city is saved.
        if (prefUnits != null) {
            if (!prefUnits.equals(unitSystem)) {
                prefsEditor.putBoolean("pl.zenteno.android.dieta.were_settings_changed",  true);
                prefsEditor.putString("pl.zenteno.android.dieta.pref_units", unitSystem);
                prefsEditor.putString("pl.zenteno.android.dieta.units_text_prefs", unitNames[position]);
                prefsEditor.commit();
                if (lastGeocoderNameEng != null)
                    requestHourlyForecast(lastGeocoderNameEng);
            }
        } else {
            prefsEditor.putBoolean("pl.zenteno.android.dieta.were_settings_changed",  true);
            prefsEditor.putString("pl.zenteno.android.dieta.pref_units", unitSystem);
            prefsEditor.putString("pl.zenteno.android.dieta.units_text_prefs", unitNames[position]);
            prefsEditor.commit();
            if (lastGeocoderNameEng != null)
                requestHourlyForecast(lastGeocoderNameEng);
        }
        AppUtils.log("SettingsFragment ->", "chosen units: " + unitSystem);
        dialog.dismiss();
    }

    private void showUnitsDialog(View view) {
        AnalyticsTracker.trackEvent(getContext(), "metryka", "klik", null, "metryka_klik");

        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The unit and wind speed dialogs reuse the language dialog's layout and list, with
        // LanguageAdapter showing names and symbols.
        dialog.setContentView(R.layout.dialog_choose_language);

        final ListView listView = dialog.findViewById(R.id.lv_languages);
        final LanguageAdapter unitsAdapter = new LanguageAdapter(Arrays.asList(unitNames), Arrays.asList(unitSymbols), getActivity().getApplicationContext());
        listView.setAdapter(unitsAdapter);
        listView.setOnItemClickListener((parent, itemView, position, id) -> onUnitSelected(dialog, parent, itemView, position, id));
        dialog.show();
    }

    private void onWindSpeedSelected(Dialog dialog, AdapterView<?> parent, View view, int position, long id) {
        windSpeedText.setText(windSpeedNames[position]);

        // Position 0 stores "m/s" and any other position "km/h".
        if (position == 0) windSpeedUnit = "m/s";
        else windSpeedUnit = "km/h";

        String prefWndSpd = prefs.getString("pl.zenteno.android.dieta.pref_wnd_speed", null);

        // Stored on change like the others, but a wind speed change requests no forecast.
        if (prefWndSpd != null) {
            if (!prefWndSpd.equals(windSpeedUnit)) {
                prefsEditor.putBoolean("pl.zenteno.android.dieta.were_settings_changed",  true);
                prefsEditor.putString("pl.zenteno.android.dieta.pref_wnd_speed", windSpeedUnit);
                prefsEditor.putString("pl.zenteno.android.dieta.wind_speed_text_prefs", windSpeedNames[position]);
                prefsEditor.commit();
            }
        } else {
            prefsEditor.putBoolean("pl.zenteno.android.dieta.were_settings_changed",  true);
            prefsEditor.putString("pl.zenteno.android.dieta.pref_wnd_speed", windSpeedUnit);
            prefsEditor.putString("pl.zenteno.android.dieta.wind_speed_text_prefs", windSpeedNames[position]);
            prefsEditor.commit();
        }
        AppUtils.log("SettingsFragment ->", "chosen units: " + windSpeedUnit);
        dialog.dismiss();
    }

    private void showWindSpeedDialog(View view) {
        AnalyticsTracker.trackEvent(getContext(), "szybkosc_wiatru", "klik", null, "szybkosc_wiatru_klik");

        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choose_language);

        final ListView listView = dialog.findViewById(R.id.lv_languages);
        final LanguageAdapter windSpeedAdapter = new LanguageAdapter(Arrays.asList(windSpeedNames), Arrays.asList(windSpeedSymbols), getActivity().getApplicationContext());
        listView.setAdapter(windSpeedAdapter);
        listView.setOnItemClickListener((parent, itemView, position, id) -> onWindSpeedSelected(dialog, parent, itemView, position, id));
        dialog.show();
    }

    private void openRateUs(View view) {
        // Only the first tap stores the flag and stops the animation; later taps just open the
        // store.
        if (!rateUsClicked) {
            rateUsClicked = true;
            prefsEditor.putBoolean("pl.zenteno.android.dieta.is_rate_us_cklicked", true);
            prefsEditor.commit();
            rateUsLayout.clearAnimation();
        }
        try {
            // Started from the application context, which is not an activity, so
            // FLAG_ACTIVITY_NEW_TASK is required. The market scheme opens the store app directly.
            getActivity().getApplicationContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                    + getActivity().getApplicationContext().getString(R.string.package_name))).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // If no app handles the market scheme, the same listing is opened as a web page.
            getActivity().getApplicationContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                    + getActivity().getApplicationContext().getString(R.string.package_name))).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Reports the tap and asks the hosting MainActivity for tab 5; the cast fails if another
     * activity hosts the fragment.
     */
    private void openInformation(View view) {
        // report to analytics service
        AnalyticsTracker.trackEvent(getContext(), "informacje", "klik", null, "informacje_klik");
        ((MainActivity)getActivity()).showTab(5, false, true);
    }

    /**
     * Same as openInformation, with tab 6.
     */
    private void openLegend(View view) {
        // report to analytics service
        AnalyticsTracker.trackEvent(getContext(), "legenda", "klik", null, "legenda_klik");
        ((MainActivity)getActivity()).showTab(6, false, true);
    }

    /**
     * Reads every saved choice into fields, with defaults where nothing is stored, and sets the
     * wind speed row's visibility, so the views must already be bound.
     */
    public final void loadPreferences() {
        // get languages preferences
        languageCode = prefs.getString("pl.zenteno.android.dieta.pref_language", null);
        // Without a saved language, the device language is used if it is "en" or "pl"; any other,
        // say "de", becomes "en".
        if (languageCode == null) {
            String language = Locale.getDefault().getLanguage();
            languageCode = language.equals("en") ? "en" : language.equals("pl") ? "pl" : "en";
        }

        // get units preferences
        unitSystem = prefs.getString("pl.zenteno.android.dieta.pref_units", "metric");
        // hide unused buttons
        if (unitSystem.equals("metric")) {
            // Also reached when no units are stored, since the default is metric.
            windSpeedText.setVisibility(View.VISIBLE);
            windSpeedTitle.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            windSpeedText.setVisibility(View.GONE);
            windSpeedTitle.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // get wind speed units preferences
        windSpeedUnit = prefs.getString("pl.zenteno.android.dieta.pref_wnd_speed", "m/s");

        // get text displayed for user settings
        langTextPref = prefs.getString("pl.zenteno.android.dieta.lang_text_prefs", null);
        // The labels default to null, and onCreateView then leaves the layout's own text.
        unitsTextPref = prefs.getString("pl.zenteno.android.dieta.units_text_prefs", null);
        windSpeedTextPref = prefs.getString("pl.zenteno.android.dieta.wind_speed_text_prefs", null);
    }

    /**
     * Reads the language names, English names and codes from resources; this must run before the
     * language dialog opens.
     */
    public final void loadArrays() {
        languages = getResources().getStringArray(R.array.languages);
        languagesEng = getResources().getStringArray(R.array.languages_eng);
        languageCodesArray = getResources().getStringArray(R.array.language_codes);
        languageCodes = new SparseArray<>();
        // Index i in the map matches row i in the dialog, so the three arrays must list languages
        // in the same order.
        for (int i = 0; i < languageCodesArray.length; i++) {
            languageCodes.put(i, languageCodesArray[i]);
        }
    }

    public final void requestHourlyForecast(String cityEng) {
        // request hourly forecast for current geocoder address
        // Uses the fields as they are now, so the selection handlers store the new language or
        // units before calling this.
        String urlWithGeocoderValue = WeatherUrls.hourlyForecastUrl(cityEng, unitSystem, languageCode);
        AppUtils.log("SettingsFragment ->", "sendRequestForThisCity3hors.urlWithGeocoderValue: " + urlWithGeocoderValue);
        StringRequest stringRequest = new StringRequest(urlWithGeocoderValue, response -> onHoursResponse(cityEng, response),
                error -> showConnectivityError(error));
        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // this runs.
        VolleyManager.getInstance(requireContext()).addToRequestQueue(stringRequest, VolleyManager.REQUEST_TAG);
    }

    /**
     * Unlike the hourly request, language and units come in as arguments rather than from the
     * fields.
     */
    public final void requestDailyForecast(String cityGeocoderNameEng, String languageCode, String unitSystem) {
        AppUtils.log("SettingsFragment ->", "in updateWeatherFor16DaysHours");
        String urlWithGeocoderValue = WeatherUrls.dailyForecastUrl(cityGeocoderNameEng, unitSystem, languageCode);
        AppUtils.log("SettingsFragment ->", "updateWeatherFor16DaysHours.urlWithGeocoderValue: " + urlWithGeocoderValue);
        StringRequest stringRequest = new StringRequest(urlWithGeocoderValue, response -> saveCityForecast(cityGeocoderNameEng, response),
                error -> logRequestError(error));
        VolleyManager.getInstance(rootView.getContext()).addToRequestQueue(stringRequest, VolleyManager.REQUEST_TAG);
    }

    /**
     * The answers may come after the user has left this screen, so they use the view's context,
     * which stays when the fragment is detached.
     */
    private void showConnectivityError(VolleyError error) {
        AppUtils.logWithLevel("e", "SettingsFragment ->", "sendRequestForThisCity 1: ERROR " + error.toString());
        Toast.makeText(rootView.getContext(), R.string.toast_connectivity_problems, Toast.LENGTH_SHORT).show();
    }

    private void onHoursResponse(String cityEng, String response) {
        // Success is recognised by the literal "cod":"200" in the raw text; any other reply is
        // dropped without a message.
        if (response.contains("\"cod\":\"200\"")) {
            prefsEditor.putString("pl.zenteno.android.dieta.json_forecast_for_hours", response);
            prefsEditor.commit();
            // The daily request follows only a saved hourly reply and uses the language and units
            // current at that moment.
            requestDailyForecast(cityEng, languageCode, unitSystem);
        }
    }

    private void saveCityForecast(String cityEng, String response) {
        if (response.contains("\"cod\":\"200\"")) {
            AppUtils.log("SettingsFragment ->", "in onResponse, success, saving new json");
            // Records when this forecast was fetched, alongside the JSON and the city it belongs
            // to.
            DateTime dateTime = new DateTime();
            prefsEditor.putString("pl.zenteno.android.dieta.last_request_time", dateTime.toString(WeatherConstants.dateTimeFormat));
            prefsEditor.putString("pl.zenteno.android.dieta.json_forecast_for_16_days", response);
            prefsEditor.putString("pl.zenteno.android.dieta.chosen_city_eng", cityEng);
            // in the case that user requested forecast for favorite city, we indicate that city
            if (favCitiesEng != null && favCitiesEng.contains(cityEng)) {
                // For a favourite, the display name at the same index is saved as the chosen city:
                // if cityEng sits at index 2 of favCitiesEng, favCitiesDefault.get(2) is stored.
                int position = favCitiesEng.indexOf(cityEng);
                prefsEditor.putString("pl.zenteno.android.dieta.chosen_city", favCitiesDefault.get(position));
            }
            AppUtils.refreshWidgets(rootView.getContext());
            prefsEditor.commit();
        } else AppUtils.log("SettingsFragment ->", "in onResponse, error");
    }

    /**
     * Static because it uses no fragment state; it only logs the error.
     */
    public static void logRequestError(VolleyError error) {
        AppUtils.logWithLevel("e", "SettingsFragment ->", "sendRequestForThisCity 1: ERROR " + error.toString());
    }
}
