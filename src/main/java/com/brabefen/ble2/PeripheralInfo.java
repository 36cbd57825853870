/*
 * Common contract for a paired peripheral: its type, its id, a readable and settable Bluetooth
 * address, and JSON serialization that may throw JSONException.
 */
package com.brabefen.ble2;

import org.json.JSONException;
import org.json.JSONObject;

public interface PeripheralInfo {
    enum PeripheralType {
        Lock,
        Keypad,
        AlarmHub,
        DoorPositionSensor,
    }

    PeripheralType getPeripheralType();
    String getPeripheralId();
    String getBluetoothAddress();
    void setBluetoothAddress(String bluetoothAddress);
    JSONObject toJson() throws JSONException;
}
