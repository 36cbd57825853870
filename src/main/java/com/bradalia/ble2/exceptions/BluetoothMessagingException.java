package com.bradalia.ble2.exceptions;

/**
 * Thrown when a message to or from the peripheral can't be built, sent, decrypted or parsed, as
 * opposed to a failure of the link itself.
 */
public class BluetoothMessagingException extends BluetoothException
{
    public BluetoothMessagingException(String message)
    {
        super(message);
    }

    public BluetoothMessagingException(String format, Object...args)
    {
        super(format, args);
    }

    public BluetoothMessagingException(Throwable cause)
    {
        super(cause);
    }
}
