package pl.zenteno.pogoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Collections;
import java.util.List;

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

    /**
     * A fresh process that starts at the main screen never inits the tracker: a tab's screen view is
     * sent through the caller's context; an event held without one goes out at dispatch after init,
     * with the event data set after its construction.
     */
    @Test
    public void analyticsWithoutInitSendsThroughTheCallersContext() throws InterruptedException {
        AnalyticsTracker.context = null;
        AnalyticsTracker.pendingEvents.clear();
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(app).events;
        events.clear();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("pl.zenteno.android.dieta.was_first_search_performed", true).commit();
        Intent next = shadowOf(Robolectric.buildActivity(StartActivity.class).setup().get()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue("timed out", MainLooper.idleUntil(() -> !main.skipTabNavigation));
        main.findViewById(R.id.rl_settings).performClick();
        MainLooper.idleUntil(() -> true);
        assertTrue(events.stream().anyMatch(e -> "screen_view".equals(e.first) && "ustawienia".equals(e.second.getString("ec1"))));
        TrafficEvent held = new TrafficEvent("dane");
        held.setEventData("later");
        AnalyticsTracker.pendingEvents.add(new Pair<>("dane", held));
        AnalyticsTracker.init(main);
        AnalyticsTracker.dispatch();
        assertEquals("later", events.get(events.size() - 1).second.getString("Event_Data"));
        assertTrue(AnalyticsTracker.pendingEvents.isEmpty());
    }

    /** No DbMigrationHelperTo2 exists: the upgrade fails at that step, so the open helper keeps the old version and the stored ads. */
    @Test
    public void failedMigrationStepStopsTheUpgrade() {
        new ResourceHelper(app).saveAll(Collections.singletonList(new NativeAd()));
        DatabaseUpgradeHelper helper = new ResourceHelper(app).dbHelper;
        SQLiteDatabase db = helper.getWritableDatabase();
        assertThrows(SQLException.class, () -> helper.onUpgrade(db, 1, 3));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, DaoMaster.NATIVE_AD_TABLE));
        helper.close();
    }
}
