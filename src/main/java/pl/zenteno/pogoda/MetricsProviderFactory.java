package pl.zenteno.pogoda;

import android.util.DisplayMetrics;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MetricsProviderFactory implements Provider<ProvidedObject> {
  public final AppModule metricsProvider;

  public final Provider<DisplayMetrics> metricsSource;

  public MetricsProviderFactory(AppModule m, Provider<DisplayMetrics> me) {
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
  public static MetricsProviderFactory create(AppModule m, Provider<DisplayMetrics> me) {
    return new MetricsProviderFactory(m, me);
  }

  public static ProvidedObject provideFromMetrics(AppModule m, DisplayMetrics me) {
    return Preconditions.checkNotNull(m.provideFromMetrics(me), "Cannot return null from a non-@Nullable @Provides method");
  }
}
