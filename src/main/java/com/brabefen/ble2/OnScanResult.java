/*
 * Receives scan results, scan failures with an error code, and scan timeouts.
 */
package com.brabefen.ble2;

public interface OnScanResult {
    void onScanResult(BrabeFenScanResult scanResult);

    void onScanFailed(int errorCode);

    void onScanTimeout();
}
