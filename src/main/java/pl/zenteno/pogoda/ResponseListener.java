package pl.zenteno.pogoda;

/**
 * Told how a send ended: null on success, else the failure.
 */
public interface ResponseListener {
    void onResult(Exception exception);
}
