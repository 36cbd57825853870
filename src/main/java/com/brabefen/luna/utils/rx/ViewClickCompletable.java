/*
 * Completes the first time a View is clicked after subscription, then stops listening.
 * ClickDisposable is both the view's click listener and the observer's disposable. Disposing it,
 * whether the subscriber does so or the first click does, removes the listener from the view.
 */
package com.brabefen.luna.utils.rx;

import android.view.View;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.MainThreadDisposable;

@Deprecated
public final class ViewClickCompletable extends Completable {
    public final View view;

    public ViewClickCompletable(View view) {
        this.view = view;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        ClickDisposable listener = new ClickDisposable(view, observer);
        // Handing over the disposable before the listener is attached lets the observer cancel
        // before any click can arrive.
        observer.onSubscribe(listener);
        // This replaces any click listener already set on the view.
        view.setOnClickListener(listener);
    }

    public static final class ClickDisposable extends MainThreadDisposable implements View.OnClickListener {
        public final View view;
        public final CompletableObserver observer;

        public ClickDisposable(View view, CompletableObserver observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        public void onClick(View v) {
            // A click after disposal does not reach the observer. The first click disposes, so
            // later clicks do not signal again.
            if (!isDisposed()) {
                dispose();
                observer.onComplete();
            }
        }

        @Override
        public void onDispose() {
            view.setOnClickListener(null);
        }
    }
}
