package com.brabefen.ble2.exceptions;

import com.brabefen.ble2.BrabeFenBluetoothManager;

/**
 * Carries the GetConnectionError behind the failed connection attempt, so callers can branch on
 * the cause.
 */
public class GetConnectionException extends BluetoothConnectionException
{
    protected BrabeFenBluetoothManager.GetConnectionError error;

    /**
     * Construct an exception of the given type
     * @param error The type of exception that occurred
     * @throws IllegalArgumentException thrown if error is null
     */
    public GetConnectionException(BrabeFenBluetoothManager.GetConnectionError error)
    {
        // Java requires super() first, so a null error is formatted into the message as "null"
        // before the check below rejects it.
        super(String.format("GetConnection failed with error %s", error));

        if(error == null)
            throw new IllegalArgumentException("GetConnectionError is null inside GetConnectionException constructor");

        this.error = error;
    }

    public BrabeFenBluetoothManager.GetConnectionError getError()
    {
        return error;
    }
}
