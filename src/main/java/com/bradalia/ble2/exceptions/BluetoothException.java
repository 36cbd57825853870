package com.bradalia.ble2.exceptions;

/**
 * Base type of every failure on a Bluetooth link: connection, timeout and messaging errors extend
 * it, so a handler for it catches them all.
 */
public class BluetoothException extends Exception
{
    public BluetoothException(String message)
    {
        super(message);
    }

    /**
     * @param format The format parameter for {@link String#format(String, Object...)}
     * @param args The arguments parameter for {@link String#format(String, Object...)}
     */
    public BluetoothException(String format, Object...args)
    {
        super(String.format(format, args));
    }

    public BluetoothException(Throwable cause)
    {
        super(cause);
    }
}
