package pl.zenteno.pogoda;

/**
 * Has no members, so it carries no state and no behavior.
 */
public final class EmptyMarker {
}
