// Stand-in for Google Mobile Ads' LoadAdError (not served by any registry): why an ad did not load.
package com.google.android.gms.ads;

public class LoadAdError {

    /** The real SDK's code for "no ad to show". */
    public static final int ERROR_CODE_NO_FILL = 3;

    public final int code;
    public final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
