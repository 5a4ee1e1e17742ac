package pl.zenteno.pogoda;

/**
 * A counter's state as ProbabilityTable.estimate takes it.
 */
public interface CounterSnapshot {
}
