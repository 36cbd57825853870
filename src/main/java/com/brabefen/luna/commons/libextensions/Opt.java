package com.brabefen.luna.commons.libextensions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A type representing either something or the absence of something. An {@link Opt} is either empty
 * or it holds a value.
 *
 * @param <T> the type that may be optionally stored
 */
@Deprecated
public class Opt<T> {

    /**
     * One shared empty instance; empty() can cast it to any T because its value is always null.
     */
    public static final Opt<?> EMPTY = new Opt<>();
    public final T value;

    public Opt() {
        value = null;
    }

    /**
     * This constructor accepts null and makes an empty Opt that is not EMPTY, so test emptiness
     * with isPresent(), not ==.
     */
    public Opt(T value) {
        this.value = value;
    }

    /**
     * Returns an empty opt, a null representation of a value
     *
     * @param <T> the type to be assigned to the empty opt
     * @return an empty opt of the type specified
     */
    @NonNull
    public static <T> Opt<T> empty() {
        @SuppressWarnings("unchecked")
        Opt<T> t = (Opt<T>) EMPTY;
        return t;
    }

    /**
     * Returns an opt consisting of the value of the argument if not null, otherwise empty
     *
     * @param value a possible value
     * @param <T>   the type of the opt
     * @return an opt of the provided argument value, or empty if value is null
     */
    @NonNull
    public static <T> Opt<T> of(@Nullable T value) {
        // of() maps null to the shared EMPTY, so every empty Opt it returns is the same instance.
        return value == null ? empty() : new Opt<>(value);
    }

    /**
     * Returns the value if present, null if not.
     *
     * @return the wrapped possible value
     */
    @Nullable
    public T get() {
        return value;
    }

    /**
     * Returns whether a value is present.
     *
     * @return true if the opt is present
     */
    public boolean isPresent() {
        return value != null;
    }

    @Override
    @NonNull
    public String toString() {
        return "Opt:[" +
                (value != null ? value.toString() : "EMPTY") +
                "]";
    }
}
