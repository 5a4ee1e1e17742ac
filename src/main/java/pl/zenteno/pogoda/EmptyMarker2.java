/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package pl.zenteno.pogoda;

public final class EmptyMarker2 {
}
