package com.quabevan.luna.commons.libextensions;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

/**
 * Custom Live Result that gives you the ability to check if some data was already handled and act accordingly.
 * <p>
 * Its basically the same as {@link androidx.lifecycle.LiveData} but wraps each {@link T} on a LiveResult object
 * in order to know whether it was already handled
 *
 * @param <T>
 */
@SuppressWarnings("unchecked")
public class CheckedLiveResult<T> {
    final public MutableLiveData<LiveResult<T>> liveData;

    @SuppressWarnings("WeakerAccess")
    public CheckedLiveResult() {
        this(new MutableLiveData<LiveResult<T>>());
    }

    public CheckedLiveResult(MutableLiveData<LiveResult<T>> liveData) {
        this.liveData = liveData;
    }

    /**
     * One raw Function is shared by every T. The unchecked cast below holds because unwrapContent
     * never looks at the content's type.
     */
    public static final Function contentUnwrapper = result -> unwrapContent(result);

    public static <T> Function<LiveResult<T>, T> getContentUnwrapper() {
        return (Function<LiveResult<T>, T>) contentUnwrapper;
    }

    public static Object unwrapContent(Object result) {
        // Reading marks the result handled, so each wrapped value is handed out once at most.
        return result == null ? null : ((LiveResult) result).getIfNotHandled();
    }

    @MainThread
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
        // Every observer maps the same LiveResult objects. Only the first to receive a value gets
        // it, and later observers see null.
        Transformations.map(liveData, CheckedLiveResult.<T>getContentUnwrapper()::apply).observe(owner, observer);
    }

    public void setValue(T value) {
        // LiveData requires setValue on the main thread. Use postValue from other threads.
        liveData.setValue(new LiveResult<>(value));
    }

    @Nullable
    public T getValue() {
        return CheckedLiveResult.<T>getContentUnwrapper().apply(liveData.getValue());
    }

    public void postValue(T value) {
        liveData.postValue(new LiveResult<T>(value));
    }

    /**
     * Wrapped Live Result, handles all concerns with whether or not the value has been 'read' or 'consumed'
     * which equals in whether or not something has 'handled' this value
     *
     * @param <A>
     */

    public static class LiveResult<A> {

        public final A content;
        public boolean handled;

        public LiveResult(A arg) {
            this.content = arg;
            handled = false;
        }

        @SuppressWarnings("WeakerAccess")
        public @Nullable
        A getIfNotHandled() {
            // A null content also returns null, so callers cannot tell it apart from an already
            // handled result.
            if (handled) {
                return null;
            } else {
                setHandled();
                return content;
            }
        }

        /**
         * Unlike getIfNotHandled, peek and get never mark the result handled.
         */
        public A peek() {
            return content;
        }

        public A get() {
            return content;
        }

        @SuppressWarnings("WeakerAccess")
        public boolean isHandled() {
            return handled;
        }

        @SuppressWarnings("WeakerAccess")
        public void setHandled() {
            handled = true;
        }

    }

    /**
     * Observer that works with {@link CheckedLiveResult.LiveResult} in order to know when the content was not handled
     * and thus give you the chance to do so
     *
     * @param <T> content generic
     */
    public static class LiveResultObserver<T> implements Observer<LiveResult<T>> {

        final public ContentNotHandled<T> listener;

        public LiveResultObserver(ContentNotHandled<T> listener) {
            this.listener = listener;
        }

        @Override
        public void onChanged(@Nullable LiveResult<T> result) {
            if (result == null) {
                return;
            }

            // Returns null when the result was handled or the content is null. Either way the
            // listener is skipped, so it runs at most once per result.
            T content = result.getIfNotHandled();

            if (content != null) {
                listener.onContentNotHandled(content);
            }
        }

        public interface ContentNotHandled<T> {

            void onContentNotHandled(T content);
        }
    }
}
