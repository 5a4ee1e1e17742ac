package pl.zenteno.pogoda;

/**
 * The headers a SendRequest carries; the caller of RequestSender hands them in.
 */
public interface HeaderMap {
}
