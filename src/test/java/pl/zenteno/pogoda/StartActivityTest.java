/*
 * Checks the first screen StartActivity opens: the city search on a fresh install, and the main
 * screen once the first-search flag is stored.
 */
package pl.zenteno.pogoda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Runs StartActivity through setup and returns the class name of the activity it started. A
     * missing next intent ends the test with a NullPointerException.
     */
    private String nextScreen() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void freshInstallOpensCitySearch() {
        assertEquals(ChooseCityActivity.class.getName(), nextScreen());
    }

    @Test
    public void afterFirstSearchOpensMainScreen() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pl.zenteno.android.dieta.was_first_search_performed", true).commit();
        assertEquals(MainActivity.class.getName(), nextScreen());
    }
}
