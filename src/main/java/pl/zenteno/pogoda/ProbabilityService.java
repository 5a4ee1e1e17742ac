package pl.zenteno.pogoda;

import dagger.Lazy;

/**
 * Holds what CompositeSupplier hands it. The second and fourth values resolve on their first get().
 */
public final class ProbabilityService {
    public final ServiceContext context;
    public final Lazy<?> second;
    public final ProbabilityTable table;
    public final Lazy<?> fourth;

    public ProbabilityService(ServiceContext context, Lazy<?> second, ProbabilityTable table, Lazy<?> fourth) {
        this.context = context;
        this.second = second;
        this.table = table;
        this.fourth = fourth;
    }
}
