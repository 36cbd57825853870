/*
 * Emits true on every click of a View until the subscriber disposes, and never completes.
 * ClickDisposable is both the view's click listener and the observer's disposable, and disposing
 * it removes the listener from the view.
 */
package com.brabefen.luna.utils.rx;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

@Deprecated
public final class ViewClickObservable extends Observable<Boolean> {
    public final View view;

    public ViewClickObservable(View view) {
        this.view = view;
    }

    @Override
    public void subscribeActual(Observer<? super Boolean> observer) {
        ClickDisposable listener = new ClickDisposable(view, observer);
        observer.onSubscribe(listener);
        view.setOnClickListener(listener);
    }

    public static final class ClickDisposable extends MainThreadDisposable implements View.OnClickListener {
        public final View view;
        public final Observer<? super Boolean> observer;

        public ClickDisposable(View view, Observer<? super Boolean> observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        public void onClick(View v) {
            // A click does not dispose here, so every click emits. The check only drops clicks
            // that arrive after disposal but before the listener has been removed on the main
            // thread.
            if (!isDisposed()) {
                observer.onNext(true);
            }
        }

        @Override
        public void onDispose() {
            view.setOnClickListener(null);
        }
    }
}
