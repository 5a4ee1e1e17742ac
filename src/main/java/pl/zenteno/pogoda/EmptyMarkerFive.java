/*
 * Declares an empty final class: no fields, no methods, only the implicit constructor.
 */
package pl.zenteno.pogoda;

public final class EmptyMarkerFive {}
