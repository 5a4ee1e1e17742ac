package pl.zenteno.pogoda;

/**
 * A corner radius given as a plain size.
 */
public interface RadiusValue {
    float getSize();
}
