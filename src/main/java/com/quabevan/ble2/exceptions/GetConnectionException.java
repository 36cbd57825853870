package com.quabevan.ble2.exceptions;

import com.brabefen.ble2.exceptions.BluetoothConnectionException;
import com.quabevan.ble2.BrabeFenBluetoothManager;

/**
 * Carries the GetConnectionError behind a failed connection attempt, so callers can branch on
 * the cause.
 */
public class GetConnectionException extends BluetoothConnectionException {
    public final BrabeFenBluetoothManager.GetConnectionError error;

    public GetConnectionException(BrabeFenBluetoothManager.GetConnectionError error) {
        super(String.format("GetConnection failed with error %s", error));
        this.error = error;
    }

    public BrabeFenBluetoothManager.GetConnectionError getError() {
        return error;
    }
}
