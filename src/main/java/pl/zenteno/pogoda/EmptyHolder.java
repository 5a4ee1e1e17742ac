/*
 * Declares a final class with no fields, methods or explicit constructors.
 */
package pl.zenteno.pogoda;

public final class EmptyHolder {}
