/*
 * Turns a Flowable into a Single of its first item that passes the predicate; the default
 * predicate accepts every item.
 */
package com.brabefen.luna.utils.rx;

import androidx.annotation.NonNull;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;

@Deprecated
public final class FlowableToSingle<T> implements Function<Flowable<T>, Single<T>> {

    public final Predicate<T> predicate;

    public FlowableToSingle() {
        this(Functions.alwaysTrue());
    }

    public FlowableToSingle(Predicate<T> predicate) {
        this.predicate = predicate;
    }

    @Override
    public Single<T> apply(@NonNull Flowable<T> observable) {
        // take(1) cancels the source after the first match; if the source completes with no match,
        // the Single fails with NoSuchElementException.
        return observable.filter(predicate).take(1).singleOrError();
    }
}
