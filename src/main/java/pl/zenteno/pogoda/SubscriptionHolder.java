/*
 * Collects RxJava 1 subscriptions in one CompositeSubscription, so unsubscribing the holder
 * unsubscribes everything added; subclasses supply onNext and onError.
 */
package pl.zenteno.pogoda;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class SubscriptionHolder<T> implements Subscription {

    public final CompositeSubscription subscriptions = new CompositeSubscription();

    public abstract void onError(Throwable th);

    public abstract void onNext(T t);

    public final void add(Subscription subscription) {
        // Once the holder is unsubscribed, CompositeSubscription unsubscribes any newly added
        // subscription immediately.
        subscriptions.add(subscription);
    }

    @Override
    public final boolean isUnsubscribed() {
        return subscriptions.isUnsubscribed();
    }

    @Override
    public final void unsubscribe() {
        subscriptions.unsubscribe();
    }
}
