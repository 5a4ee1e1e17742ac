package pl.zenteno.pogoda;

/**
 * How often a word was counted out of how many counts in all.
 */
public final class CounterState implements CounterSnapshot {
    public final int count;
    public final int total;

    public CounterState(int count, int total) {
        this.count = count;
        this.total = total;
    }
}
