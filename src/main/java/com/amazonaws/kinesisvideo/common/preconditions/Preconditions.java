package com.amazonaws.kinesisvideo.common.preconditions;

import androidx.annotation.Nullable;

/**
 * Simple static methods to be called at the start of your own methods to verify correct arguments and state. This allows constructs such as
 * <pre>
 * if (count <= 0) {
 *   throw new IllegalArgumentException("must be positive: " + count);
 * }
 * </pre>
 * <p>
 * to be replaced with the more compact
 * <pre>
 * checkArgument(count > 0, "must be positive: %s", count);
 * </pre>
 */
public final class Preconditions {
    /**
     * Static helpers only, so the class is never instantiated.
     */
    private Preconditions() {
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param expression a boolean expression
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param expression   a boolean expression
     * @param errorMessage the exception message to use if the check fails; will be converted to a string using {@link String#valueOf(Object)}
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(boolean expression, @Nullable Object errorMessage) {
        if (!expression) {
            // A null message becomes the text "null".
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * Returns the reference so it can be checked inline, as in this.x = checkNotNull(x).
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, @Nullable Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    /**
     * Use for the object's state, not for argument values. It throws IllegalStateException rather
     * than IllegalArgumentException.
     */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkState(boolean expression, @Nullable Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    /**
     * The message is formatted only on failure. A single String message resolves to the
     * non-varargs overload and is never formatted, so "%" in it stays literal. A null template
     * makes String.format throw NullPointerException instead.
     */
    public static void checkArgument(boolean expression, @Nullable String errorMessageTemplate, @Nullable Object... errorMessageArgs) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(errorMessageTemplate, errorMessageArgs));
        }
    }

    public static <T> T checkNotNull(T reference, @Nullable String errorMessageTemplate, @Nullable Object... errorMessageArgs) {
        if (reference == null) {
            throw new NullPointerException(String.format(errorMessageTemplate, errorMessageArgs));
        }
        return reference;
    }
}
