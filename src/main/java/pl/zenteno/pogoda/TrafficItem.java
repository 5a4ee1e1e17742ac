package pl.zenteno.pogoda;

/**
 * A message for the traffic service.
 */
public interface TrafficItem {
    boolean isRetryable();
}
