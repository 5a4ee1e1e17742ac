/*
 * Supplies a corner radius that is capped at half the shorter side of the bounds it is drawn in,
 * so opposite corners cannot overlap. fromRadius builds one from a RadiusValue's size, and
 * equality and hashing both depend on the stored size alone.
 */
package pl.zenteno.pogoda;

import android.graphics.RectF;

import java.util.Arrays;

public final class ClampedCornerSize implements CornerSize {
    public final float size;

    public ClampedCornerSize(float size) {
        this.size = size;
    }

    public static ClampedCornerSize fromRadius(RadiusValue radius) {
        return new ClampedCornerSize(radius.getSize());
    }

    public static float halfMinSide(RectF bounds) {
        return Math.min(bounds.width() / 2.0f, bounds.height() / 2.0f);
    }

    @Override
    public float getCornerSize(RectF bounds) {
        // Example: size 40 on a 100 by 60 rect gives min(40, 30) = 30.
        return Math.min(this.size, halfMinSide(bounds));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClampedCornerSize)) {
            return false;
        }
        if (this.size == ((ClampedCornerSize) obj).size) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{Float.valueOf(this.size)});
    }
}
