/*
 * Base for disposables that hold one non-null value; disposal clears it atomically and passes it
 * to consume once.
 */
package rx.disposable;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ReferenceDisposable<T> extends AtomicReference<T>
		implements Disposable {
	public ReferenceDisposable(T value) {
		// A null value throws NullPointerException with the message "value is null".
		super(ObjectHelper.requireNonNull(value, "value is null"));
	}

	public abstract void consume(@NonNull T value);

	@Override
	public final void dispose() {
		// The cheap read skips the atomic swap when already disposed; getAndSet then lets only one
		// caller consume.
		if (get() != null) {
			T value = getAndSet(null);
			if (value != null) {
				consume(value);
			}
		}
	}

	@Override
	public final boolean isDisposed() {
		return get() == null;
	}
}
