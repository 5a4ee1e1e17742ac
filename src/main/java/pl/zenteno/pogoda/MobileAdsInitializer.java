package pl.zenteno.pogoda;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the ads SDK once the app's services start.
 */
public class MobileAdsInitializer {

    public static void initialize(Context context) {
        MobileAds.initialize(context);
    }
}
