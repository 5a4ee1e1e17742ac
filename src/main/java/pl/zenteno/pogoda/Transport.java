package pl.zenteno.pogoda;

/**
 * The transport a SendRequest goes out on; the caller of RequestSender hands it in.
 */
public interface Transport {
}
