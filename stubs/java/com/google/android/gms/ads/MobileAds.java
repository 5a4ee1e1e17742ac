// Stand-in for Google Mobile Ads' MobileAds (not served by any registry): the ad stand-ins need no
// start-up, so initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
