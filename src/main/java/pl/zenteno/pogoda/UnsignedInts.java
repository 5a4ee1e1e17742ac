/*
 * Treats the bits of an int as an unsigned 32-bit value for widening, comparing and formatting.
 */
package pl.zenteno.pogoda;

import com.google.common.primitives.Ints;

public final class UnsignedInts {
    public static int toSortableInt(int value) {
        // Flipping the sign bit maps -1 to Integer.MAX_VALUE, so compareUnsigned(-1, 1) is
        // positive.
        return Integer.MIN_VALUE ^ value;
    }

    public static long toUnsignedLong(int x) {
        return x & 4294967295L;
    }

    public static int compareUnsigned(int a, int b) {
        return Ints.compare(toSortableInt(a), toSortableInt(b));
    }

    public static String toUnsignedString(int i, int radix) {
        return Long.toString(i & 4294967295L, radix);
    }
}
