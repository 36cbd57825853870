package com.brabefen.luna.model.livedata;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A value handed through LiveData with the state of the load that produced it: the data (which an
 * error, a denial or a load in progress may also carry, e.g. the stored copy) and, for those, a
 * message.
 */
public class Resource<T> {

    @NonNull
    public final Status status;

    @Nullable
    public final T data;

    @Nullable
    public final String message;

    public Resource(@NonNull Status status, @Nullable T data, @Nullable String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> success(@Nullable T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    public static <T> Resource<T> error(String message, @Nullable T data) {
        return new Resource<>(Status.ERROR, data, message);
    }

    public static <T> Resource<T> denied(String message, @Nullable T data) {
        return new Resource<>(Status.DENIED, data, message);
    }

    public static <T> Resource<T> loading(@Nullable T data, @Nullable String message) {
        return new Resource<>(Status.LOADING, data, message);
    }
}
