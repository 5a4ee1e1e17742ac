package pl.zenteno.pogoda;

/**
 * Builds a new ProbabilityService on every get(). The first and third values are resolved at once.
 * The second and fourth are handed over wrapped with LazyProviders.lazy.
 */
public final class CompositeSupplier implements ValueProvider {
    public final ValueProvider firstSupplier;
    public final ValueProvider fourthSupplier;
    public final ValueProvider secondSupplier;
    public final ValueProvider thirdSupplier;

    public CompositeSupplier(
            final ValueProvider firstSupplier,
            final ValueProvider secondSupplier,
            final ValueProvider thirdSupplier,
            final ValueProvider fourthSupplier) {
        this.firstSupplier = firstSupplier;
        this.secondSupplier = secondSupplier;
        this.thirdSupplier = thirdSupplier;
        this.fourthSupplier = fourthSupplier;
    }

    @Override
    public final Object get() {
        return new ProbabilityService((ServiceContext) firstSupplier.get(), LazyProviders.lazy(secondSupplier),
                (ProbabilityTable) thirdSupplier.get(), LazyProviders.lazy(fourthSupplier));
    }
}
