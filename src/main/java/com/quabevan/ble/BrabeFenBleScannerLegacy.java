/*
 * Scans through the platform BluetoothLeScanner and keeps one platform ScanCallback per listener
 * in callbacks so each scan can be stopped later. Each platform result is wrapped in a
 * BrabeFenScanResult for the listener. A UUID-filtered start first cancels every running scan,
 * then arms the shared ten-second timeout; when it fires, that listener's scan is stopped and
 * onScanTimeout is called. When the adapter reports no LE scanner, the map and timeout are dropped
 * and start requests fail with -1.
 */
package com.quabevan.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.quabevan.Logger;
import com.quabevan.LoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BrabeFenBleScannerLegacy extends BrabeFenBleScannerBase {

    public final static Logger log = LoggerFactory.getLogger(BrabeFenBleScannerLegacy.class);

    public final BluetoothAdapter bluetoothAdapter;
    
    /**
     * Keyed by listener; starting again with the same listener replaces its previous platform
     * callback and stops it.
     */
    @VisibleForTesting
    public final Map<OnScanResult, ScanCallback> callbacks = new HashMap<>();

    
    /**
     * The adapter is taken from the system BluetoothManager once, but the LE scanner is fetched
     * fresh on each use.
     */
    public BrabeFenBleScannerLegacy(Context context) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
    }

    @Override
    @VisibleForTesting
    public void handleScanTimeout(OnScanResult callback) {
        // Stopping first means the listener's entry is already removed when onScanTimeout runs.
        synchronized (this) {
            stopScan(callback);
            callback.onScanTimeout();
        }
    }

    @Override
    public void cancelScanUnchecked() {
        log.info("cancelScan - Forcibly stopping the Bluetooth scan before it finishes");
        if (getBluetoothLeScanner() != null) {
            stopAllScans();
        }
        cancelScanTimeout();
    }

    public final BluetoothLeScanner getBluetoothLeScanner() {
        final BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        // The adapter gives no LE scanner while Bluetooth is off, and registered callbacks can't
        // be stopped without one, so they are forgotten and the timeout is cancelled.
        if (bluetoothLeScanner == null) {
            callbacks.clear();
            cancelScanTimeout();
        }
        return bluetoothLeScanner;
    }

    @SuppressLint("MissingPermission")
    public final void startScanWithFilters(List<ScanFilter> filters, ScanSettings settings, OnScanResult callback) {
        synchronized (callbacks) {
            BluetoothLeScanner bluetoothLeScanner = getBluetoothLeScanner();
            if (bluetoothLeScanner != null) {
                final ScanCallback scanCallback = new ScanCallback() {
                    @Override
                    public void onBatchScanResults(List<ScanResult> list) {
                        super.onBatchScanResults(list);
                    }

                    @Override
                    public void onScanFailed(int i) {
                        callback.onScanFailed(i);
                    }

                    @Override
                    public void onScanResult(int i, ScanResult scanResult) {
                        callback.onScanResult(new BrabeFenScanResult(scanResult));
                    }
                };
                // put returns the listener's old callback, which is stopped so that one listener
                // never keeps two platform scans running.
                ScanCallback previous = callbacks.put(callback, scanCallback);
                if (previous != null) {
                    bluetoothLeScanner.stopScan(previous);
                }
                bluetoothLeScanner.startScan(filters, settings, scanCallback);
            } else {
                // With no scanner, fail at once with -1 and register nothing.
                callback.onScanFailed(-1);
            }
        }
    }

    @SuppressLint("MissingPermission")
    public final void stopAllScans() {
        synchronized (callbacks) {
            BluetoothLeScanner bluetoothLeScanner = getBluetoothLeScanner();
            // The map is cleared only when a scanner exists; otherwise getBluetoothLeScanner has
            // already cleared it.
            if (bluetoothLeScanner != null) {
                for (Map.Entry<OnScanResult, ScanCallback> entry : callbacks.entrySet()) {
                    bluetoothLeScanner.stopScan(entry.getValue());
                }
                callbacks.clear();
            }
        }
    }

    public ScanSettings getScanSettings() {
        ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        // Non-legacy mode lets the scan report extended advertisements as well as legacy ones.
        builder.setLegacy(false);
        return builder.build();
    }

    @Override
    public boolean isScannerEnabled() {
        return getBluetoothLeScanner() != null;
    }

    @Override
    public boolean isScanning(OnScanResult callback) {
        // True when any listener has a scan registered; the argument is not consulted.
        return !callbacks.isEmpty();
    }

    @Override
    public void startScan(UUID[] uuidArr, OnScanResult callback) {
        List<ScanFilter> filters = new ArrayList<>();
        // Null or empty input fails with -1 before any scan state changes.
        if (uuidArr == null || uuidArr.length == 0) {
            log.error("Empty scan options");
            callback.onScanFailed(-1);
            return;
        }

        for (UUID uuid : uuidArr) {
            // One filter per UUID, so a device matching any one of them is reported.
            filters.add(new ScanFilter.Builder().setServiceUuid(toParcelUuid(uuid)).build());
        }

        // isScanning checks the whole map, so any running scan, including other listeners' scans,
        // is cancelled along with the pending timeout.
        if (isScanning(callback)) {
            cancelScanUnchecked();
        }
        startScanWithFilters(filters, getScanSettings(), callback);
        scheduleScanTimeout(callback);
    }

    @Override
    @SuppressLint("MissingPermission")
    @VisibleForTesting
    public void stopScan(OnScanResult callback) {
        synchronized (callbacks) {
            BluetoothLeScanner bluetoothLeScanner = getBluetoothLeScanner();
            if (bluetoothLeScanner != null) {
                // An unknown listener has nothing to stop. Without a scanner the entry is not
                // touched here, but getBluetoothLeScanner has just cleared the whole map.
                ScanCallback scanCallback = callbacks.remove(callback);
                if (scanCallback == null) {
                    return;
                }
                bluetoothLeScanner.stopScan(scanCallback);
            }
        }
    }

    @Override
    public void startScan(String str, OnScanResult callback) {
        // An empty or null address fails with -1. Unlike the UUID variant, this cancels no other
        // scan and schedules no timeout.
        if (TextUtils.isEmpty(str)) {
            callback.onScanFailed(-1);
            return;
        }
        List<ScanFilter> filters = new ArrayList<>();
        filters.add(new ScanFilter.Builder().setDeviceAddress(str).build());
        startScanWithFilters(filters, getScanSettings(), callback);
    }
}
