package pl.zenteno.pogoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.zenteno.stubs.StandInServers;

/** The rules and error paths the services rest on. */
@RunWith(RobolectricTestRunner.class)
public class ServicesRulesTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        StandInServers.start();
        VolleyManager.instance = null;
        app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pl.zenteno.android.dieta.chosen_city_eng", "Krakow").commit();
    }

    @After
    public void cancelRequests() {
        VolleyManager.getInstance(app).requestQueue.cancelAll(VolleyManager.REQUEST_TAG);
    }

    /** MainActivity never inits the tracker: its search click waits until ChooseCityActivity dispatches. */
    @Test
    public void analyticsBeforeInitWaitsForDispatch() {
        AnalyticsTracker.context = null;
        AnalyticsTracker.pendingEvents.clear();
        FirebaseAnalytics.getInstance(app).events.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.searchButton.performClick();
        assertTrue(FirebaseAnalytics.getInstance(app).events.isEmpty());
        Intent next = shadowOf(main).getNextStartedActivity();
        Robolectric.buildActivity(ChooseCityActivity.class, next).setup().pause();
        assertTrue(FirebaseAnalytics.getInstance(app).events.stream().anyMatch(e -> "szukaj_lupa_klik".equals(e.first)));
        assertTrue(AnalyticsTracker.pendingEvents.isEmpty());
    }

    /** No DbMigrationHelperTo2 exists: the upgrade stops at that step, leaving the stored ads as they were. */
    @Test
    public void failedMigrationStepStopsTheUpgrade() {
        new ResourceHelper(app).saveAll(Collections.singletonList(new NativeAd()));
        DatabaseUpgradeHelper helper = new ResourceHelper(app).dbHelper;
        SQLiteDatabase db = helper.getWritableDatabase();
        helper.onUpgrade(db, 1, 3);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, DaoMaster.NATIVE_AD_TABLE));
        helper.close();
    }
}
