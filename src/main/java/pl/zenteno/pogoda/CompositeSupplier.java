package pl.zenteno.pogoda;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Builds a new ProbabilityService on every get(). The first and third values are resolved at once.
 * The second and fourth are handed over wrapped with DoubleCheck.lazy.
 */
public final class CompositeSupplier implements Provider {
    public final Provider contextSupplier;
    public final Provider fourthSupplier;
    public final Provider secondSupplier;
    public final Provider tableSupplier;

    public CompositeSupplier(
            final Provider contextSupplier,
            final Provider secondSupplier,
            final Provider tableSupplier,
            final Provider fourthSupplier) {
        this.contextSupplier = contextSupplier;
        this.secondSupplier = secondSupplier;
        this.tableSupplier = tableSupplier;
        this.fourthSupplier = fourthSupplier;
    }

    @Override
    public final Object get() {
        return new ProbabilityService((ServiceContext) contextSupplier.get(), DoubleCheck.lazy(secondSupplier),
                (ProbabilityTable) tableSupplier.get(), DoubleCheck.lazy(fourthSupplier));
    }
}
