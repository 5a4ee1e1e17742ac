/*
 * A final class that declares no fields, methods or constructors.
 */
package pl.zenteno.pogoda;

public final class EmptyPlaceholder {
}
