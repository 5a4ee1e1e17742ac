/*
 * Builds a ProvidedObject for dependency injection: get() takes a fresh DisplayMetrics from the
 * injected provider on every call and passes it, with the stored module, to the static
 * provideFromMetrics, which asks the module for the object.
 */
package pl.zenteno.pogoda;

import android.util.DisplayMetrics;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MetricsProviderFactory implements Provider<ProvidedObject> {
  public final AppModule module;

  public final Provider<DisplayMetrics> metricsSource;

  public MetricsProviderFactory(AppModule module, Provider<DisplayMetrics> metricsSource) {
    this.module = module;
    this.metricsSource = metricsSource;
  }

  @Override
  public ProvidedObject get() {
    return provideFromMetrics(module, metricsSource.get());
  }

  public static MetricsProviderFactory create(AppModule module, Provider<DisplayMetrics> metricsSource) {
    return new MetricsProviderFactory(module, metricsSource);
  }

  public static ProvidedObject provideFromMetrics(AppModule module, DisplayMetrics metrics) {
    // A null result from the module throws NullPointerException with this message, so null never
    // reaches the object being injected.
    return Preconditions.checkNotNull(module.provideFromMetrics(metrics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
