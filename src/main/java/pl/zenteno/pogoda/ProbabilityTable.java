/*
 * Caches a double estimate per word. All three methods synchronize on the table, and a word that
 * was never stored reads 0.0.
 */
package pl.zenteno.pogoda;

import java.util.HashMap;
import java.util.Map;

public final class ProbabilityTable {
    public final Map values = new HashMap<>();

    public final synchronized double getCount(final String word) {
        final Double estimate = (Double) this.values.get(word);
        return estimate != null ? estimate : 0.0;
    }

    public final synchronized double estimate(String word, final CounterSnapshot state) {
        // One is added to the count before dividing: count 3 and total 8 give 0.5, which replaces
        // any earlier value for the word.
        final double estimate = (((CounterState) state).count + 1.0) / ((CounterState) state).total;
        this.values.put(word, estimate);
        return estimate;
    }

    public final synchronized void reset(final String word) {
        this.values.put(word, 0.0);
    }
}
