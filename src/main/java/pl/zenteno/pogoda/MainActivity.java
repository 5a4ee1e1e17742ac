/*
 * Hosts the weather app's main screen: a tab strip for hourly, 16-day, favourites and settings
 * views, each swapped into one fragment container, plus an about screen and a menu screen. On
 * creation it loads the chosen city and the favourite lists from default shared preferences, binds
 * the views, then requests the hourly forecast; a successful hourly response is stored and chains
 * the daily request, whose success stores its own JSON and the city. Both responses end in
 * showTab, the central path: it reschedules a repeating update alarm when a settings flag is set,
 * swaps the fragment, and from its second call on logs screen analytics and tries an interstitial
 * ad. Some views sit in static fields so static helpers can change the toolbar; initViews
 * reassigns them on each creation.
 */
package pl.zenteno.pogoda;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

import org.joda.time.DateTime;

import pl.interia.rodo.RodoAppConnector;
import pl.zenteno.android.smartpush.SmartPush;
import pl.zenteno.pogoda.receivers.ActualizationReceiver;
import pl.zenteno.pogoda.receivers.InternetReceiver;

/**
 * Tab numbers 1 to 6 passed to showTab are the shared vocabulary between the click bindings, the
 * back handling and the forecast callbacks.
 */
public class MainActivity extends AppCompatActivity {

    // Values initialized in methods.
    public RelativeLayout hoursLayout;
    public RelativeLayout forecast16DaysLayout;
    public RelativeLayout favouritesLayout;
    public RelativeLayout settingsLayout;
    /**
     * Static so setToolbarTitle can run without an instance; it points at the view of the activity
     * that last ran initViews.
     */
    public static TextView titleView;
    public static ImageButton searchButton;
    public View hoursTabView;
    public View forecast16DaysTabView;
    public View favouritesTabView;
    public View settingsTabView;
    /**
     * Static like titleView, read by setMenuStripVisible and by no other method shown.
     */
    public static LinearLayout menuStrip;
    public static ImageButton menuIconButton;
    public ImageView hoursIcon;
    public ImageView forecast16DaysIcon;
    public ImageView favouritesIcon;
    public ImageView settingsIcon;
    public FragmentManager fragmentManager;
    public HoursListFragment hoursFragment;
    public Forecast16DaysFragment forecast16DaysFragment;
    public FavouritesFragment favouritesFragment;
    public SettingsFragment settingsFragment;
    public MenuFragment menuFragment;
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    /**
     * Parallel lists of display names and English names; initFavourites appends to both in one
     * step, so index i of one matches index i of the other.
     */
    public ArrayList<String> favouriteCities, favouriteCitiesEng;
    /**
     * Each JSON string is null while its preference key is absent; chosenCityEng feeds the
     * forecast requests and the favourites check.
     */
    public String favouriteCitiesJson, favouriteCitiesEngJson, chosenCityEng, chosenCity;
    /**
     * Refreshed from preferences at the start of every showTab call.
     */
    public boolean settingsChanged;
    public InternetReceiver internetReceiver;
    public ActualizationReceiver actualizationReceiver;
    public InterstitialAd interstitialAd;
    /**
     * Set only when a daily forecast response succeeds, and saved in
     * WeatherConstants.dateTimeFormat.
     */
    public DateTime lastRequestTime;

    // Variables for creating and using Toast and using it as a double-back exit.
    public Toast backToast;
    /**
     * Starting at 0 makes the first back press always show the toast, since 0 is below any current
     * time minus 4000.
     */
    public long lastBackPressTime = 0;

