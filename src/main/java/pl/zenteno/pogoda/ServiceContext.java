package pl.zenteno.pogoda;

/**
 * The context a ProbabilityService works in; its caller hands it in through the first provider.
 */
public interface ServiceContext {
}
