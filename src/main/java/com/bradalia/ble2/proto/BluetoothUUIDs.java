package com.bradalia.ble2.proto;

import java.util.UUID;

/**
 * The standard Bluetooth SIG UUIDs the app reads from every peripheral: the Device Information
 * Service (0x180A) with its Firmware Revision String (0x2A26) and Serial Number String (0x2A25).
 */
public class BluetoothUUIDs {
    public static final UUID DEVICE_INFORMATION_SERVICE = UUID.fromString("0000180A-0000-1000-8000-00805F9B34FB");
    public static final UUID FIRMWARE_VERSION_CHARACTERISTIC = UUID.fromString("00002A26-0000-1000-8000-00805F9B34FB");
    public static final UUID SERIAL_NUMBER_CHARACTERISTIC = UUID.fromString("00002A25-0000-1000-8000-00805F9B34FB");
}
