package pl.zenteno.pogoda;

/**
 * One element that an ElementSetProvider supplies.
 */
public interface Element {
}
