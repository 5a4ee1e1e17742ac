/*
 * Declares an empty final class with no fields or methods.
 */
package pl.zenteno.pogoda;

public final class EmptyHolderFive {}
