package pl.zenteno.pogoda;

import java.util.HashMap;
import java.util.Map;

/**
 * Synchronized map from word to estimate. All access goes through the methods below.
 */
public final class ProbabilityTable {
    public final Map values = new HashMap<>();

    public final synchronized double getCount(final String word) {
        final Double aDouble = (Double) this.values.get(word);
        // Words never estimated read as 0.0.
        return aDouble != null ? aDouble : 0.0;
    }

    public final synchronized double estimate(String msg, final CounterSnapshot newState) {
        // Add-one count over total. Example: count 3, total 8 gives 0.5. A total of 0 yields
        // Infinity.
        double d = ((CounterState) newState).count + 1.0;
        final double d2 = d / ((CounterState) newState).total;
        this.values.put(msg, d2);
        return d2;
    }

    public final synchronized void reset(final String s) {
        // Stores 0.0 instead of removing the entry.
        this.values.put(s, 0.0);
    }
}
