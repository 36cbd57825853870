/*
 * Disposable that cancels a held Future when disposed, clearing the reference atomically.
 */
package rx.disposable;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A Disposable container that manages a Future object.
 */
public final class FutureDisposable extends AtomicReference<Future<?>> implements Disposable {

	public final boolean interruptOnCancel;

	public FutureDisposable(Future<?> future, boolean interruptOnCancel) {
		super(future);
		this.interruptOnCancel = interruptOnCancel;
	}

	@Override
	public void dispose() {
		// getAndSet gives the future to just one of several racing dispose calls, so cancel runs
		// once.
		Future<?> future = getAndSet(null);
		if (future != null) {
			future.cancel(interruptOnCancel);
		}
	}

	@Override
	public boolean isDisposed() {
		Future<?> future = get();
		// A future that completed by itself also counts as disposed, though it was never
		// cancelled.
		return future == null || future.isDone();
	}
}
