package pl.zenteno.pogoda;

/**
 * Final and memberless, so only its type identity can carry meaning.
 * Has no members, so it carries no state and no behavior.
 * Declares no fields or methods; instances carry no state.
 */
public final class EmptyMarker {}
