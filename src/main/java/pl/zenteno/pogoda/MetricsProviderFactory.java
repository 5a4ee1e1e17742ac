package pl.zenteno.pogoda;

import android.util.DisplayMetrics;

public final class MetricsProviderFactory implements vn1<ProvidedObject> {
  public final AppModule metricsProvider;

  public final vn1<DisplayMetrics> metricsSource;

  public MetricsProviderFactory(AppModule m, vn1<DisplayMetrics> me) {
    metricsProvider = m;
    metricsSource = me;
  }

  @Override
  public ProvidedObject get() {
    // The metrics are fetched from the source on every get call; nothing is cached here.
    return provideFromMetrics(metricsProvider, metricsSource.get());
  }

  /**
   * Static helpers let callers build a factory or provide a value without holding an instance.
   */
  public static MetricsProviderFactory create(AppModule m, vn1<DisplayMetrics> me) {
    return new MetricsProviderFactory(m, me);
  }

  public static ProvidedObject provideFromMetrics(AppModule m, DisplayMetrics me) {
    return tl1.c(m.provideFromMetrics(me), "Cannot return null from a non-@Nullable @Provides method");
  }
}
