package pl.zenteno.pogoda;

/**
 * A component of the app.
 */
public interface BaseComponent {
}
