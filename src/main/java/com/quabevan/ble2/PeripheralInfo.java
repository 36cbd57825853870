/*
 * Describes a lock or keypad peripheral by id, Bluetooth address (which can be changed), type and
 * JSON form.
 */
package com.quabevan.ble2;

import org.json.JSONException;
import org.json.JSONObject;

public interface PeripheralInfo {

    String getPeripheralId();
    void setBluetoothAddress(String bluetoothAddress);
    String getBluetoothAddress();
    JSONObject toJson() throws JSONException;
    PeripheralType getPeripheralType();

    enum PeripheralType {
        Lock,
        Keypad
    }
}
