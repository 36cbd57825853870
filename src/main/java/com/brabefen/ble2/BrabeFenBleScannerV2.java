/*
 * Scans for BLE devices through the Nordic scanner compatibility library. scanCallbacks maps each
 * caller's OnScanResult to the library callback registered for it. startScan chooses service UUID
 * filters from the ScanOptions type, stops running scans and schedules the shared ten-second
 * timeout, while startAuScan filters on a single address without a timeout. To stop a scan, the
 * class removes the listener's entry and passes its callback to the library's stopScan.
 */
package com.brabefen.ble2;

import android.os.ParcelUuid;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.bradalia.ble2.proto.AugustLockCommConstants;
import com.bradalia.ble2.proto.keypad.KeypadConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrabeFenBleScannerV2 extends BrabeFenBleScanner {
    /**
     * Logs under the BrabeFenBluetoothManager name, not this class.
     */
    public static final Logger logger = LoggerFactory.getLogger(BrabeFenBluetoothManager.class);

    @VisibleForTesting
    public Map<OnScanResult, ScanCallback> scanCallbacks = new HashMap<>();

    private void stopAllScans() {
        // stopScanFor takes this same lock again, which does not block because Java monitors are
        // reentrant.
        synchronized (scanCallbacks) {
            BluetoothLeScannerCompat scanner = getScanner();
            if (scanner != null) {
                // Iterate over a copy, since stopScanFor removes entries from the map
                for (OnScanResult current : new ArrayList<>(scanCallbacks.keySet())) {
                    stopScanFor(current);
                }
            }
        }
    }

    @Override
    public void cancelScanUnchecked() {
        logger.info("cancelScan - Forcibly stopping the Bluetooth scan before it finishes");
        BluetoothLeScannerCompat scanner = getScanner();
        // Unlike the platform scanner, getScanner here does not clear the map or the timeout when
        // it yields null.
        if (scanner != null) {
            stopAllScans();
        }
        cancelScanTimeout();
    }

    @VisibleForTesting
    @Override
    public void finishScan(OnScanResult scanResult) {
        synchronized (this) {
            // Stops this listener's scan before reporting the timeout. The lock on this only
            // orders concurrent finishScan calls, while the map is guarded by its own lock.
            stopScanFor(scanResult);
            scanResult.onScanTimeout();
        }
    }

    public final BluetoothLeScannerCompat getScanner() {
        // Delegates to the library's static accessor; the null checks in this class treat a null
        // result as no scanner.
        return BluetoothLeScannerCompat.getScanner();
    }

    public final void startScanInternal(List<ScanFilter> scanFilters, ScanSettings scanSettings, final OnScanResult callback) {
        synchronized (scanCallbacks) {
            BluetoothLeScannerCompat scanner = getScanner();
            if (scanner != null) {
                ScanCallback scanCallback = new ScanCallback() {
                    @Override
                    public void onBatchScanResults(List<ScanResult> results) {
                        // Batch results are dropped here; only single results and failures reach
                        // the caller.
                        super.onBatchScanResults(results);
                    }

                    @Override
                    public void onScanFailed(int errorCode) {
                        callback.onScanFailed(errorCode);
                    }

                    @Override
                    public void onScanResult(int callbackType, ScanResult result) {
                        // Each library result is wrapped in a BrabeFenScanResult before it reaches
                        // the caller.
                        callback.onScanResult(new BrabeFenScanResult(result));
                    }
                };
                // A second start with the same listener replaces its entry, so only the newest
                // callback can be found for stopping.
                scanCallbacks.put(callback, scanCallback);
                scanner.startScan(scanFilters, scanSettings, scanCallback);
            } else {
                // With no scanner the caller gets -1, which describeScanError shows as Error--1.
                callback.onScanFailed(-1);
            }
        }
    }

    @VisibleForTesting
    public void stopScanFor(OnScanResult callback) {
        synchronized (scanCallbacks) {
            BluetoothLeScannerCompat scanner = getScanner();
            if (scanner != null) {
                ScanCallback scanCallback = scanCallbacks.remove(callback);
                // A listener that was never registered or is already stopped leaves nothing to
                // stop.
                if (scanCallback == null) {
                    return;
                }
                scanner.stopScan(scanCallback);
            }
        }
    }

    @Override
    public boolean isScannerEnabled() {
        return getScanner() != null;
    }

    @Override
    public boolean isScanning() {
        return !scanCallbacks.isEmpty();
    }

    @Override
    public void startAuScan(final String deviceAddress, final OnScanResult callback) {
        // A null or empty address fails at once with -1, and no scan is registered.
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
        builder.setNumOfMatches(ScanSettings.MATCH_NUM_ONE_ADVERTISEMENT);
        ScanSettings scanSettings = builder.build();

        // No timeout is scheduled and no other scan is stopped, so this scan runs until it is
        // stopped explicitly.
        startScanInternal(scanFilters, scanSettings, callback);
    }

    @Override
    public void startScan(final BrabeFenBluetoothManager.ScanOptions scanOptions, final OnScanResult callback) {
        List<ScanFilter> scanFilters = new ArrayList<>();
        // The filters are alternatives: keypads match their secure service UUID, and locks match
        // any of four service UUIDs.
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
            logger.error("Unrecognized ScanOptions {} inside scan", scanOptions.getClass());
            // An unrecognized ScanOptions type fails before any running scan is touched.
            callback.onScanFailed(-1);
            return;
        }

        ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY); // not power saving
        builder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
        builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        builder.setNumOfMatches(ScanSettings.MATCH_NUM_ONE_ADVERTISEMENT);
        ScanSettings scanSettings = builder.build();

        if (isScanning()) {
            // Every earlier scan, including address scans, is stopped along with the pending
            // timeout, and those callers get no onScanTimeout.
            cancelScanUnchecked();
        }

        startScanInternal(scanFilters, scanSettings, callback);
        // Scheduled after registration; when it fires, finishScan stops this listener's scan and
        // reports onScanTimeout.
        scheduleScanTimeout(callback);
    }
}
