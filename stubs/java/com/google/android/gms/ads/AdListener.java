// Stand-in for Google Mobile Ads' AdListener (not served by any registry): the callbacks an ad view
// reports its load result through.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
