package com.brabefen.luna.utils.rx;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;

/**
 * Emits the first item the predicate accepts. If the source completes without a match, the Single
 * fails with NoSuchElementException. The default predicate accepts every item.
 */
@Deprecated
public final class ObservableToSingle<T> implements Function<Observable<T>, Single<T>> {

    public final Predicate<T> predicate;

    public ObservableToSingle() {
        this(Functions.alwaysTrue());
    }

    public ObservableToSingle(Predicate<T> predicate) {
        this.predicate = predicate;
    }

    @Override
    public Single<T> apply(@NonNull Observable<T> observable) {
        return observable.filter(predicate).take(1).singleOrError();
    }
}
