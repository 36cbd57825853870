/*
 * Scans for BLE devices with the Android platform scanner and keeps one platform ScanCallback per
 * caller's OnScanResult in scanCallbacks. startScan picks service UUID filters from the kind of
 * ScanOptions, stops any scans already running, registers a new callback and schedules the shared
 * ten-second timeout. startAuScan filters on one device address and schedules no timeout. To stop
 * a scan, the class looks up the caller's platform callback in the map and passes it to stopScan.
 * If the LE scanner is unavailable, the map and the timeout are dropped instead.
 */
package com.brabefen.ble2;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.ParcelUuid;
import android.text.TextUtils;

import androidx.annotation.RequiresPermission;
import androidx.annotation.VisibleForTesting;

import com.bradalia.ble2.proto.AugustLockCommConstants;
import com.bradalia.ble2.proto.keypad.KeypadConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrabeFenBleScannerLegacy extends BrabeFenBleScanner {
    /**
     * Logs under the BrabeFenBluetoothManager name, not this class.
     */
    public static final Logger logger = LoggerFactory.getLogger(BrabeFenBluetoothManager.class);
    public final BluetoothAdapter bluetoothAdapter;
    /**
     * Maps each caller's listener to the platform callback registered for it, because stopScan
     * needs that same callback object. isScanning is true while the map has any entry.
     */
    @VisibleForTesting
    public Map<OnScanResult, ScanCallback> scanCallbacks = new HashMap<>();

    public BrabeFenBleScannerLegacy(Context context) {
        final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_SCAN)
    @Override
    public void cancelScanUnchecked() {
        logger.info("cancelScan - Forcibly stopping the Bluetooth scan before it finishes");
        BluetoothLeScanner scanner = getLeScanner();
        // When the LE scanner is null, getLeScanner has already cleared the map, so there is
        // nothing left to stop.
        if (scanner != null) {
            stopAllScans();
        }
        cancelScanTimeout();
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_SCAN)
    @VisibleForTesting
    @Override
    public void finishScan(OnScanResult scanResult) {
        synchronized (this) {
            // The caller's platform callback is unregistered before the caller hears of the
            // timeout.
            stopScanFor(scanResult);
            scanResult.onScanTimeout();
        }
    }

    public final BluetoothLeScanner getLeScanner() {
        // The platform returns null here while Bluetooth is off, and every caller in this class
        // treats that as no scanner being available.
        BluetoothLeScanner result = bluetoothAdapter.getBluetoothLeScanner();
        if (result == null) {
            // If the LE Scanner is disabled (e.g. by the user), then clear out all the scan callbacks and timeout tasks
            scanCallbacks.clear();
            cancelScanTimeout();
        }
        return result;
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_SCAN)
    public final void startScanInternal(List<ScanFilter> scanFilters, ScanSettings scanSettings, final OnScanResult callback) {
        // Locks the map so that registration cannot interleave with stopAllScans or stopScanFor,
        // which take the same lock.
        synchronized (scanCallbacks) {
            BluetoothLeScanner scanner = getLeScanner();
            if (scanner != null) {
                ScanCallback scanCallback = new ScanCallback() {
                    @Override
                    public void onBatchScanResults(List<ScanResult> results) {
                        // Batch results are not passed on; only single results and failures reach
                        // the caller.
                        super.onBatchScanResults(results);
                    }

                    @Override
                    public void onScanFailed(int errorCode) {
                        callback.onScanFailed(errorCode);
                    }

                    @Override
                    public void onScanResult(int callbackType, ScanResult result) {
                        // Each platform result is wrapped in a BrabeFenScanResult before it
                        // reaches the caller.
                        callback.onScanResult(new BrabeFenScanResult(result));
                    }
                };
                // Starting again with the same listener replaces its entry, so only the newest
                // platform callback can be found for stopping.
                scanCallbacks.put(callback, scanCallback);
                scanner.startScan(scanFilters, scanSettings, scanCallback);
            } else {
                // -1 is the code this class reports when there is no scanner; describeScanError
                // shows it as Error--1.
                callback.onScanFailed(-1);
            }
        }
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_SCAN)
    public final void stopAllScans() {
        synchronized (scanCallbacks) {
            BluetoothLeScanner scanner = getLeScanner();
            if (scanner != null) {
                for (Map.Entry<OnScanResult, ScanCallback> current: scanCallbacks.entrySet()) {
                    scanner.stopScan(current.getValue());
                }
                // The map is cleared only after each registered callback has been stopped. If the
                // scanner was null, getLeScanner has already cleared it.
                scanCallbacks.clear();
            }
        }
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_SCAN)
    @VisibleForTesting
    public void stopScanFor(OnScanResult callback) {
        synchronized (scanCallbacks) {
            BluetoothLeScanner scanner = getLeScanner();
            if (scanner != null) {
                // remove returns null for a listener that was never registered or is already
                // stopped, so a repeated stop does nothing.
                ScanCallback scanCallback = scanCallbacks.remove(callback);
                if(scanCallback != null) {
                    scanner.stopScan(scanCallback);
                }
            }
        }
    }

    @Override
    public boolean isScannerEnabled() {
        return getLeScanner() != null;
    }

    @Override
    public boolean isScanning() {
        // Reflects registrations in the map, not whether the radio is actually scanning.
        return !scanCallbacks.isEmpty();
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_SCAN)
    @Override
    public void startAuScan(final String deviceAddress, final OnScanResult callback) {
        // A null or empty address fails at once with -1 and starts nothing.
        if (TextUtils.isEmpty(deviceAddress)) {
            callback.onScanFailed(-1);
            return;
        }
        List<ScanFilter> scanFilters = new ArrayList<>();
        scanFilters.add(new ScanFilter.Builder().setDeviceAddress(deviceAddress).build());

        ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY); // not power saving
        builder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
        builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        // With ALL_MATCHES, the scanner reports every advertisement from the matched device, and a
        // single advertisement is enough to count as a match.
        builder.setNumOfMatches(ScanSettings.MATCH_NUM_ONE_ADVERTISEMENT);
        ScanSettings scanSettings = builder.build();

        // Unlike startScan, this neither stops other scans nor schedules a timeout. The scan stays
        // registered until stopScanFor or cancelScanUnchecked stops it.
        startScanInternal(scanFilters, scanSettings, callback);
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_SCAN)
    @Override
    public void startScan(final BrabeFenBluetoothManager.ScanOptions scanOptions, final OnScanResult callback) {
        List<ScanFilter> scanFilters = new ArrayList<>();
        // The filters in the list are alternatives, so a device matching any one of them is
        // reported. Keypads need their one secure service UUID, and locks need any of four service
        // UUIDs.
        if (scanOptions instanceof BrabeFenBluetoothManager.ScanOptions.AllKeypads ||
            scanOptions instanceof BrabeFenBluetoothManager.ScanOptions.ConnectToKeypadSerial) {
            //** KEYPAD ** SCAN FOR ALL KEYPADS OR SPECIFIC SERIAL OF KEYPAD
            scanFilters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(KeypadConstants.Uuids.secureService)).build());
        } else if (scanOptions instanceof BrabeFenBluetoothManager.ScanOptions.AllLocks
                || scanOptions instanceof BrabeFenBluetoothManager.ScanOptions.ConnectToBluetoothAddress
                || scanOptions instanceof BrabeFenBluetoothManager.ScanOptions.ConnectToLockId
                || scanOptions instanceof BrabeFenBluetoothManager.ScanOptions.ConnectToAlarmHubId
                || scanOptions instanceof BrabeFenBluetoothManager.ScanOptions.ConnectToDoorPositionSensorSerial) {
            //** LOCK ** SCAN FOR ALL LOCKS OR A SPECIFIC LOCK
            scanFilters.add(new ScanFilter.Builder().setServiceUuid(toParcelUuid(AugustLockCommConstants.ServiceUuids.V1_SUMMER_2014.service)).build());
            scanFilters.add(new ScanFilter.Builder().setServiceUuid(toParcelUuid(AugustLockCommConstants.ServiceUuids.V2_FALL_2014.service)).build());
            scanFilters.add(new ScanFilter.Builder().setServiceUuid(toParcelUuid(AugustLockCommConstants.ServiceUuids.V3_SUMMER_2017.service)).build());
            scanFilters.add(new ScanFilter.Builder().setServiceUuid(toParcelUuid(AugustLockCommConstants.ServiceUuids.V4_SPRING_2023.service)).build());
        } else {
            // Any other ScanOptions type fails with -1 before any running scan is touched.
            logger.error("Unrecognized ScanOptions {} inside scan", scanOptions.getClass());
            callback.onScanFailed(-1);
            return;
        }

        ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY); // not power saving
        builder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
        builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        builder.setNumOfMatches(ScanSettings.MATCH_NUM_ONE_ADVERTISEMENT);
        ScanSettings scanSettings = builder.build();

        // Starting a scan first stops every other registered scan and the pending timeout, and
        // those earlier callers receive no onScanTimeout. Afterwards, only the new scan remains
        // registered.
        if (isScanning()) {
            cancelScanUnchecked();
        }

        startScanInternal(scanFilters, scanSettings, callback);
        // The timeout is scheduled after registration. When it fires, finishScan stops this
        // listener's scan and then calls its onScanTimeout.
        scheduleScanTimeout(callback);
    }

}
