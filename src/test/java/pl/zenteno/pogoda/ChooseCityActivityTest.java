/*
 * Robolectric tests of the city-search screen from start to finish: a city is typed, search is
 * tapped, and the test runs the main looper until the next activity starts or a dialog shows. The
 * tests then check what landed in the default shared preferences (both forecast JSONs, the chosen
 * city in display and English form, the autocomplete history and the first-search flag) and that
 * an alarm was scheduled. In tests that request it, ScriptedGeocoder replaces the platform
 * Geocoder: it answers English and Polish lookups from static fields and holds each answer until
 * its latch opens. The helpers search and pickRow share the waiting through MainLooper.idleUntil.
 */
package pl.zenteno.pogoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import pl.zenteno.stubs.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class ChooseCityActivityTest {

    /**
     * The same store the activity writes its results to, so the tests read the outcome straight
     * from it.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Started before each test; ChooseCityErrorsTest stops it to get a failed request, so
        // every search here depends on it running.
        StandInServers.start();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static ChooseCityActivity launch(Intent intent) {
        // setup() runs the activity through create, start, resume and visible, so its views exist
        // and take clicks.
        return Robolectric.buildActivity(ChooseCityActivity.class, intent).setup().get();
    }

    /** Types the text, taps search and waits for the next screen. */
    private static Intent search(ChooseCityActivity activity, String text) throws InterruptedException {
        activity.cityNameInput.setText(text);
        activity.searchButton.performClick();
        // Waits until a started activity is queued; peek leaves it in place so
        // getNextStartedActivity below can take it, and the assertion catches a search that never
        // finishes.
        assertTrue(MainLooper.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        // The progress overlay must be hidden by the time the next screen is started.
        assertEquals(View.GONE, activity.progressContainer.getVisibility());
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The rows of the dialog that shows now; taps the row at position. */
    private static ListView pickRow(int listId, int position) throws InterruptedException {
        // The dialog showing and its rows filling are waited for separately, because the list can
        // still be empty when the dialog first shows.
        assertTrue(MainLooper.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ListView list = ShadowDialog.getLatestDialog().findViewById(listId);
        assertTrue(MainLooper.idleUntil(() -> list.getChildCount() > position));
        // Passing the row's own view, position and id makes this act as a real tap, firing the
        // list's item click listener.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void oneLocalityFetchesBothForecastsAndOpensMainScreen() throws Exception {
        // Kraków gives one locality, so there is no pick list and MainActivity opens directly.
        Intent next = search(launch(new Intent()), "Kraków");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Both stored forecasts are checked for the same id value inside their JSON.
        assertTrue(prefs.getString("pl.zenteno.android.dieta.json_forecast_for_hours", "").contains("\"id\":3094802"));
        assertTrue(prefs.getString("pl.zenteno.android.dieta.json_forecast_for_16_days", "").contains("\"id\":3094802"));
        // The display name carries the country, while the English name alone is kept under its own
        // key.
        assertEquals("Krakow, Poland", prefs.getString("pl.zenteno.android.dieta.chosen_city", null));
        assertEquals("Krakow", prefs.getString("pl.zenteno.android.dieta.chosen_city_eng", null));
        // The autocomplete history is stored as a JSON array, here with one entry.
        assertEquals("[\"Krakow\"]", prefs.getString("pl.zenteno.android.dieta.json_autocomplete", null));
        assertTrue(prefs.getBoolean("pl.zenteno.android.dieta.was_first_search_performed", false));
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // A successful search must leave an alarm scheduled.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        // the hint is offered on the next start
        assertEquals("Krakow", launch(new Intent()).cityNameInput.getAdapter().getItem(0));
    }

    @Test
    public void severalLocalitiesLetTheUserPickFromTheList() throws Exception {
        ChooseCityActivity activity = launch(new Intent());
        activity.cityNameInput.setText("Paris");
        // Paris gives two localities, so a list dialog opens instead of the next screen.
        activity.searchButton.performClick();
        ListView list = pickRow(R.id.lv_cities, 1);
        // Row 0 is the French one, so tapping row 1 picks the other Paris, which the stored names
        // below must reflect.
        assertEquals(2, list.getCount());
        assertEquals("Paris, France", list.getItemAtPosition(0));
        assertTrue(MainLooper.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        // The stored display name is the tapped row's, not the first result's.
        assertEquals("Paris, United States", prefs.getString("pl.zenteno.android.dieta.chosen_city", null));
        assertEquals("Paris", prefs.getString("pl.zenteno.android.dieta.chosen_city_eng", null));
        assertTrue(prefs.getString("pl.zenteno.android.dieta.json_forecast_for_16_days", "").contains("\"cod\":\"200\""));
    }

    @Test
    public void unknownToGeocoderIsTranslatedWithItsCountry() throws Exception {
        // With the language set to Polish, the display name and its country come back in Polish.
        prefs.edit().putString("pl.zenteno.android.dieta.pref_language", "pl").commit();
        // Londyn is resolved to London for the forecast and shown with a translated country, while
        // the autocomplete keeps the form the user typed.
        Intent next = search(launch(new Intent()), "Londyn");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Londyn, Wielka Brytania", prefs.getString("pl.zenteno.android.dieta.chosen_city", null));
        assertEquals("London", prefs.getString("pl.zenteno.android.dieta.chosen_city_eng", null));
        assertTrue(prefs.getString("pl.zenteno.android.dieta.json_forecast_for_hours", "").contains("\"id\":2643743"));
        assertEquals("[\"Londyn\"]", prefs.getString("pl.zenteno.android.dieta.json_autocomplete", null));
        // in English the country code is appended as it is
        prefs.edit().putString("pl.zenteno.android.dieta.pref_language", "en").commit();
        // Lower-case input still resolves to the same place.
        search(launch(new Intent()), "londyn");
        assertEquals("Londyn, GB", prefs.getString("pl.zenteno.android.dieta.chosen_city", null));
    }

    /** The device's geocoder as a test sets it: the English and the Polish answers, an English failure, or no answer yet. */
    @Implements(Geocoder.class)
    public static class ScriptedGeocoder {
        /**
         * english and polish are the answers for a Geocoder built with a non-Polish or a Polish
         * locale, englishFails makes the non-Polish lookup throw, and answer holds every lookup
         * until it opens.
         */
        static List<Address> english;
        static List<Address> polish;
        static boolean englishFails;
        static CountDownLatch answer;

        /**
         * Gives the shadowed Geocoder instance, so its locale can be read.
         */
        @RealObject
        private Geocoder real;

        /**
         * Reports a geocoder as available, so the activity takes the geocoder path.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
            try {
                // Blocks the calling thread until the latch opens; a latch with a count of 1 makes
                // the lookup hang.
                answer.await();
            } catch (InterruptedException e) {
                // An interrupt during the wait becomes InterruptedIOException, an IOException
                // subtype that getFromLocationName is declared to throw.
                throw new InterruptedIOException();
            }
            // The Geocoder's private mLocale is read by reflection, and any language other than
            // Polish counts as English.
            boolean inEnglish = !"pl".equals(((Locale) ReflectionHelpers.getField(real, "mLocale")).getLanguage());
            if (inEnglish && englishFails) {
                throw new IOException("geocoder unavailable");
            }
            return inEnglish ? english : polish;
        }

        static void answer(boolean englishFails, List<Address> english, List<Address> polish) {
            ScriptedGeocoder.englishFails = englishFails;
            ScriptedGeocoder.english = english;
            ScriptedGeocoder.polish = polish;
            // A count of 0 lets every lookup return at once; a test that wants a hang replaces the
            // latch afterwards.
            answer = new CountDownLatch(0);
        }
    }

    /**
     * Latitude and longitude both take at, so each place differs from the others by that one
     * number.
     */
    private static Address place(String locality, String country, double at) {
        Address address = new Address(Locale.US);
        address.setLocality(locality);
        address.setCountryName(country);
        address.setLatitude(at);
        address.setLongitude(at);
        return address;
    }

    /** Each row names the place that it fetches, whatever order and count the Polish answer has. */
    @Test
    @Config(qualifiers = "pl", shadows = ScriptedGeocoder.class)
    public void rowsNameThePlacesTheyFetch() throws Exception {
        // The English answer has Warsaw, a result with no locality, and Krakow; the Polish answer
        // lists the two cities in the other order and leaves out the one with no locality.
        List<Address> english = Arrays.asList(place("Warsaw", "Poland", 52), place(null, "Poland", 0), place("Krakow", "Poland", 50));
        ScriptedGeocoder.answer(false, english, Arrays.asList(place("Kraków", "Polska", 50), place("Warszawa", "Polska", 52)));
        List<String> urls = new CopyOnWriteArrayList<>();
        // Records the URL of every finished Volley request in a thread-safe list, since the
        // listener and the check below may run on different threads.
        VolleyManager.getInstance(RuntimeEnvironment.getApplication()).requestQueue.addRequestFinishedListener(r -> urls.add(r.getUrl()));
        ChooseCityActivity activity = launch(new Intent());
        activity.cityNameInput.setText("Polska");
        activity.searchButton.performClick();
        // Row 0 shows Warszawa even though the Polish answer listed Kraków first, and the stored
        // English name below confirms that this row fetched Warsaw.
        assertEquals("Warszawa, Polska", pickRow(R.id.lv_cities, 0).getItemAtPosition(0));
        assertTrue(MainLooper.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals("Warszawa, Polska", prefs.getString("pl.zenteno.android.dieta.chosen_city", null));
        assertEquals("Warsaw", prefs.getString("pl.zenteno.android.dieta.chosen_city_eng", null));
        // the result without a locality started no language detection
        assertTrue(urls.toString(), urls.stream().noneMatch(url -> url.contains("/detect")));

        // no Polish answer: the rows name the places in English
        ScriptedGeocoder.answer(false, english, Collections.emptyList());
        // A fresh activity repeats the search, now with only the English answer to name the rows.
        ChooseCityActivity again = launch(new Intent());
        again.cityNameInput.setText("Polska");
        again.searchButton.performClick();
        // Row 1 is Krakow, so the result with no locality is left out of the rows.
        assertEquals("Krakow, Poland", pickRow(R.id.lv_cities, 1).getItemAtPosition(1));
        assertTrue(MainLooper.idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null));
        assertEquals("Krakow", prefs.getString("pl.zenteno.android.dieta.chosen_city_eng", null));
    }

    /** The English geocoder failing on a second search: the text typed then is looked up, not the first search's places. */
    @Test
    @Config(qualifiers = "pl", shadows = ScriptedGeocoder.class)
    public void geocoderFailureOnASecondSearch() throws Exception {
        // The first search must end on this screen, and waiting until progress is hidden makes
        // sure it is over before the second one starts.
        ScriptedGeocoder.answer(false, Collections.singletonList(place("Atlantis", "Nowhere", 1)), Collections.emptyList());
        ChooseCityActivity activity = launch(new Intent());
        activity.cityNameInput.setText("Atlantis");
        activity.searchButton.performClick();
        assertTrue(MainLooper.idleUntil(() -> activity.progressContainer.getVisibility() == View.GONE));
        // From here the English lookup throws, so the second search has to use the typed Londyn
        // and must not reuse the Atlantis places.
        ScriptedGeocoder.englishFails = true;
        search(activity, "Londyn");
        assertEquals("London", prefs.getString("pl.zenteno.android.dieta.chosen_city_eng", null));
        assertEquals("Londyn, Wielka Brytania", prefs.getString("pl.zenteno.android.dieta.chosen_city", null));
    }

    /** A geocoder that does not answer keeps no one waiting: after 15 s the typed city is fetched and chosen. */
    @Test
    @Config(qualifiers = "pl", shadows = ScriptedGeocoder.class)
    public void geocoderWithoutAnswerFallsBackToTheTypedCity() throws Exception {
        ScriptedGeocoder.answer(false, Collections.emptyList(), Collections.emptyList());
        // The answers are set first, then the latch is replaced with one of count 1, so every
        // lookup hangs until the finally block releases it.
        ScriptedGeocoder.answer = new CountDownLatch(1);
        try {
            ChooseCityActivity activity = launch(new Intent());
            activity.cityNameInput.setText("Kraków");
            long clicked = System.currentTimeMillis();
            activity.searchButton.performClick();
            // The click has to return within 5 s, which shows the lookup does not block the main
            // thread.
            assertTrue(System.currentTimeMillis() - clicked < 5000);
            // Moves the main looper's clock 15 s forward so the wait on the geocoder runs out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            assertTrue(MainLooper.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
            assertEquals("Krakow", prefs.getString("pl.zenteno.android.dieta.chosen_city_eng", null));
            assertEquals("Kraków, Polska", prefs.getString("pl.zenteno.android.dieta.chosen_city", null));
        } finally {
            // Opening the latch in finally frees any thread still blocked in the shadow, so later
            // tests are not held up.
            ScriptedGeocoder.answer.countDown();
        }
    }

    @Test
    public void choicesAreStoredAndShownOnNextStart() throws Exception {
        ChooseCityActivity activity = launch(new Intent());
        activity.languageValueView.performClick();
        // Row 0 of the language dialog is Polish, shown by its own name with an English label
        // beside it.
        View polish = pickRow(R.id.lv_languages, 0).getChildAt(0);
        assertEquals("Polski", text(polish, R.id.tv_language_name));
        assertEquals("Polish", text(polish, R.id.tv_language_label));
        activity.windSpeedValueView.performClick();
        // Row 1 of the wind-speed list is stored as km/h.
        pickRow(R.id.lv_languages, 1);
        activity.unitsValueView.performClick();
        // Picking °F from the units list also hides the wind-speed row, as the next check shows.
        assertEquals("°F", text(pickRow(R.id.lv_languages, 1).getChildAt(1), R.id.tv_language_label));
        assertEquals(View.GONE, activity.windSpeedValueView.getVisibility());
        assertEquals("pl", prefs.getString("pl.zenteno.android.dieta.pref_language", null));
        assertEquals("imperial", prefs.getString("pl.zenteno.android.dieta.pref_units", null));
        assertEquals("km/h", prefs.getString("pl.zenteno.android.dieta.pref_wnd_speed", null));
        // A new activity reads the three stored choices back into the row labels.
        ChooseCityActivity again = launch(new Intent());
        assertEquals("Polski", again.languageValueView.getText().toString());
        assertEquals("Imperial (Fahrenheit)", again.unitsValueView.getText().toString());
        assertEquals("Kilometres per hour", again.windSpeedValueView.getText().toString());
    }

    @Test
    public void searchFromFavouritesHidesSettings() {
        // The favourites extra hides the three settings rows while leaving search available.
        ChooseCityActivity activity = launch(new Intent().putExtra("pl.zenteno.android.dieta.is_search_from_favourites", true));
        for (View row : new View[]{activity.languageValueView, activity.unitsValueView, activity.windSpeedValueView}) {
            assertEquals(View.GONE, row.getVisibility());
        }
        assertEquals(View.VISIBLE, activity.searchButton.getVisibility());
    }
}
