/*
 * Wraps one scan result from either the platform scanner or the compat scanner, copying the
 * device, signal strength, manufacturer data and raw advertisement bytes. From these it derives a
 * lock id, a keypad serial number and connectability. Equality and hash use the device only, and
 * ordering sorts by signal and then by address, so results fit in sorted sets. parseEirData walks
 * the raw bytes during construction.
 */
package com.quabevan.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.quabevan.Logger;
import com.quabevan.LoggerFactory;
import com.quabevan.util.Data;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BrabeFenScanResult implements Comparable<BrabeFenScanResult> {

	public static final Logger log = LoggerFactory.getLogger(BrabeFenScanResult.class);

	private static class EirElement {
		public int type;
		public byte[] data;
	}

	/**
	 * Group 1 is a K, one digit and eight letters or digits after one of three fixed prefixes; for
	 * example "Keypad K1ABCDEFGH" yields K1ABCDEFGH.
	 */
	public static final Pattern DEVICE_NAME_PATTERN = Pattern.compile("^(?:Keypad|August|ASSA ABLOY) (K\\d[a-zA-Z0-9]{8})$");

	public final BluetoothDevice device;
	public final int rssi;
	public final SparseArray<byte[]> manufacturerData;
	public final byte[] scanRecord;

	/**
	 * Reads the scan record twice and runs the EIR walk before construction finishes.
	 */
	public BrabeFenScanResult(ScanResult scanResult) {
		device = scanResult.getDevice();
		rssi = scanResult.getRssi();
		manufacturerData = scanResult.getScanRecord().getManufacturerSpecificData();
		scanRecord = scanResult.getScanRecord().getBytes();
		parseEirData();
	}

	public BrabeFenScanResult(no.nordicsemi.android.support.v18.scanner.ScanResult scanResult) {
		device = scanResult.getDevice();
		rssi = scanResult.getRssi();
		manufacturerData = scanResult.getScanRecord().getManufacturerSpecificData();
		scanRecord = scanResult.getScanRecord().getBytes();
		parseEirData();
	}

	public final byte[] getManufacturerData(int manufacturerId) {
		// Returns null when the record has no entry for that id.
		return manufacturerData.get(manufacturerId);
	}

	public final void parseEirData() {
		try {
			EirElement eirElement;
			int i = 0;
			// Each record is a length byte, a type byte and then length-1 data bytes. For example,
			// 02 01 06 gives type 1 with data 06 and moves i to 3. A zero length ends the walk,
			// and any exception is logged and ends it too.
			while (true) {
				int typeIndex = i + 1;
				if (typeIndex > scanRecord.length)
					break;
				int recordLength = scanRecord[i] & 255;
				if (recordLength == 0)
					return;

				int dataStart = typeIndex + 1;
				eirElement = new EirElement();
				eirElement.type = scanRecord[typeIndex] & 255;
				int dataLength = recordLength - 1;
				eirElement.data = Data.extractBytes(scanRecord, dataStart, dataLength);
				i = dataStart + dataLength;
			}

		} catch (Exception e) {
			log.error("Unable to parseEirData out of Bluetooth scanRecord.  On Android 4.4, this means that you won't be able to identify a lock", e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		// Two results are equal when they wrap the same device, whatever their RSSI or record;
		// hashCode matches this.
		if (obj instanceof BrabeFenScanResult) {
			return device.equals(((BrabeFenScanResult) obj).device);
		}
		return false;
	}

	@SuppressLint("MissingPermission")
	public String getKeypadSerialNumber() {
		String deviceName = null;

		try {
			deviceName = device.getName();
			Matcher matcher = DEVICE_NAME_PATTERN.matcher(deviceName);
			// A null device name makes matcher throw, which lands in the catch and yields null.
			if (matcher.find()) {
				return matcher.group(1);
			}

			log.warn("Could not extract keypad serial number from device name '{}'. Maybe this is not a production Mercury keypad?", deviceName);
			return null;

		} catch (Exception e) {
			log.error("Failed to extract keypad serial number from deviceName `{}`", deviceName, e);
		}

		return null;
	}

	public String getLockId() {
		// non-zero: the lock id is the last 16 bytes of the manufacturer data, otherwise it starts at byte 2
		int offset;
		// Ids are looked up in the order 22, 76, 465, 302, and the first one present wins.
		byte[] manufacturerData = getManufacturerData(22);

		if (manufacturerData == null) {
			byte[] manufacturerData2 = getManufacturerData(76);

			if (manufacturerData2 != null) {
				manufacturerData = manufacturerData2;
				offset = 0;
			} else {
				// Ids 465 and 302 both use offset 1; ids 22 and 76 use offset 0.
				offset = 1;
				manufacturerData = getManufacturerData(465);

				if (manufacturerData == null) {

					byte[] manufacturerData3 = getManufacturerData(302);
					if (manufacturerData3 != null) {
						manufacturerData = manufacturerData3;

					} else {
						log.debug("Could not find manufacturer data in scan record {}. This usually means that the peripheral is use", Data.bytesToHex(scanRecord));
						return null;
					}
				}
			}
		} else {
			offset = 0;
		}

		// The same 18-byte minimum covers both layouts. With 20 bytes, offset 0 reads bytes 2 to
		// 17, while a non-zero offset reads bytes 4 to 19.
		if (manufacturerData.length < 18) {
			log.error("Manufacturer data is too short.  Only {} bytes, expected at least {}", Integer.valueOf(manufacturerData.length), Integer.valueOf(18));
			return null;
		}

		byte[] lockIdBytes;
		if (offset != 0) {
			int length = manufacturerData.length - 16;
			lockIdBytes = Data.extractBytes(manufacturerData, length, 16);
		} else {
			lockIdBytes = Data.extractBytes(manufacturerData, 2, 16);
		}
		String hex = Data.bytesToHex(lockIdBytes);

		log.debug("ScanRecord={}\n ManufacturerData={}\n LockId={}", Data.bytesToHex(scanRecord), Data.bytesToHex(manufacturerData), hex);
		return hex;
	}

	@Override
	public int hashCode() {
		return device.hashCode();
	}

	/**
	 * Connectable only when the record is longer than 32 bytes and some byte from index 32 onward
	 * is non-zero; a 62-byte record that is all zero from index 32 returns false.
	 */
	public boolean isConnectable() {
		boolean connectable = true;
		if (scanRecord.length <= 32) {
			return false;
		}

		int i = 32;
		boolean allZero = true;
		while (i < scanRecord.length) {
			allZero &= scanRecord[i] == 0;
			i++;
		}

		if (allZero) {
			connectable = false;
		}
		return connectable;
	}

	@Override
	@SuppressLint({"DefaultLocale", "MissingPermission"})
	@NonNull
	public String toString() {
		if (device != null) {
			String name;
			// A NullPointerException from getName is swallowed and the name is printed as null.
			try {
				name = device.getName();
			} catch (NullPointerException e) {
				
				log.debug("BluetoothDevice.getName() threw a NullPointerException. We think this is just a bug in the Android SDK, so we're ignoring it");
				name = null;
			}
			// lockId prints as null when getLockId finds no usable manufacturer data.
			return String.format("BrabeFenScanResult name='%s' lockId=%s address=%s rssi=%d", name, getLockId(), device.getAddress(), Integer.valueOf(rssi));
		}
		return "BrabeFenScanResult with device=null";
	}

	@Override
	public int compareTo(@NonNull BrabeFenScanResult other) {
		// Different devices never compare as 0, even at equal RSSI, so a sorted set keeps both; at
		// equal RSSI the address orders them. An RSSI of -40 sorts before -70.
		if (equals(other)) {
			return 0;
		}
		if (rssi != other.rssi) {
			return rssi > other.rssi ? -1 : 1;
		}
		return device.getAddress().compareTo(other.device.getAddress());
	}
}
