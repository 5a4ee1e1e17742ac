package pl.zenteno.pogoda;

/**
 * Sends requests; sendWithListener reports the outcome to the listener.
 */
public interface Sender<T> {
    void send(Request<T> request);

    void sendWithListener(Request<T> request, ResponseListener listener);
}
