package com.brabefen.luna.commons.libextensions;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import kotlin.jvm.functions.Function1;

/**
 * Wraps a {@link MutableLiveData} of {@link LiveResult}s so that a value can be marked as handled
 * and is then no longer delivered by the unwrapping observers.
 *
 * @param <T> The type of result this livedata stores
 */
@Deprecated
public class CheckedLiveResult<T> {

    public final MutableLiveData<LiveResult<T>> liveData;
    /**
     * This is one shared function for every instance. A null LiveResult maps to null, and each
     * application marks the result handled, so only the first call gets the content.
     */
    public static final Function unwrapper =
            (Function<LiveResult, ?>) liveResult -> liveResult != null ? liveResult.getIfNotHandled() : liveResult;

    public CheckedLiveResult(@NonNull MutableLiveData<LiveResult<T>> data) {
        this.liveData = data;
    }

    public CheckedLiveResult() {
        this(new MutableLiveData<>());
    }

    public void setValue(@Nullable T value) {
        liveData.setValue(new LiveResult<>(value));
    }

    /**
     * Posts the value, see {@link MutableLiveData#postValue(Object)}
     * @param value to be posted to this data
     */
    public void postValue(@Nullable T value) {
        // As with LiveData, when several posts arrive before the main thread runs, only the last
        // one is dispatched.
        liveData.postValue(new LiveResult<>(value));
    }

    /**
     * Observes the values that have not been handled yet, marking them as handled
     *
     * @param lifecycle owner
     * @param observer  of values
     */
    @MainThread
    public void observe(@NonNull LifecycleOwner lifecycle, @NonNull Observer<T> observer) {
        Function1<LiveResult<T>, T> unwrapper = getUnwrapper();
        // Each observe() builds its own mapped LiveData over the same LiveResult objects. Only the
        // first observer to see a value gets it; the others receive null.
        LiveData<T> unwrapperLiveData = Transformations.map(liveData, unwrapper);
        unwrapperLiveData.observe(lifecycle, observer);
    }

    @Nullable
    public T getValue() {
        Function1<LiveResult<T>, T> unwrapper = getUnwrapper();
        return Transformations.map(liveData, unwrapper).getValue();
    }

    public static <T> Function1<LiveResult<T>, T> getUnwrapper() {
        return liveResult -> (T) unwrapper.apply(liveResult);
    }

    public static class LiveResult<A> {
        /**
         * handled only moves from false to true; nothing resets it.
         */
        public boolean handled;
        public final A content;

        /**
         * Every setValue/postValue wraps a new LiveResult, so sending an equal value again is
         * delivered again.
         */
        public LiveResult(A content) {
            this.content = content;
            this.handled = false;
        }

        public A get() {
            return content;
        }

        @Nullable
        public A getIfNotHandled() {
            if (handled) {
                // A handled result looks the same as null content to callers.
                return null;
            } else {
                setHandled();
                return content;
            }
        }

        public boolean isHandled() {
            return handled;
        }

        /**
         * get() and peek() return the content without marking it handled.
         */
        public A peek() {
            return content;
        }

        public void setHandled() {
            handled = true;
        }
    }

    public static class LiveResultObserver<T> implements Observer<LiveResult<T>> {
        public final ContentNotHandled<T> callback;

        public LiveResultObserver(@NonNull ContentNotHandled<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onChanged(@Nullable LiveResult<T> result) {
            if (result != null) {
                T content = result.getIfNotHandled();

                // Null content, or content already handled, never reaches the callback.
                if (content != null) {
                    callback.onContentNotHandled(content);
                }
            }
        }

        /**
         * A callback receiving content that has not previously been handled
         *
         * @param <T> the type being listened to
         */
        public interface ContentNotHandled<T> {
            void onContentNotHandled(T content);
        }
    }


}
