package pl.zenteno.pogoda;

/**
 * Turns a request's T into the R sent on the wire; the caller of RequestSender hands it in.
 */
public interface Encoder<T, R> {
}
