/*
 * Contract for Bluetooth LE scanners that start scans filtered by service UUIDs or by one address,
 * and stop them per listener.
 */
package com.quabevan.ble;

import java.util.UUID;

public interface BrabeFenBleScanner {

    boolean isScannerEnabled();

    boolean isScanning(OnScanResult callback);

    void startScan(UUID[] serviceUuids, OnScanResult callback);

    void stopScan(OnScanResult callback);

    void cancelScanUnchecked();

    void startScan(String mac, OnScanResult callback);
}
