package com.brabefen.ble2.exceptions;

import com.bradalia.ble2.exceptions.BluetoothException;

/**
 * This type of exception is thrown when a BLE call times out
 */

public class BluetoothTimeoutException extends BluetoothException
{
    /**
     * Timeout of a BLE call; a separate type lets callers catch timeouts apart from connection
     * errors.
     */
    public BluetoothTimeoutException(String message) {
        super(message);
    }

    public BluetoothTimeoutException(String format, Object...args)
    {
        super(format, args);
    }
}
