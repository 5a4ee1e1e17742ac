/*
 * Filters a Maybe's success value with a predicate: subscribeActual wraps each downstream observer
 * in a FilterObserver and subscribes that to the source. A value that passes is forwarded as
 * success, and one that fails turns into completion. Errors and completion from upstream pass
 * through unchanged. The observer also serves as the downstream's Disposable and relays disposal
 * to the upstream handle.
 */
package pl.zenteno.pogoda;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.disposables.DisposableHelper;

public final class MaybeFilter<T> extends UpstreamMaybe<T, T> {
    public final Predicate<? super T> predicate;

    public static final class FilterObserver<T> implements MaybeObserver<T>, Disposable {
        public Disposable upstream;
        public final MaybeObserver<? super T> downstream;
        public final Predicate<? super T> predicate;

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void dispose() {
            final Disposable current = this.upstream;
            // The field is switched to DISPOSED before the old handle is disposed, so isDisposed
            // reports true from then on.
            this.upstream = DisposableHelper.DISPOSED;
            current.dispose();
        }

        @Override
        public void onError(final Throwable t) {
            this.downstream.onError(t);
        }

        @Override
        public void onSubscribe(final Disposable upstream) {
            // validate accepts the handle only while no upstream is set yet; a second onSubscribe
            // is refused and the new handle is disposed.
            if (DisposableHelper.validate(this.upstream, upstream)) {
                this.upstream = upstream;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T t) {
            boolean passed;
            try {
                passed = this.predicate.test(t);
            } catch (final Throwable ex) {
                // Fatal errors such as VirtualMachineError are rethrown; anything else the
                // predicate throws becomes onError.
                Exceptions.throwIfFatal(ex);
                this.downstream.onError(ex);
                return;
            }
            if (passed) {
                this.downstream.onSuccess(t);
            } else {
                this.downstream.onComplete();
            }
        }

        public FilterObserver(final MaybeObserver<? super T> downstream, final Predicate<? super T> predicate) {
            this.downstream = downstream;
            this.predicate = predicate;
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }
    }

    @Override
    public void subscribeActual(final MaybeObserver<? super T> observer) {
        source.subscribe(new FilterObserver<>(observer, predicate));
    }

    public MaybeFilter(final MaybeSource<T> source, final Predicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }
}
