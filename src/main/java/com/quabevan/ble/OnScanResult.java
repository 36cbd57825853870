/*
 * Listener that receives wrapped results, failure codes such as -1, and scan timeouts.
 */
package com.quabevan.ble;

public interface OnScanResult {
    void onScanFailed(int i);

    void onScanResult(BrabeFenScanResult result);

    void onScanTimeout();
}
