/*
 * Wraps a value that may be null; of turns null into the one shared EMPTY instance. isPresent is
 * only a null check, so an Opt built directly with null also counts as absent.
 */
package com.quabevan.luna.commons.libextensions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Opt<T> {
    public static final Opt<?> EMPTY = new Opt<>();

    public final T value;

    public Opt() {
        this.value = null;
    }

    @NonNull
    public static <T> Opt<T> empty() {
        // The unchecked cast holds for any T because EMPTY carries only null.
        @SuppressWarnings("unchecked")
        Opt<T> t = (Opt<T>) EMPTY;
        return t;
    }

    public Opt(T value) {
        this.value = value;
    }

    @NonNull
    public static <T> Opt<T> of(@Nullable T value) {
        return value == null ? empty() : new Opt<>(value);
    }

    @Nullable
    public T get() {
        return value;
    }

    public boolean isPresent() {
        return value != null;
    }

    @Override
    @NonNull
    public String toString() {
        return "Opt:[" + (value != null ? value.toString() : "EMPTY") + "]";
    }
}
