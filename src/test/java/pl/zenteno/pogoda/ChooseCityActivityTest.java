package pl.zenteno.pogoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pl.zenteno.stubs.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class ChooseCityActivityTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        StandInServers.start();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static ChooseCityActivity launch(Intent intent) {
        return Robolectric.buildActivity(ChooseCityActivity.class, intent).setup().get();
    }

    /** Types the text, taps search and waits for the next screen. */
    private static Intent search(ChooseCityActivity activity, String text) throws InterruptedException {
        activity.cityNameInput.setText(text);
        activity.searchButton.performClick();
        assertTrue(MainLooper.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(View.GONE, activity.progressContainer.getVisibility());
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The rows of the dialog that shows now; taps the row at position. */
    private static ListView pickRow(int listId, int position) throws InterruptedException {
        assertTrue(MainLooper.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ListView list = ShadowDialog.getLatestDialog().findViewById(listId);
        assertTrue(MainLooper.idleUntil(() -> list.getChildCount() > position));
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void oneLocalityFetchesBothForecastsAndOpensMainScreen() throws Exception {
        Intent next = search(launch(new Intent()), "Kraków");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(prefs.getString("pl.zenteno.android.dieta.json_forecast_for_hours", "").contains("\"id\":3094802"));
        assertTrue(prefs.getString("pl.zenteno.android.dieta.json_forecast_for_16_days", "").contains("\"id\":3094802"));
        assertEquals("Krakow, Poland", prefs.getString("pl.zenteno.android.dieta.chosen_city", null));
        assertEquals("Krakow", prefs.getString("pl.zenteno.android.dieta.chosen_city_eng", null));
        assertEquals("[\"Krakow\"]", prefs.getString("pl.zenteno.android.dieta.json_autocomplete", null));
        assertTrue(prefs.getBoolean("pl.zenteno.android.dieta.was_first_search_performed", false));
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        // the hint is offered on the next start
        assertEquals("Krakow", launch(new Intent()).cityNameInput.getAdapter().getItem(0));
    }

    @Test
    public void severalLocalitiesLetTheUserPickFromTheList() throws Exception {
        ChooseCityActivity activity = launch(new Intent());
        activity.cityNameInput.setText("Paris");
        activity.searchButton.performClick();
        ListView list = pickRow(R.id.lv_cities, 1);
        assertEquals(2, list.getCount());
        assertEquals("Paris, France", list.getItemAtPosition(0));
        assertTrue(MainLooper.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals("Paris, United States", prefs.getString("pl.zenteno.android.dieta.chosen_city", null));
        assertEquals("Paris", prefs.getString("pl.zenteno.android.dieta.chosen_city_eng", null));
        assertTrue(prefs.getString("pl.zenteno.android.dieta.json_forecast_for_16_days", "").contains("\"cod\":\"200\""));
    }

    @Test
    public void unknownToGeocoderIsTranslatedWithItsCountry() throws Exception {
        prefs.edit().putString("pl.zenteno.android.dieta.pref_language", "pl").commit();
        Intent next = search(launch(new Intent()), "Londyn");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Londyn, Wielka Brytania", prefs.getString("pl.zenteno.android.dieta.chosen_city", null));
        assertEquals("London", prefs.getString("pl.zenteno.android.dieta.chosen_city_eng", null));
        assertTrue(prefs.getString("pl.zenteno.android.dieta.json_forecast_for_hours", "").contains("\"id\":2643743"));
        assertEquals("[\"Londyn\"]", prefs.getString("pl.zenteno.android.dieta.json_autocomplete", null));
        // in English the country code is appended as it is
        prefs.edit().putString("pl.zenteno.android.dieta.pref_language", "en").commit();
        search(launch(new Intent()), "londyn");
        assertEquals("Londyn, GB", prefs.getString("pl.zenteno.android.dieta.chosen_city", null));
    }

    @Test
    public void choicesAreStoredAndShownOnNextStart() throws Exception {
        ChooseCityActivity activity = launch(new Intent());
        activity.languageValueView.performClick();
        View polish = pickRow(R.id.lv_languages, 0).getChildAt(0);
        assertEquals("Polski", text(polish, R.id.tv_language_name));
        assertEquals("Polish", text(polish, R.id.tv_language_label));
        activity.windSpeedValueView.performClick();
        pickRow(R.id.lv_languages, 1);
        activity.unitsValueView.performClick();
        assertEquals("°F", text(pickRow(R.id.lv_languages, 1).getChildAt(1), R.id.tv_language_label));
        assertEquals(View.GONE, activity.windSpeedValueView.getVisibility());
        assertEquals("pl", prefs.getString("pl.zenteno.android.dieta.pref_language", null));
        assertEquals("imperial", prefs.getString("pl.zenteno.android.dieta.pref_units", null));
        assertEquals("km/h", prefs.getString("pl.zenteno.android.dieta.pref_wnd_speed", null));
        ChooseCityActivity again = launch(new Intent());
        assertEquals("Polski", again.languageValueView.getText().toString());
        assertEquals("Imperial (Fahrenheit)", again.unitsValueView.getText().toString());
        assertEquals("Kilometres per hour", again.windSpeedValueView.getText().toString());
    }

    @Test
    public void searchFromFavouritesHidesSettings() {
        ChooseCityActivity activity = launch(new Intent().putExtra("pl.zenteno.android.dieta.is_search_from_favourites", true));
        for (View row : new View[]{activity.languageValueView, activity.unitsValueView, activity.windSpeedValueView}) {
            assertEquals(View.GONE, row.getVisibility());
        }
        assertEquals(View.VISIBLE, activity.searchButton.getVisibility());
    }
}
