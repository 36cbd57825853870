/*
 * Disposable that runs its Action once, on first disposal.
 */
package rx.disposable;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.internal.util.ExceptionHelper;

public final class ActionDisposable extends ReferenceDisposable<Action> {
	public ActionDisposable(Action value) {
		super(value);
	}

	@Override
	public void consume(@NonNull Action value) {
		try {
			value.run();
		} catch (Throwable ex) {
			// Errors and runtime exceptions are rethrown unchanged, and checked ones are wrapped.
			throw ExceptionHelper.wrapOrThrow(ex);
		}
	}
}
