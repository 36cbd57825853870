package com.brabefen.ble2.exceptions;

import com.bradalia.ble2.exceptions.BluetoothException;

/**
 * This type of exception is thrown when we know there was a problem with the Bluetooth connection
 */

public class BluetoothConnectionException extends BluetoothException
{
    /**
     * Known connection-level failure; it extends BluetoothException, so generic BLE handlers still
     * catch it.
     */
    public BluetoothConnectionException(String message) {
        super(message);
    }

    public BluetoothConnectionException(String format, Object...args)
    {
        super(format, args);
    }
}
