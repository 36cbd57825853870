/*
 * Disposable that cancels a Reactive Streams Subscription the first time it is disposed.
 */
package rx.disposable;

import io.reactivex.annotations.NonNull;

import org.reactivestreams.Subscription;

public final class SubscriptionDisposable extends ReferenceDisposable<Subscription> {

	public SubscriptionDisposable(Subscription value) {
		super(value);
	}

	@Override
	public void consume(@NonNull Subscription value) {
		value.cancel();
	}
}
