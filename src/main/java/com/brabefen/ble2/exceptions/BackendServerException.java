package com.brabefen.ble2.exceptions;

/**
 * This type of exception should be thrown if the backend server does not send us the data we expect, or
 * if the data is unusable.
 */
public class BackendServerException extends Exception
{
    /**
     * Specify the exception message
     * @param message The message passed to the Exception's superclass constructor
     */
    public BackendServerException(String message)
    {
        // The message is used as given, so a literal '%' is harmless here; a one-argument call
        // always binds to this overload, not the varargs one.
        super(message);
    }

    /**
     * Specify the exception message with format parameters
     * @param format The format parameter for {@link String#format(String, Object...)}
     * @param args The arguments parameter for {@link String#format(String, Object...)}
     */
    public BackendServerException(String format, Object...args)
    {
        // String.format throws IllegalFormatException if format and args disagree, so no exception
        // object is built.
        super(String.format(format, args));
    }
}
