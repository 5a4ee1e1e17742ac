package pl.zenteno.pogoda;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Builds a new ProbabilityService on every get(). The first and third values are resolved at once.
 * The second and fourth are handed over wrapped with DoubleCheck.lazy.
 */
public final class CompositeSupplier implements Provider {
    public final Provider firstSupplier;
    public final Provider fourthSupplier;
    public final Provider secondSupplier;
    public final Provider thirdSupplier;

    public CompositeSupplier(
            final Provider firstSupplier,
            final Provider secondSupplier,
            final Provider thirdSupplier,
            final Provider fourthSupplier) {
        this.firstSupplier = firstSupplier;
        this.secondSupplier = secondSupplier;
        this.thirdSupplier = thirdSupplier;
        this.fourthSupplier = fourthSupplier;
    }

    @Override
    public final Object get() {
        return new ProbabilityService((ServiceContext) firstSupplier.get(), DoubleCheck.lazy(secondSupplier),
                (ProbabilityTable) thirdSupplier.get(), DoubleCheck.lazy(fourthSupplier));
    }
}
