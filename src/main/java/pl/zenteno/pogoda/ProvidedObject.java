package pl.zenteno.pogoda;

import android.util.DisplayMetrics;

/**
 * Built by AppModule from the display metrics it was given.
 */
public final class ProvidedObject {
    public final DisplayMetrics metrics;

    public ProvidedObject(DisplayMetrics metrics) {
        this.metrics = metrics;
    }
}
