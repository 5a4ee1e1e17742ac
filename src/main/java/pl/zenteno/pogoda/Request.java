package pl.zenteno.pogoda;

/**
 * A request of T that a Sender sends.
 */
public interface Request<T> {
}
