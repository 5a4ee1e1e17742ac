/*
 * Checks the project's Rx helpers with RxJava 2 test observers and RxJava 1 subscriptions.
 * MaybeFilter must pass values that match, complete on values that don't, and turn a throwing
 * predicate into onError. CompositeDisposable must dispose items on removal and at dispose time,
 * and dispose late additions at once. It must rethrow one disposal failure unchanged and gather
 * several into a CompositeException. SubscriptionHolder must unsubscribe everything added to it.
 */
package pl.zenteno.pogoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import io.reactivex.Maybe;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.CompositeException;

import org.junit.Test;

import rx.Subscription;
import rx.subscriptions.BooleanSubscription;

public class RxClassesTest {

    @Test
    public void maybeFilterPassesAcceptedValuesAndCompletesOnRejected() {
        // An even 4 passes and is emitted before completion; an odd 3 gives completion with no
        // value.
        new MaybeFilter<>(Maybe.just(4), v -> v % 2 == 0).test().assertResult(4);
        new MaybeFilter<>(Maybe.just(3), v -> v % 2 == 0).test().assertResult();
    }

    @Test
    public void maybeFilterTurnsAThrowingPredicateIntoOnError() {
        IllegalStateException failure = new IllegalStateException("bad");
        // The exact exception thrown by the predicate reaches onError, and no value is emitted
        // before it.
        new MaybeFilter<>(Maybe.just(1), v -> { throw failure; }).test().assertNoValues().assertError(failure);
    }

    @Test
    public void compositeDisposableDisposesHeldAndLateItems() {
        CompositeDisposable composite = new CompositeDisposable();
        Disposable held = Disposables.empty();
        Disposable removed = Disposables.empty();
        Disposable unknown = Disposables.empty();
        assertTrue(composite.add(held));
        assertTrue(composite.add(removed));
        // Removal disposes the removed item and reports true; an item never added is reported
        // false and left undisposed.
        assertTrue(composite.remove(removed));
        assertTrue(removed.isDisposed());
        assertFalse(composite.remove(unknown));
        assertFalse(unknown.isDisposed());
        composite.dispose();
        assertTrue(held.isDisposed());
        Disposable late = Disposables.empty();
        // After dispose, add refuses the item and disposes it immediately, so nothing added late
        // can leak.
        assertFalse(composite.add(late));
        assertTrue(late.isDisposed());
    }

    @Test
    public void compositeDisposableCollectsDisposalErrors() {
        IllegalStateException one = new IllegalStateException("one");
        CompositeDisposable single = new CompositeDisposable();
        Disposable other = Disposables.empty();
        single.add(Disposables.fromAction(() -> { throw one; }));
        single.add(other);
        // A single failure is rethrown as itself, not wrapped, and the remaining items are still
        // disposed.
        assertSame(one, assertThrows(IllegalStateException.class, single::dispose));
        assertTrue(other.isDisposed());

        CompositeDisposable two = new CompositeDisposable();
        two.add(Disposables.fromAction(() -> { throw one; }));
        two.add(Disposables.fromAction(() -> { throw new IllegalArgumentException("two"); }));
        // Two failures are collected into one CompositeException of size 2.
        assertEquals(2, assertThrows(CompositeException.class, two::dispose).size());
    }

    @Test
    public void subscriptionHolderUnsubscribesEverythingAdded() {
        // Only onError and onNext are supplied; unsubscribe must still reach both added
        // subscriptions.
        SubscriptionHolder<String> holder = new SubscriptionHolder<String>() {
            @Override public void onError(Throwable th) { }
            @Override public void onNext(String s) { }
        };
        Subscription first = BooleanSubscription.create();
        Subscription second = BooleanSubscription.create();
        holder.add(first);
        holder.add(second);
        holder.unsubscribe();
        assertTrue(holder.isUnsubscribed());
        assertTrue(first.isUnsubscribed() && second.isUnsubscribed());
    }
}
