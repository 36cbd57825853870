/*
 * Defines what every BLE scanner shares: a process-wide instance chosen once between the
 * library-based and platform-based scanners, a decoder for scan error codes, and a ten-second
 * timeout. Subclasses start a scan and then call scheduleScanTimeout. When the timeout fires on
 * the main thread, it calls finishScan, which the subclass uses to stop that caller's scan and
 * report onScanTimeout.
 */
package com.brabefen.ble2;

import android.content.Context;
import android.os.ParcelUuid;

import com.brabefen.util.ThreadUtil;

import java.util.UUID;

public abstract class BrabeFenBleScanner {

    private static final long SCAN_TIMEOUT_MS = 10000L; // 10 seconds

    public static BrabeFenBleScanner instance;

    /**
     * Only the first call's arguments matter: once instance is set, later calls return it whatever
     * context or useNewScanner they pass.
     */
    public static BrabeFenBleScanner getInstance(Context context, boolean useNewScanner) {
        if (instance == null) {
            if (useNewScanner) {
                instance = new BrabeFenBleScannerV2();
            } else {
                instance = new BrabeFenBleScannerLegacy(context);
            }
        }
        return instance;
    }

    /**
     * Holds only the most recently scheduled timeout, so cancelScanTimeout cancels that one task
     * and no earlier one.
     */
    public Runnable scanTimeoutTask = null;

    // ABSTRACT METHODS --------------------------------------------------------------------------
    public static String describeScanError(final int error) {
        switch (error) {
            case 1:
                return "SCAN_FAILED_ALREADY_STARTED";
            case 2:
                return "SCAN_FAILED_APPLICATION_REGISTRATION_FAILED";
            case 3:
                return "SCAN_FAILED_INTERNAL_ERROR";
            case 4:
                return "SCAN_FAILED_FEATURE_UNSUPPORTED";
            default:
                // Any other code is formatted with its number; for example, 7 gives Error-7 and -1
                // gives Error--1.
                return String.format("Error-%d", error);
        }
    }

    public abstract void cancelScanUnchecked();
    public abstract void finishScan(OnScanResult scanResult);
    public abstract boolean isScannerEnabled();
    public abstract boolean isScanning();
    public abstract void startAuScan(String deviceAddress, OnScanResult callback);
    public abstract void startScan(BrabeFenBluetoothManager.ScanOptions scanOptions, OnScanResult callback);


    // PROTECTED METHODS -------------------------------------------------------------------------

    public ParcelUuid toParcelUuid(UUID uuid) {
        return new ParcelUuid(uuid);
    }

    public void scheduleScanTimeout(OnScanResult scanResult) {
        final BrabeFenBleScanner scanner = this;
        this.scanTimeoutTask = () -> scanner.handleScanTimeout(scanResult);
        ThreadUtil.runLaterOnMainThread(scanTimeoutTask, SCAN_TIMEOUT_MS);
    }

    /**
     * Cancel the ongoing scan timeout callback.
     */
    public void cancelScanTimeout() {
        ThreadUtil.cancel(scanTimeoutTask);
    }

    /**
     * Final, so each subclass's timeout always goes through that subclass's own finishScan.
     */
    public final void handleScanTimeout(OnScanResult scanResult) {
        // ThreadUtil.runLaterOnMainThread() only ever happens on the main thread, so this doesn't
        // need to be run on the main thread again.
        finishScan(scanResult);
    }
}
