/*
 * Succeeds with true the first time a View is clicked after subscription. ClickDisposable is both
 * the view's click listener and the observer's disposable. Disposing it, whether the subscriber
 * does so or the first click does, removes the listener from the view, so the Single signals at
 * most once.
 */
package com.brabefen.luna.utils.rx;

import android.view.View;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.MainThreadDisposable;
import io.reactivex.annotations.NonNull;

@Deprecated
public final class ViewClickSingle extends Single<Boolean> {
    public final View view;

    public ViewClickSingle(View view) {
        this.view = view;
    }

    @Override
    public void subscribeActual(@NonNull SingleObserver<? super Boolean> observer) {
        ClickDisposable listener = new ClickDisposable(view, observer);
        // The disposable is handed over before the listener is attached, so the observer can
        // cancel before any click.
        observer.onSubscribe(listener);
        view.setOnClickListener(listener);
    }

    public static final class ClickDisposable extends MainThreadDisposable implements View.OnClickListener {
        public final View view;
        public final SingleObserver<? super Boolean> observer;

        public ClickDisposable(View view, SingleObserver<? super Boolean> observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        public void onClick(View v) {
            // A click after disposal does not reach the observer. The first click disposes, so
            // later clicks do not signal again.
            if (!isDisposed()) {
                // Disposing before onSuccess detaches the listener first, so the view is already
                // released when the success handler runs.
                dispose();
                observer.onSuccess(true);
            }
        }

        @Override
        public void onDispose() {
            view.setOnClickListener(null);
        }
    }
}
