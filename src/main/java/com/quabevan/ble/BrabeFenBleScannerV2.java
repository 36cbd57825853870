/*
 * Scans through the BluetoothLeScannerCompat singleton and maps each listener to its own
 * ScanCallback so scans can be stopped per listener. Each start stops the listener's previous
 * scan, registers a new callback that wraps results in BrabeFenScanResult, starts scanning and
 * arms the shared ten-second timeout. Stopping a registered listener cancels that timeout. Every
 * map change happens under the callbacks lock, which stopScan takes again when called from
 * stopAllScans and startScanWithFilters.
 */
package com.quabevan.ble;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.quabevan.Logger;
import com.quabevan.LoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

public class BrabeFenBleScannerV2 extends BrabeFenBleScannerBase {

    public static final Logger log = LoggerFactory.getLogger(BrabeFenBleScannerV2.class);

    @VisibleForTesting
    public final Map<OnScanResult, ScanCallback> callbacks = new HashMap<>();


    private void stopAllScans() {
        // The lock is held across the whole loop so no scan is added while all are being stopped;
        // stopScan takes the same lock again, which Java monitors allow.
        synchronized (callbacks) {
            // stopScan removes entries from the map, so iterate over a copy of the keys
            for (OnScanResult key : new ArrayList<>(callbacks.keySet())) {
                stopScan(key);
            }
        }
    }

    @Override
    @VisibleForTesting
    public void handleScanTimeout(OnScanResult callback) {
        // The listener's entry is removed and the timeout cancelled before onScanTimeout runs.
        synchronized (this) {

            stopScan(callback);

            callback.onScanTimeout();
        }
    }

    @Override
    public void cancelScanUnchecked() {
        log.info("cancelScan - Forcibly stopping the Bluetooth scan before it finishes");
        if (getScanner() != null) {
            stopAllScans();
        }
        cancelScanTimeout();
    }

    /**
     * Returns the library singleton; isScannerEnabled tests it against null.
     */
    public final BluetoothLeScannerCompat getScanner() {
        return BluetoothLeScannerCompat.getScanner();
    }

    public final void startScanWithFilters(List<ScanFilter> list, ScanSettings scanSettings, OnScanResult callback) {
        synchronized (callbacks) {
            BluetoothLeScannerCompat scanner = getScanner();
            final ScanCallback scanCallback = new ScanCallback() {
                    @Override
                    public void onBatchScanResults(@NonNull List<ScanResult> list) {
                        callback.onScanFailed(-1);
                    }

                    @Override
                    public void onScanFailed(int i) {
                        callback.onScanFailed(i);
                    }

                    @Override
                    public void onScanResult(int i, @NonNull ScanResult scanResult) {
                        callback.onScanResult(new BrabeFenScanResult(scanResult));
                    }
                };
            // Stops and unregisters any earlier scan for this listener first, which also cancels
            // the pending timeout, so one listener has at most one running callback.
            stopScan(callback);
            callbacks.put(callback, scanCallback);
            scanner.startScan(list, scanSettings, scanCallback);
            scheduleScanTimeout(callback);
        }
    }

    public ScanSettings getScanSettings() {
        // Low-latency scanning with aggressive matching, needing only one advertisement to report
        // a match.
        ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        builder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
        builder.setNumOfMatches(ScanSettings.MATCH_NUM_ONE_ADVERTISEMENT);
        return builder.build();
    }

    @Override
    public boolean isScannerEnabled() {
        return getScanner() != null;
    }

    @Override
    public boolean isScanning(OnScanResult callback) {
        // Per listener: true only while this listener's callback is registered.
        return callbacks.containsKey(callback);
    }

    @Override
    public void startScan(UUID[] uuids, OnScanResult callback) {
        List<ScanFilter> list = new ArrayList<>();
        // Null or empty input fails with -1 without touching running scans.
        if (uuids == null || uuids.length == 0) {
            log.error("Empty scan options");
            callback.onScanFailed(-1);
            return;
        }

        for (UUID uuid : uuids) {
            list.add(new ScanFilter.Builder().setServiceUuid(toParcelUuid(uuid)).build());
        }

        startScanWithFilters(list, getScanSettings(), callback);
        scheduleScanTimeout(callback);
    }

    @Override
    @SuppressLint("MissingPermission")
    @VisibleForTesting
    public void stopScan(OnScanResult callback) {
        synchronized (callbacks) {
            BluetoothLeScannerCompat bluetoothLeScannerCompat = getScanner();
            ScanCallback scanCallback = callbacks.remove(callback);
            // cancelScanTimeout removes the single shared timeout, even if a different listener
            // scheduled it.
            if (scanCallback != null) {
                cancelScanTimeout();
                bluetoothLeScannerCompat.stopScan(scanCallback);
            }
        }
    }

    @Override
    public void startScan(String str, OnScanResult callback) {
        // Same flow as the UUID variant but with one address filter; startScanWithFilters arms the
        // timeout.
        List<ScanFilter> list = new ArrayList<>();
        list.add(new ScanFilter.Builder().setDeviceAddress(str).build());
        startScanWithFilters(list, getScanSettings(), callback);
    }
}
