/*
 * Runs the app's screens against StandInServers, one test per outside service: ad loading and the
 * interstitial shown on tab changes, the native-ad store emptied by an empty answer, a search
 * click reaching analytics under fixed bundle keys, the notification permission request across
 * starts, and the Roboto text view's style. setUp stores a chosen city and clears the
 * VolleyManager singleton before each test. cancelRequests stops the tagged requests each test
 * leaves behind.
 */
package pl.zenteno.pogoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.database.DatabaseUtils;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import pl.zenteno.pogoda.views.TextViewRoboto;
import pl.zenteno.stubs.StandInServers;

/** One test per service around the app, each through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        StandInServers.start();
        VolleyManager.instance = null;
        app = RuntimeEnvironment.getApplication();
        // Both the display name and the English name are stored so the main screen has a city to
        // request. commit writes them synchronously, before any activity reads them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pl.zenteno.android.dieta.chosen_city", "Kraków")
                .putString("pl.zenteno.android.dieta.chosen_city_eng", "Krakow").commit();
    }

    @After
    public void cancelRequests() {
        // Cancels every request under the shared tag, so an answer still in flight cannot reach
        // the next test's activity.
        VolleyManager.getInstance(app).requestQueue.cancelAll(VolleyManager.REQUEST_TAG);
    }

    /** MainActivity once the stand-in's forecast fills the hours tab. */
    private MainActivity mainScreen() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls until the hours fragment exists and has its list adapter. The assert after it
        // turns a timeout into a named failure.
        MainLooper.idleUntil(() -> main.hoursFragment != null && main.hoursFragment.getListAdapter() != null);
        assertNotNull("hours tab shown", main.hoursFragment.getListAdapter());
        return main;
    }

    @Test
    public void adsAnswerNoFillSoNothingShows() throws Exception {
        MainActivity main = mainScreen();
        // Inflates row 6 of the hours list and, after the 16-day tab opens, row 5 of that list.
        // Both rows are expected to hold R.id.rectangle_view, whose visibility is checked below.
        View hourAd = main.hoursFragment.getListAdapter().getView(6, null, main.hoursFragment.getListView());
        main.forecast16DaysLayout.performClick();
        MainLooper.idleUntil(() -> main.forecast16DaysFragment != null && main.forecast16DaysFragment.getListAdapter() != null);
        View dayAd = main.forecast16DaysFragment.getListAdapter().getView(5, null, main.forecast16DaysFragment.getListView());
        // Ten rounds of draining the main looper with a 50 ms sleep give about half a second of
        // real time for ad answers to arrive and their callbacks to run.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(View.GONE, main.findViewById(R.id.publisherAdView).getVisibility());
        assertEquals(View.GONE, hourAd.findViewById(R.id.rectangle_view).getVisibility());
        assertEquals(View.GONE, dayAd.findViewById(R.id.rectangle_view).getVisibility());
        assertNull(main.interstitialAd);
        // an ad that has loaded shows once: the next navigation loads a new one
        int[] shown = {0};
        // A one-element array lets the anonymous ad's show method count its calls, since a
        // captured local must be effectively final.
        MainActivity.setInterstitialAd(main, new InterstitialAd() {
            @Override
            public void show(Activity activity) {
                shown[0]++;
            }
        });
        // Switching to the hours tab, then to the 16-day tab, with 300 ms of looper time after
        // each click.
        for (View tab : new View[]{main.hoursLayout, main.forecast16DaysLayout}) {
            tab.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertEquals(1, shown[0]);
    }

    @Test
    public void emptyNativeAdAnswerClearsTheStore() throws Exception {
        NativeAd seeded = new NativeAd();
        seeded.title = "old ad";
        // One row is written to the native-ad table first, so the count can only fall from 1 to 0
        // through the main screen's own ad request.
        new ResourceHelper(app).saveAll(Collections.singletonList(seeded));
        assertEquals(1, storedAds());
        mainScreen();
        MainLooper.idleUntil(() -> storedAds() == 0);
        assertEquals(0, storedAds());
    }

    private long storedAds() {
        // Opens a new helper on each call and closes it in finally, so the repeated polling in
        // idleUntil leaves no database helper open between polls.
        ResourceHelper store = new ResourceHelper(app);
        try {
            return DatabaseUtils.queryNumEntries(store.dbHelper.getReadableDatabase(), DaoMaster.NATIVE_AD_TABLE);
        } finally {
            store.dbHelper.close();
        }
    }

    @Test
    public void searchClickReachesAnalyticsUnderExportedKeys() {
        // Resets the tracker's static context and pending events and the analytics instance's
        // recorded events, so events.get(0) is this click's event and not one left by another
        // test.
        AnalyticsTracker.context = null;
        AnalyticsTracker.pendingEvents.clear();
        FirebaseAnalytics.getInstance(app).events.clear();
        ChooseCityActivity chooser = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
        chooser.findViewById(R.id.tv_search).performClick();
        Pair<String, Bundle> event = FirebaseAnalytics.getInstance(app).events.get(0);
        assertEquals("szukaj_klik", event.first);
        assertEquals("EVENT", event.second.getString("Msg_Type"));
        assertEquals("szukaj", event.second.getString("ec0"));
        assertEquals("klik", event.second.getString("ec1"));
        assertFalse(event.second.containsKey("ec2"));
        assertEquals("szukaj_klik", event.second.getString("ec3"));
        // Timestamp is in seconds; the delta of 60 allows up to a minute between sending the event
        // and this check.
        assertEquals(System.currentTimeMillis() / 1000, event.second.getLong("Timestamp"), 60);
    }

    @Test
    public void notificationPermissionIsAskedOnLaterStartsUntilGranted() throws Exception {
        SnackbarPermissions.INSTANCE.askedActivity = 0;
        assertNull("first start", shadowOf(mainScreen()).getLastRequestedPermission());
        MainActivity later = mainScreen();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(later).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertNull("granted", shadowOf(mainScreen()).getLastRequestedPermission());
    }

    /**
     * Runs under Robolectric's native graphics mode. The layout's tv_title must be a bold
     * TextViewRoboto, the italic attribute must give italic, and null attributes must give normal.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void robotoStyleAttributePicksTheTypeface() {
        TextView title = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.tv_title);
        assertTrue(title instanceof TextViewRoboto);
        assertEquals(Typeface.BOLD, title.getTypeface().getStyle());
        assertEquals(Typeface.ITALIC, new TextViewRoboto(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.textStyleRoboto, "italic").build()).getTypeface().getStyle());
        assertEquals(Typeface.NORMAL, new TextViewRoboto(app, null).getTypeface().getStyle());
    }
}