    /**
     * Set true only when tab 6 is shown; back press and the menu icon then return to tab 4 and
     * clear it.
     */
    public boolean searchFromFavourites = false;
    /**
     * True until the first showTab call, which skips analytics and the interstitial and then sets
     * it false; boxed, so it is unboxed on each read.
     */
    public Boolean skipTabNavigation = true;
    /**
     * Registered in the field initializer so registration happens before the activity starts, as
     * registerForActivityResult requires; any result simply re-runs the permission check.
     */
    public ActivityResultLauncher<String []> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionsResult);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: preferences must load before initFavourites and the request read the
        // lists and the city, and views must exist before a forecast response calls showTab.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AnalyticsTracker.onActivityCreated(this.hashCode());
        // Hiding the bar is best effort; a null action bar or any throwable is swallowed so
        // startup goes on.
        try {
            getSupportActionBar().hide();
        } catch (Exception ignore) {
        } catch (Error ignore) {

        }
        internetReceiver = new InternetReceiver();
        actualizationReceiver = new ActualizationReceiver();
        loadPreferences();
        initViews();
        initFavourites();
        // Starts the hourly then daily request chain; the screen stays without a tab until one of
        // its callbacks calls showTab.
        fetchCityForecast(chosenCityEng);
        initServices();
        checkNotificationPermissions();
    }

    @Override
    public void onPause() {
        // Paired with the registrations in onResume, so each receiver is registered only while the
        // activity is in the foreground.
        unregisterReceiver(internetReceiver);
        unregisterReceiver(actualizationReceiver);
        AnalyticsTracker.onActivityPaused(this.hashCode());
        super.onPause();
    }

    @Override
    public void onResume() {
        registerReceiver(internetReceiver,
                new IntentFilter(
                        "android.net.conn.CONNECTIVITY_CHANGE"));
        // Registered under a fixed action string; the update alarm built in showTab targets
        // ActualizationReceiver by explicit class, which needs no filter.
        registerReceiver(actualizationReceiver,
                new IntentFilter("none_finter"));
        AnalyticsTracker.onActivityResumed(this.hashCode());
        super.onResume();
        RodoAppConnector.INSTANCE.dynamicBoardAppReadiness(true);
    }

    private void onPermissionsResult(Map<String, Boolean> results) {
        checkNotificationPermissions();
    }

    /**
     * The first-start flag defaults to true, so the very first call only clears it and asks
     * nothing; every later call, including the one after a permission result, hands the snackbar
     * container and launcher to SnackbarPermissions.
     */
    public final void checkNotificationPermissions() {
        Logger.debug("MainActivity->", "checkNotificationPermissions");
        boolean isFirstStart = preferences.getBoolean("PREF_IS_FIRST_START", true);
        if (!isFirstStart) {
            SnackbarPermissions.INSTANCE.checkAndRequest(
                    findViewById(R.id.snakbarContainer), this, permissionLauncher
            );
        }
        // Written after the check on every call, so the next call sees false whatever the snackbar
        // did.
        preferences.edit().putBoolean("PREF_IS_FIRST_START", false).apply();
    }

    /**
     * Push, then the ads SDK initializer, then both ad loads, so each ad request is issued after
     * the initializer call.
     */
    public final void initServices() {
        SmartPush.e(getApplicationContext()).b(getString(R.string.mobeacon_developer_id));
        MobileAdsInitializer.initialize(getApplicationContext());
        loadInterstitialAd();
        loadBannerAd();
    }

    /**
     * Deduplicates on the English list only; for example with favouritesEng ["Warsaw"] and chosen
     * "Krakow", "Krakow" and its display name go to index 1 of both lists and are saved. A null
     * chosen city adds nothing.
     */
    public final void initFavourites() {
        AppUtils.logInfo("MainActivity->", "initFavourites");
        // Add the chosen city to the favourites if it isn't there yet.
        if (chosenCityEng != null) {
            if (!favouriteCitiesEng.contains(chosenCityEng)) {
                favouriteCitiesEng.add(chosenCityEng);
                AppUtils.logInfo("MainActivity->", "initFavourites: adding this city to favourites: " + chosenCityEng);
                favouriteCities.add(chosenCity);
                saveFavourites();
            }
        }
    }

    /**
     * Missing JSON gives an empty list, present JSON is parsed by Gson; the one editor created
     * here is reused by every later commit in this activity.
     */
    public final void loadPreferences() {
        //Preferences stuff.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        preferencesEditor = preferences.edit();
        chosenCityEng = preferences.getString("pl.zenteno.android.dieta.chosen_city_eng", null);
        chosenCity = preferences.getString("pl.zenteno.android.dieta.chosen_city", null);
        favouriteCitiesJson = preferences.getString("pl.zenteno.android.dieta.json_fav_cities_default", null);
        favouriteCitiesEngJson = preferences.getString("pl.zenteno.android.dieta.json_fav_cities_eng", null);

        if (favouriteCitiesJson == null) {
            favouriteCities = new ArrayList<>();
        } else {
            // The anonymous TypeToken subclass keeps the ArrayList<String> type, which erasure
            // would otherwise lose, so Gson builds a list of strings.
            favouriteCities = new Gson().fromJson(favouriteCitiesJson, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        if (favouriteCitiesEngJson == null) {
            favouriteCitiesEng = new ArrayList<>();
        } else {
            favouriteCitiesEng = new Gson().fromJson(favouriteCitiesEngJson, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
    }

    /**
     * Must run after setContentView, since every lookup searches the inflated activity_main
     * layout.
     */
    public final void initViews() {
        // Initialize fragment manager.
        fragmentManager = getSupportFragmentManager();
        // Initialize top menu elements.
        titleView = findViewById(R.id.tv_title);
        searchButton = findViewById(R.id.iv_search);
        // Initialize menu strip.
        menuStrip = findViewById(R.id.ll_menu_strip);
        menuIconButton = findViewById(R.id.iv_icon);
        // Initialize main tabs.
        forecast16DaysLayout = findViewById(R.id.rl_forecast_16days);
        settingsLayout = findViewById(R.id.rl_settings);
        hoursLayout = findViewById(R.id.rl_forecast_hours);
        favouritesLayout = findViewById(R.id.rl_favourites);
        hoursTabView = findViewById(R.id.v_forecast_hours);
        settingsTabView = findViewById(R.id.v_settings);
        forecast16DaysTabView = findViewById(R.id.v_forecast_16days);
        favouritesTabView = findViewById(R.id.v_favourites);
        hoursIcon = findViewById(R.id.iv_forecast_hours);
        settingsIcon = findViewById(R.id.iv_settings);
        forecast16DaysIcon = findViewById(R.id.iv_forecast_16days);
        favouritesIcon = findViewById(R.id.iv_favourites);
        // The numbers 1 to 4 are the showTab cases for hours, 16 days, favourites and settings.
        bindTabClick(hoursLayout, 1);
        bindTabClick(forecast16DaysLayout, 2);
        bindTabClick(favouritesLayout, 3);
        bindTabClick(settingsLayout, 4);
        searchButton.setOnClickListener(this::onSearchClick);
        menuIconButton.setOnClickListener(this::onMenuIconClick);
    }

    /**
     * A missing view, such as before any activity ran initViews, ends in a logged exception rather
     * than a crash.
     */
    static public void setToolbarTitle(String text) {
        try {
            titleView.setText(text);
        } catch (Exception e) {
            AppUtils.logWithLevel("e", "MainActivity->", "setTitle(" + text + ") exception: " + e.toString());
        }
    }

    /**
     * GONE rather than INVISIBLE, so the button gives up its space in the toolbar; exceptions are
     * logged like setToolbarTitle.
     */
    static public void showSearchButton(boolean show) {
        try {
            if (show) {
                searchButton.setVisibility(View.VISIBLE);
            } else {
                searchButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppUtils.logWithLevel("e", "MainActivity->", "showSearchBtn exception: " + e.toString());
        }
    }

    /**
     * Lets the anonymous load callback store the ad on the activity that started the load.
     */
    static public void setInterstitialAd(MainActivity activity, InterstitialAd interstitialAd) {
        activity.interstitialAd = interstitialAd;
    }

    /**
     * Visibility is set only when it differs from the wanted one; unlike the helpers above there
     * is no try, so initViews must have run.
     */
    static public void setMenuStripVisible(boolean visible) {
        if (visible) {
            if (menuStrip.getVisibility() != View.VISIBLE) {
                menuStrip.setVisibility(View.VISIBLE);
            }
        } else {
            if (menuStrip.getVisibility() != View.GONE) {
                menuStrip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The extra marks the search as started from favourites, and finish removes this activity from
     * the back stack while the city chooser runs.
     */
    private void onSearchClick(View v) {
        AnalyticsTracker.trackEvent(this, "szukaj_lupa", "klik", null, "szukaj_lupa_klik");
        Intent intent = new Intent(MainActivity.this, ChooseCityActivity.class);
        intent.putExtra("pl.zenteno.android.dieta.is_search_from_favourites", true);
        startActivity(intent);
        finish();
    }

    /**
     * Acts only while the menu screen (tab 6) is showing; it returns to settings the same way a
     * back press does.
     */
    private void onMenuIconClick(View v) {
        if (searchFromFavourites) {
            showTab(4, false, true);
            searchFromFavourites = false;
        }
    }

    /**
     * The lambda captures tabId, so each layout calls showTab with its own number.
     */
    public final void bindTabClick(RelativeLayout layout, int tabId) {
        layout.setOnClickListener(v -> onTabClick(tabId, v));
    }

    /**
     * Keeps existing fragments unless the settings flag forces a rebuild.
     */
    private void onTabClick(int targetTab, View v) {
        showTab(targetTab, false, true);
    }

    /**
     * The null check happens when the ad is posted; showInterstitial reads the field again when
     * the delay, in milliseconds, has elapsed. Without an ad held, a new one is loaded instead.
     */
    public final void showInterstitialDelayed(Long delay) {
        try {
            if (interstitialAd != null) {
                // The Handler binds to the calling thread's looper; a null delay fails on unboxing
                // and lands in the NullPointerException catch.
                new Handler().postDelayed(this::showInterstitial, delay);
            } else {
                loadInterstitialAd();
            }
        } catch (NullPointerException e) {
            Logger.debug("MainActivity->", e.getMessage());
        }
    }

    /**
     * An ad shows once: the field is cleared, so the next navigation loads a new one.
     */
    private void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show(MainActivity.this);
            interstitialAd = null;
        }
    }

    /**
     * Skips the request while an ad is held; loading is asynchronous and onAdLoaded stores the
     * result, while a failure leaves the field null so the next showInterstitialDelayed call
     * starts another load.
     */
    public final void loadInterstitialAd() {
        if (interstitialAd == null) {
            // The pair supplies one custom targeting key and value.
            Pair<String, String> dfpKeyword = RodoAppConnector.INSTANCE.getDFPKeyword();
            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
                    .addCustomTargeting(dfpKeyword.first, dfpKeyword.second)
                    .addCustomTargeting("struktura", DeviceType.INSTANCE.isHms() ? "hms" : "gms")
                    .build();
            // The request carries the consent keyword pair and a "struktura" value of "hms" or
            // "gms" from the device type.
            InterstitialAd.load(this, getString(R.string.dfp_interstitial_id), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            setInterstitialAd(MainActivity.this, ad);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                        }
                    });
        }
    }

    /**
     * The banner view becomes visible only in onAdLoaded; a missing view or keyword pair ends in a
     * logged NullPointerException.
     */
    public final void loadBannerAd() {
        Logger.debug("MainActivity->", "loadAdmobBannerAd");
        try {
            AdManagerAdView adView = findViewById(R.id.publisherAdView);
            Pair<String, String> dfpKeyword = RodoAppConnector.INSTANCE.getDFPKeyword();
            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
                    .addCustomTargeting("struktura", DeviceType.INSTANCE.isHms() ? "hms" : "gms")
                    .addCustomTargeting(dfpKeyword.first, dfpKeyword.second)
                    .build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }
            });
        } catch (NullPointerException e) {
            Logger.debug("MainActivity->", e.getMessage());
        }
    }


    /**
     * The first view gets yellow as the active tab and the other three black; callers pass the
     * active tab's view first.
     */
    public final void highlightTab(View view1, View view2, View view3, View view4) {
        view1.setBackgroundColor(getResources().getColor(R.color.yellow));
        view2.setBackgroundColor(getResources().getColor(R.color.black));
        view3.setBackgroundColor(getResources().getColor(R.color.black));
        view4.setBackgroundColor(getResources().getColor(R.color.black));
    }

    /**
     * Sets four icons in pairs, each view followed by its drawable; showTab passes the active tab
     * with its highlighted drawable first.
     */
    public final void setTabIcons(ImageView ic1, int res1, ImageView ic2, int res2, ImageView ic3, int res3, ImageView ic4, int res4) {
        ic1.setBackgroundResource(res1);
        ic2.setBackgroundResource(res2);
        ic3.setBackgroundResource(res3);
        ic4.setBackgroundResource(res4);
    }

    /**
     * updateFragments forces new instances only for tabs 1 and 2; tabs 3, 4 and 6 reuse their
     * fragment once created. Tab 5 opens the about screen without changing the highlights, and
     * numbers outside 1 to 6 change no view.
     */
    public void showTab(int tab, boolean updateFragments, boolean logEvent) {

        /*
        tab:
        1 - hours
        2 - 16 days
        3 - favourites
        4 - settings
        5 - about
        6 - menu
        */

        settingsChanged = preferences.getBoolean("pl.zenteno.android.dieta.were_settings_changed", false);

        // Reschedule updates and rebuild fragments if settings have been changed.
        if (settingsChanged) {
            // Cancel then set, with the same request code 0 and the same explicit intent, replaces
            // any earlier alarm; it fires now and then every INTERVAL_HOUR * 3, 10,800,000 ms.
            // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
            AlarmManager alarm = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            Intent actualizationIntent = new Intent(getApplicationContext(),
                    ActualizationReceiver.class);
            PendingIntent actualizationPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0,
                    actualizationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            alarm.cancel(actualizationPendingIntent);
            alarm.setRepeating(AlarmManager.RTC_WAKEUP, (new DateTime()).getMillis(),
                    AlarmManager.INTERVAL_HOUR * 3, actualizationPendingIntent);
            AppUtils.dismissProgress(this);
            // Overrides the caller, so even showTab(1, false, true) rebuilds the tab 1 and 2
            // fragments; this method does not clear the preference, so the flag holds on later
            // calls while it stays true.
            updateFragments = true;
        }
        switch (tab) {
            case 1: {

                menuIconButton.setBackgroundResource(R.drawable.top_ikona);
                showSearchButton(false);
                highlightTab(hoursTabView, forecast16DaysTabView, favouritesTabView, settingsTabView);
                setTabIcons(hoursIcon, R.drawable.weather_24h_tap, forecast16DaysIcon, R.drawable.weather_16dni, favouritesIcon, R.drawable.ulubione, settingsIcon, R.drawable.settings);
                if (updateFragments) {
                    // A fresh instance here drops the old fragment's state, so its view is built
                    // anew.
                    hoursFragment = new HoursListFragment();
                } else {
                    if (hoursFragment == null) {
                        hoursFragment = new HoursListFragment();
                    }
                }
                // Detach and attach make the hours fragment's view be torn down and re-created,
                // even when the same instance is already shown. The forecast responses show this tab
                // also after the screen was left: allowing state loss, the tab is there on return,
                // and a closed screen drops it instead of throwing.
                fragmentManager.beginTransaction().replace(R.id.fragment_container, hoursFragment).detach(hoursFragment).attach(hoursFragment).commitAllowingStateLoss();
                break;
            }
            case 2: {

                menuIconButton.setBackgroundResource(R.drawable.top_ikona);
                showSearchButton(false);
                highlightTab(forecast16DaysTabView, hoursTabView, favouritesTabView, settingsTabView);
                setTabIcons(forecast16DaysIcon, R.drawable.weather_16dni_tap, hoursIcon, R.drawable.weather_24h, favouritesIcon, R.drawable.ulubione, settingsIcon, R.drawable.settings);
                if (updateFragments) {
                    forecast16DaysFragment = new Forecast16DaysFragment();
                } else {
                    if (forecast16DaysFragment == null) {
                        forecast16DaysFragment = new Forecast16DaysFragment();
                    }
                }
                // Plain commit, unlike tab 1; this tab is reached by user taps.
                fragmentManager.beginTransaction().replace(R.id.fragment_container, forecast16DaysFragment).commit();
                break;
            }
            case 3: {

                menuIconButton.setBackgroundResource(R.drawable.top_ikona);
                showSearchButton(true);
                highlightTab(favouritesTabView, hoursTabView, forecast16DaysTabView, settingsTabView);
                setTabIcons(favouritesIcon, R.drawable.ulubione_tap, settingsIcon, R.drawable.settings, hoursIcon, R.drawable.weather_24h, forecast16DaysIcon, R.drawable.weather_16dni);
                // Arguments are set only when the fragment is first built; later visits reuse it
                // with the lists it got then.
                if (favouritesFragment == null) {
                    favouritesFragment = new FavouritesFragment();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("pl.zenteno.android.dieta.fav_cities_default", favouriteCities);
                    bundle.putStringArrayList("pl.zenteno.android.dieta.fav_cities_eng", favouriteCitiesEng);
                    favouritesFragment.setArguments(bundle);
                }
                fragmentManager.beginTransaction().replace(R.id.fragment_container, favouritesFragment).commit();
                break;
            }
            case 4: {

                menuIconButton.setBackgroundResource(R.drawable.top_ikona);
                showSearchButton(false);
                highlightTab(settingsTabView, hoursTabView, forecast16DaysTabView, favouritesTabView);
                setTabIcons(settingsIcon, R.drawable.settings_tap, hoursIcon, R.drawable.weather_24h, forecast16DaysIcon, R.drawable.weather_16dni, favouritesIcon, R.drawable.ulubione);
                // Gets the same two favourite lists as the favourites fragment, also only on first
                // creation.
                if (settingsFragment == null) {
                    settingsFragment = new SettingsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("pl.zenteno.android.dieta.fav_cities_default", favouriteCities);
                    bundle.putStringArrayList("pl.zenteno.android.dieta.fav_cities_eng", favouriteCitiesEng);
                    settingsFragment.setArguments(bundle);
                }
                fragmentManager.beginTransaction().replace(R.id.fragment_container, settingsFragment).commit();
                break;
            }
            case 5: {
                // Launches a separate activity; the container and tab highlights keep their
                // current state.
                startActivity(AboutAppActivity.createIntent(this));
            }
            break;
            case 6: {

                menuIconButton.setBackgroundResource(R.drawable.menu_back);
                showSearchButton(false);
                if (menuFragment == null) {
                    menuFragment = new MenuFragment();
                }
                AnalyticsTracker.sendScreenView(getApplicationContext());
                fragmentManager.beginTransaction().replace(R.id.fragment_container, menuFragment).commit();
                // Makes the next back press or menu icon tap return to settings instead of
                // exiting.
                searchFromFavourites = true;
            }
            break;
        }
        // Tabs 5 and 6 send no screen name here, tab 6 having sent its view above, but the
        // interstitial is tried for every tab value once past the first call.
        if (!skipTabNavigation) {
            switch (tab) {
                case 1: {
                    AnalyticsTracker.beginScreenView();
                    FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "pogoda",
                            MainActivity.class.getSimpleName());
                    AnalyticsTracker.setScreenName("pogoda");
                    AnalyticsTracker.sendScreenView(getApplicationContext());
                }
                break;
                case 2: {
                    AnalyticsTracker.beginScreenView();
                    FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "kalendarz",
                            MainActivity.class.getSimpleName());
                    AnalyticsTracker.setScreenName("kalendarz");
                    AnalyticsTracker.sendScreenView(getApplicationContext());
                }
                break;
                case 3: {
                    AnalyticsTracker.beginScreenView();
                    FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "ulubione",
                            MainActivity.class.getSimpleName());
                    AnalyticsTracker.setScreenName("ulubione");
                    AnalyticsTracker.sendScreenView(getApplicationContext());
                }
                break;
                case 4: {
                    AnalyticsTracker.beginScreenView();
                    FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "ustawienia",
                            MainActivity.class.getSimpleName());
                    AnalyticsTracker.setScreenName("ustawienia");
                    AnalyticsTracker.sendScreenView(getApplicationContext());
                }
                break;
            }
            showInterstitialDelayed(250L);
        } else {
            // On a normal start the hourly response's showTab(1, false, false) is this first call;
            // the daily response's showTab(1, true, true), which comes after, is the first to log
            // "pogoda" and try an ad.
            skipTabNavigation = false;
        }
    }

    /**
     * Language defaults to "en" and units to "metric" when unset; the queued GET is tagged with
     * REQUEST_TAG and Volley delivers its callbacks on the main thread.
     */
    public final void fetchCityForecast(final String city) {

        String language = preferences.getString("pl.zenteno.android.dieta.pref_language", "en");
        String units = preferences.getString("pl.zenteno.android.dieta.pref_units", "metric");
        String url = WeatherUrls.hourlyForecastUrl(city, units, language);
        StringRequest strRequest = new StringRequest(
                url,
                response -> onCityWeatherResponse(city, response),
                error -> onCityWeatherError(error));
        VolleyManager.getInstance(getApplicationContext()).addToRequestQueue(strRequest, VolleyManager.REQUEST_TAG);
    }

    /**
     * Static error handler for the daily request: it only logs, leaving the screen and any stored
     * forecast unchanged.
     */
    public static void logCityRequestError(VolleyError error) {
        AppUtils.logWithLevel("e", "MainActivity->", "sendRequestForThisCity 1: ERROR " + error.toString());
    }

    /**
     * Success is a substring test for "cod":"200" in the raw JSON, not a parse; any other body
     * shows a no-results toast and no tab.
     */
    private void onCityWeatherResponse(String city, String response) {
        if (!response.contains("\"cod\":\"200\"")) {
            Toast.makeText(getApplicationContext(), R.string.no_resultrs_found, Toast.LENGTH_SHORT).show();
        } else {
            preferencesEditor.putString("pl.zenteno.android.dieta.json_forecast_for_hours", response);
            // commit writes synchronously, so the hourly JSON is stored before the daily request
            // is queued and before showTab runs.
            preferencesEditor.commit();
            fetchSixteenDayForecast(city);
            AppUtils.dismissProgress(this);
            showTab(1, false, false);
        }
    }

    /**
     * A network failure still shows the hours tab, then a connectivity toast.
     */
    private void onCityWeatherError(VolleyError error) {
        AppUtils.logWithLevel("e", "MainActivity->", "sendRequestForThisCity 1: ERROR " + error.toString());
        AppUtils.dismissProgress(this);
        showTab(1, false, false);
        Toast.makeText(getApplicationContext(), R.string.toast_connectivity_problems, Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses the same language and units preferences as the hourly request; a failed request goes to
     * logCityRequestError.
     */
    public final void fetchSixteenDayForecast(String cityEng) {

        AppUtils.logInfo("MainActivity->", "in updateWeatherFor16DaysHours");
        String language = preferences.getString("pl.zenteno.android.dieta.pref_language", "en");
        String units = preferences.getString("pl.zenteno.android.dieta.pref_units", "metric");
        String url = WeatherUrls.dailyForecastUrl(cityEng, units, language);
        StringRequest strRequest = new StringRequest(
                url,
                response -> onForecastResponse(cityEng, response),
                error -> logCityRequestError(error));
        VolleyManager.getInstance(getApplicationContext()).addToRequestQueue(strRequest, VolleyManager.REQUEST_TAG);
    }

    /**
     * Uses the same "cod":"200" test; a failure is only logged, so time, JSON and city stay as
     * before.
     */
    private void onForecastResponse(String cityEng, String response) {
        if (!response.contains("\"cod\":\"200\"")) {
            AppUtils.logInfo("MainActivity->", "in onResponse, error");
        } else {
            AppUtils.logInfo("MainActivity->", "in onResponse, success, saving new json");
            lastRequestTime = new DateTime();
            preferencesEditor.putString("pl.zenteno.android.dieta.last_request_time",
                    lastRequestTime.toString(WeatherConstants.dateTimeFormat));
            preferencesEditor.putString("pl.zenteno.android.dieta.json_forecast_for_16_days", response);
            // The chosen English city is saved only here, after a daily forecast succeeds.
            preferencesEditor.putString("pl.zenteno.android.dieta.chosen_city_eng", cityEng);
            AppUtils.dismissProgress(this);
            // One commit stores all three values together; the progress dismissal between the puts
            // and the commit does not touch the editor.
            preferencesEditor.commit();
            try {
                // Forces a new hours fragment; any NullPointerException from the tab switch is
                // swallowed.
                showTab(1, true, true);
            } catch (NullPointerException e) {
            }
        }
    }

    // Stores both favourite city lists as JSON in preferences.
    public final void saveFavourites() {
        // Empty lists are written as null, which removes the key, so loadPreferences takes its
        // null branch and rebuilds an empty list. Each branch commits on its own, so a call makes
        // two synchronous writes.
        if (!favouriteCities.isEmpty()) {
            favouriteCitiesJson = AppUtils.toJson(favouriteCities);
            preferencesEditor.putString("pl.zenteno.android.dieta.json_fav_cities_default", favouriteCitiesJson);
            preferencesEditor.commit();
        } else {
            preferencesEditor.putString("pl.zenteno.android.dieta.json_fav_cities_default", null);
            preferencesEditor.commit();
        }
        if (!favouriteCitiesEng.isEmpty()) {
            favouriteCitiesEngJson = AppUtils.toJson(favouriteCitiesEng);
            preferencesEditor.putString("pl.zenteno.android.dieta.json_fav_cities_eng", favouriteCitiesEngJson);
            preferencesEditor.commit();
        } else {
            preferencesEditor.putString("pl.zenteno.android.dieta.json_fav_cities_eng", null);
            preferencesEditor.commit();
        }
    }

    /**
     * The exit window is 4 seconds: a press at 10,000 ms with lastBackPressTime 0 shows the toast
     * and stores 10,000; a press at 12,000 exits since 10,000 is not below 8,000, while one at
     * 15,000 shows the toast again.
     */
    @Override
    public void onBackPressed() {
        // While the menu is open, back leaves the menu for settings and never counts toward the
        // exit double press.
        if (searchFromFavourites) {
            searchFromFavourites = false;
            showTab(4, false, true);
        } else if (lastBackPressTime < System.currentTimeMillis() - 4000) {
            backToast = Toast.makeText(this, this.getResources().getString(R.string.double_back), Toast.LENGTH_SHORT);
            backToast.show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            if (backToast != null) {
                // Removes the hint toast so it does not linger after the activity closes.
                backToast.cancel();
            }
            finish();
            super.onBackPressed();
        }
    }
}
