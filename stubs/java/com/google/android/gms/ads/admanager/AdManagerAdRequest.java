// Stand-in for Google Mobile Ads' AdManagerAdRequest (not served by any registry): the stand-in ads
// answer "no fill" whatever the request holds, so the targeting is not kept.
package com.google.android.gms.ads.admanager;

public class AdManagerAdRequest {

    public static class Builder {

        public Builder addCustomTargeting(String key, String value) {
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
