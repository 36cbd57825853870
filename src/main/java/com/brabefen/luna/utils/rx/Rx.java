/*
 * Static helpers for RxJava on Android: AutoDispose converters that end a subscription at a
 * lifecycle event or when a view detaches, callables run on the io scheduler, wrappers for
 * seek-bar and click events, and bridges from LiveData to Flowable and Observable.
 */
package com.brabefen.luna.utils.rx;

import android.view.View;
import android.widget.SeekBar;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveDataReactiveStreams;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.ViewScopeProvider;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

@Deprecated
public class Rx {

    /**
     * Passes true values through a filter; a null value throws NullPointerException on unboxing,
     * and the stream reports it as an error.
     */
    public static final Predicate<Boolean> IDENTITY_PREDICATE = Rx::unboxBoolean;

    public static <T> AutoDisposeConverter<T> autoDispose(LifecycleOwner lifecycleOwner) {
        // Without an event, the provider ends the subscription at the event matching the one it
        // started in, such as onStop for a subscription made in onStart.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner));
    }

    public static <T> AutoDisposeConverter<T> autoDispose(LifecycleOwner lifecycleOwner,
            Lifecycle.Event untilEvent) {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, untilEvent));
    }

    public static <T> AutoDisposeConverter<T> autoDispose(Lifecycle lifecycle) {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle));
    }

    public static <T> AutoDisposeConverter<T> autoDispose(Lifecycle lifecycle,
            Lifecycle.Event untilEvent) {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, untilEvent));
    }

    public static <T> AutoDisposeConverter<T> autoDispose(View view) {
        // Ends the subscription when the view is detached from its window.
        return AutoDispose.autoDisposable(ViewScopeProvider.from(view));
    }

    public static <T> Observable<T> observable(Callable<T> callable) {
        // The callable runs once per subscription, on an io thread.
        return Observable.fromCallable(callable)
                .subscribeOn(Schedulers.io());
    }

    public static <T> Single<T> single(Callable<T> callable) {
        return Single.fromCallable(callable)
                .subscribeOn(Schedulers.io());
    }

    public static Observable<SeekBarChangeObservable.SeekBarRxEvent> seekBarRx(SeekBar seekBar) {
        return new SeekBarChangeObservable(seekBar);
    }

    public static Observable<Boolean> clickRx(View view) {
        return new ViewClickObservable(view);
    }

    public static Single<Boolean> clickRxSingle(View view) {
        return new ViewClickSingle(view);
    }

    public static Completable clickRxCompletable(View view) {
        return new ViewClickCompletable(view);
    }

    public static boolean unboxBoolean(Boolean success) throws Exception {
        return success;
    }

    public static <T> Flowable<T> toFlowable(LiveData<T> source, LifecycleOwner lifecycleOwner) {
        // LiveDataReactiveStreams observes the LiveData through the owner, so values flow only
        // while the owner is active.
        return Flowable.fromPublisher(LiveDataReactiveStreams.toPublisher(lifecycleOwner, source));
    }

    /**
     * This does the same as toFlowable but yields an Observable.
     */
    public static <T> Observable<T> toObservable(LiveData<T> source, LifecycleOwner lifecycleOwner) {
        return Observable.fromPublisher(LiveDataReactiveStreams.toPublisher(lifecycleOwner, source));
    }
}
