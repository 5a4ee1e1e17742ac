package pl.zenteno.pogoda;

/**
 * Every added subscription is tracked in one group. Unsubscribing the holder unsubscribes them all
 * together.
 */
public abstract class SubscriptionHolder<T> implements Unsubscribable {

    public final SubscriptionGroup subscriptions = new SubscriptionGroup();

    public abstract void onError(Throwable th);

    public abstract void onNext(T t);

    public final void add(Unsubscribable subscription) {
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
