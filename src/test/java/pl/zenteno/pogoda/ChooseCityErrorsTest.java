/*
 * Robolectric tests of the ways a search on the city screen ends with a toast instead of opening
 * the next screen, plus the two-press back exit. Each search goes through searchFails, which runs
 * the main looper until a toast appears and then checks that progress is hidden and no activity
 * was started.
 */
package pl.zenteno.pogoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pl.zenteno.stubs.StandInServers;

/** What the user is told when a search can't be done, and leaving the screen. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCityErrorsTest {

    /**
     * Built anew in setUp after the servers start, so every test gets its own screen.
     */
    private ChooseCityActivity activity;

    @Before
    public void setUp() throws Exception {
        StandInServers.start();
        activity = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
    }

    /** Searches the text and waits for a toast; asserts the progress is hidden and no screen opened. */
    private String searchFails(String text) throws InterruptedException {
        activity.cityNameInput.setText(text);
        activity.searchButton.performClick();
        // The wait's result is not asserted; if no toast appears, the caller's equality check
        // fails on null instead.
        MainLooper.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(View.GONE, activity.progressContainer.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void emptyText() throws Exception {
        // Text made only of spaces counts as empty.
        assertEquals(activity.getString(R.string.toast_empty_edittext), searchFails("  "));
    }

    @Test
    public void offline() throws Exception {
        // A null active network makes the app report no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertEquals(activity.getString(R.string.check_inet_connection), searchFails("Kraków"));
    }

    @Test
    public void unknownCity() throws Exception {
        // A name with no match gives the no-results toast.
        assertEquals(activity.getString(R.string.no_resultrs_found), searchFails("Atlantis"));
    }

    @Test
    public void failedRequest() throws Exception {
        // Stopping the servers makes the request fail, and finally starts them again so later
        // tests are not affected.
        StandInServers.stop();
        try {
            assertEquals(activity.getString(R.string.toast_connectivity_problems), searchFails("Kraków"));
        } finally {
            StandInServers.start();
        }
    }

    @Test
    public void doubleBackExits() {
        // The first back press only shows a warning; the second one finishes the activity.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.double_back), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
