/*
 * Wraps one BLE scan result from either the platform scanner or the Nordic compatibility scanner.
 * It copies the device, RSSI, manufacturer data and raw record bytes, then splits the record into
 * length/type/data structures. The lock id comes from manufacturer data under one of several
 * company ids, and the keypad serial comes from the device name. Equality and hashing use only the
 * device, and ordering puts the strongest signal first.
 */
package com.brabefen.ble2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.util.SparseArray;

import androidx.annotation.RequiresPermission;

import com.brabefen.util.Data;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrabeFenScanResult implements Comparable<BrabeFenScanResult> {
    public static final Logger logger = LoggerFactory.getLogger(BrabeFenBluetoothManager.class);

    /**
     *  Keypad Bluetooth device names contain the keypad's serial number
     */
    public static final Pattern keypadNamePattern = Pattern.compile("^(?:Keypad|August|ASSA ABLOY) (K\\d[a-zA-Z0-9]{8})$");

    public BluetoothDevice device;
    public int rssi;

    // Runtime data
    public ArrayList<EirData> eirDataList;
    /**
     * Keyed by Bluetooth company id, as looked up in getLockId.
     */
    public final SparseArray<byte[]> manufacturerData;
    public byte[] scanRecord;

    /**
     * Only the field matching the constructor used is set; the other stays null.
     */
    public ScanResult scanResult;
    public no.nordicsemi.android.support.v18.scanner.ScanResult nordicScanResult;

    public BrabeFenScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
        this.device = scanResult.getDevice();
        this.rssi = scanResult.getRssi();
        this.manufacturerData = scanResult.getScanRecord().getManufacturerSpecificData();
        this.scanRecord = scanResult.getScanRecord().getBytes();

        // Parsing runs in the constructor, so eirDataList is filled before any caller reads it.
        parseEirData();
    }

    public BrabeFenScanResult(no.nordicsemi.android.support.v18.scanner.ScanResult scanResult) {
        this.nordicScanResult = scanResult;
        this.device = scanResult.getDevice();
        this.rssi = scanResult.getRssi();
        this.manufacturerData = scanResult.getScanRecord().getManufacturerSpecificData();
        this.scanRecord = scanResult.getScanRecord().getBytes();

        parseEirData();
    }

    public final byte[] getManufacturerData(int manufacturerId) {
        return manufacturerData.get(manufacturerId);
    }

    /**
     * Parses the length/type/data structures out of the raw scan record.
     */
    public final void parseEirData() {
        try {
            eirDataList = new ArrayList<>();
            int i = 0;
            while (i < scanRecord.length) {
                // The length byte is read unsigned and counts the type byte plus the data. For
                // example, bytes 02 01 06 give len 2, type 1 and data [06], and the next structure
                // starts at index 3.
                int len = scanRecord[i++] & 0xFF;
                // A zero length marks the padding at the end of the record, so parsing stops
                // there.
                if (len == 0) break;

                EirData eirData = new EirData();
                eirData.type = scanRecord[i++] & 0xFF;
                eirData.data = Data.extractBytes(scanRecord, i, len - 1);

                eirDataList.add(eirData);

                i += len - 1;
            }
        } catch (Exception e) {
            logger.error("Unable to parseEirData out of Bluetooth scanRecord.  On Android 4.4, this means that you won't be able to identify a lock", e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BrabeFenScanResult) {
            BrabeFenScanResult other = (BrabeFenScanResult)o;
            // RSSI and record contents are ignored, so two results from the same device are equal.
            return device.equals(other.device);
        }
        return false;
    }

    /**
     *  Extracts the keypad serial number from the Bluetooth device name.
     */
    @RequiresPermission(allOf = "android.permission.BLUETOOTH_CONNECT")
    public String getKeypadSerialNumber() {
        String deviceName = null;
        try {
            deviceName = device.getName();

            // A null name makes matcher throw a NullPointerException, which the catch below turns
            // into a null return.
            Matcher m = keypadNamePattern.matcher(deviceName);
            if (m.find()) {
                // Group 1 is "K", a digit and eight letters or digits. For example, the name
                // "Keypad K1ABCDEFGH" yields "K1ABCDEFGH".
                return m.group(1);
            }
            else {
                logger.warn("Could not extract keypad serial number from device name '{}'. Maybe this is not a production Mercury keypad?", deviceName);
                return null;
            }
        } catch (Exception e) {
            logger.error("Failed to extract keypad serial number from deviceName `{}`", deviceName, e);
            return null;
        }
    }

    public String getLockId() {
        byte[] mirtosData = getManufacturerData(22);
        byte[] appleData = getManufacturerData(76);
        byte[] lockStateData = getManufacturerData(465);
        byte[] bootloaderData = getManufacturerData(302);

        // Sources are tried in the order 22, 76, 465, 302. The first two hold the id at offset 2,
        // and the last two hold it in their final 16 bytes.
        boolean useTail;
        if (mirtosData != null) {
            useTail = false;
        } else if (appleData != null) {
            mirtosData = appleData;
            useTail = false;
        } else if (lockStateData != null) {
            mirtosData = lockStateData;
            useTail = true;
        } else if (bootloaderData != null) {
            mirtosData = bootloaderData;
            useTail = true;
        } else {
            logger.debug("Could not find manufacturer data in scan record {}. This usually means that the peripheral is use", Data.bytesToHex(scanRecord));
            return null;
        }

        int firstIndexOfId = 2;
        final int minimumSizeInBytes = 18;
        // Eighteen bytes is the minimum for a 16-byte id to fit at offset 2. For example, 20 bytes
        // under company 465 give an id taken from indexes 4 to 19.
        if (mirtosData.length < minimumSizeInBytes) {
            logger.error("Manufacturer data is too short.  Only {} bytes, expected at least {}", mirtosData.length, minimumSizeInBytes);
            return null;
        }

        byte[] lockIdBytes;
        if (useTail) {
            int indexOfId = (mirtosData.length - 16);
            lockIdBytes = Data.extractBytes(mirtosData,  indexOfId, 16);
        }
        else {
            lockIdBytes = Data.extractBytes(mirtosData, firstIndexOfId, 16);
        }

        String hexBytes = Data.bytesToHex(lockIdBytes);
        logger.debug("ScanRecord={}\n ManufacturerData={}\n LockId={}", Data.bytesToHex(scanRecord), Data.bytesToHex(mirtosData), hexBytes);

        return hexBytes;
    }

    @RequiresPermission(allOf = "android.permission.BLUETOOTH_CONNECT")
    public String getSerialNumber() {
        try {
            // Returns the whole device name, unlike getKeypadSerialNumber, which extracts only the
            // serial part.
            return device.getName();
        } catch (Exception e) {
            logger.error("Failed to extract serial number", e);
            return null;
        }
    }



    @Override
    public int hashCode() {
        // Hashing on the device matches equals.
        return device.hashCode();
    }

    /**
     * Treats any non-zero byte past the first 32 bytes of the scan record as a sign that the device is connectable.
     *
     * @return true if this device is likely to be connectable
     */
    public boolean isConnectable() {
        // A record of 32 bytes or fewer is always reported as not connectable.
        if (scanRecord.length <= 32)
            return false;

        boolean allSentinelBytes = true;
        for (int i = 32; i < scanRecord.length; i++) {
            // The result is true if any byte from index 32 onward is non-zero. For example, a
            // 62-byte record with 0x05 at index 40 is connectable.
            allSentinelBytes = allSentinelBytes && scanRecord[i] == 0x00;
        }
        return !allSentinelBytes;
    }

    @RequiresPermission(allOf = "android.permission.BLUETOOTH_CONNECT")
    @Override
    public String toString() {
        if (device != null) {
            String name = null;
            try {
                name = device.getName();
            } catch (NullPointerException npe) {
                logger.debug("BluetoothDevice.getName() threw a NullPointerException. We think this is just a bug in the Android SDK, so we're ignoring it");
            }
            // getLockId runs on every call and writes its debug log each time.
            return String.format("BrabeFenScanResult name='%s' lockId=%s address=%s rssi=%d", name, getLockId(), this.device.getAddress(), this.rssi);
        } else {
            return "BrabeFenScanResult with device=null";
        }
    }

    @Override
    public int compareTo(BrabeFenScanResult another) {
        // Results for the same device compare as 0 whatever their RSSI, which keeps ordering
        // consistent with equals.
        if (this.equals(another))
            return 0;
        // A higher RSSI sorts first, so -40 comes before -70. Equal RSSI falls back to comparing
        // addresses.
        if (rssi > another.rssi)
            return -1;
        else if (rssi < another.rssi)
            return 1;
        else
            return device.getAddress().compareTo(another.device.getAddress());
    }

    /**
     * Holds one parsed structure: its type byte and the data bytes that follow it.
     */
    public class EirData {
        public int type;
        public byte[] data;
    }
}
