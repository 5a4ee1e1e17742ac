package pl.zenteno.pogoda;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

/**
 * A Maybe that works on what one upstream source emits.
 */
public abstract class UpstreamMaybe<T, R> extends Maybe<R> {
    public final MaybeSource<T> source;

    public UpstreamMaybe(MaybeSource<T> source) {
        this.source = source;
    }
}
