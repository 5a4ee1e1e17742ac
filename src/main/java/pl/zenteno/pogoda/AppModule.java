package pl.zenteno.pogoda;

import android.util.DisplayMetrics;

/**
 * Provides the objects that are built from the display metrics.
 */
public class AppModule {

    public ProvidedObject provideFromMetrics(DisplayMetrics metrics) {
        return new ProvidedObject(metrics);
    }
}
