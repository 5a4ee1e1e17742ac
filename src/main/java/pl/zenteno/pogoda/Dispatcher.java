package pl.zenteno.pogoda;

/**
 * Carries out a SendRequest and reports to the listener; the caller of RequestSender hands it in.
 */
public interface Dispatcher {
    void dispatch(SendRequest request, ResponseListener listener);
}
