/*
 * Holds one keypad's identity and pairing data, and converts it to and from JSON. The serial
 * number is fixed and uppercased at construction. The setters normalize and log each change: the
 * address is checked and uppercased, and the lock id is uppercased. The JSON constructor assigns
 * fields directly, with none of those checks. Handshake keys are kept as byte arrays and stored in
 * JSON as hex strings, left out when null. The firmware version is neither written to nor read
 * from JSON.
 */
package com.brabefen.ble2;

import android.bluetooth.BluetoothAdapter;

import com.brabefen.util.Data;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KeypadInfo implements PeripheralInfo {
    public static final Logger logger = LoggerFactory.getLogger(KeypadInfo.class);
    public final String serialNumber;
    public String bluetoothAddress;
    public byte[] handshakeKey;
    public String firmwareVersion;
    public String lockId;
    public byte[] lockHandshakeKey;

    public KeypadInfo(final String serialNumber) {
        // toUpperCase uses the default locale, and a null serial number throws
        // NullPointerException.
        this.serialNumber = serialNumber.toUpperCase();
    }

    public KeypadInfo(final JSONObject keypadAsJson) throws JSONException {
        // getString throws JSONException when serialNumber is missing, so it is the only required
        // field.
        this.serialNumber = keypadAsJson.getString("serialNumber").toUpperCase();
        // A missing address or lock id is read back as null through the null fallback of
        // optString. Neither value passes through its setter's checks or uppercasing.
        this.bluetoothAddress = keypadAsJson.optString("bluetoothAddress", null);
        // With no fallback, optString returns an empty string for a missing key, so a missing or
        // empty key leaves the field null.
        final String handshakeKeyAsString = keypadAsJson.optString("handshakeKey");
        if (!handshakeKeyAsString.isEmpty()) {
            this.handshakeKey = Data.hexToBytes(handshakeKeyAsString);
        } else {
            this.handshakeKey = null;
        }
        this.lockId = keypadAsJson.optString("lockId", null);
        final String lockHandshakeKeyString = keypadAsJson.optString("lockHandshakeKey");
        if (!lockHandshakeKeyString.isEmpty()) {
            this.lockHandshakeKey = Data.hexToBytes(lockHandshakeKeyString);
        } else {
            this.lockHandshakeKey = null;
        }
    }

    @Override
    public String getBluetoothAddress() {
        return this.bluetoothAddress;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public byte[] getHandshakeKey() {
        return handshakeKey;
    }

    public byte[] getLockHandshakeKey() {
        return lockHandshakeKey;
    }

    public String getLockId() {
        return this.lockId;
    }

    @Override
    public String getPeripheralId() {
        return this.getSerialNumber();
    }

    @Override
    public PeripheralType getPeripheralType() {
        return PeripheralType.Keypad;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    @Override
    public void setBluetoothAddress(final String bluetoothAddress) {
        // A null or empty address clears the stored one.
        if (bluetoothAddress != null && !bluetoothAddress.isEmpty()) {
            // The check runs on the value as passed, before uppercasing. A failing value is still
            // stored after the warning.
            if (!BluetoothAdapter.checkBluetoothAddress(bluetoothAddress)) {
                logger.warn("Bluetooth address '{}' appears to be incorrect. It might not work", bluetoothAddress);
            }
            final String upperCasedBluetoothAddress = bluetoothAddress.toUpperCase();
            // Compares after uppercasing, so setting "aa:bb:cc:dd:ee:ff" over a stored
            // "AA:BB:CC:DD:EE:FF" logs no change.
            if (upperCasedBluetoothAddress.equals(this.bluetoothAddress) == false) {
                logger.warn("Changing the Bluetooth address for keypad {} from oldAddress = '{}' to newAddress = '{}'",
                        this.serialNumber, this.bluetoothAddress, bluetoothAddress.toUpperCase());
            }
            this.bluetoothAddress = upperCasedBluetoothAddress;
        } else {
            logger.warn("Setting Bluetooth address to be null for keypad {}", this.serialNumber);
            this.bluetoothAddress = null;
        }
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
        logger.info("Keypad {} is running firmware version {}", this.serialNumber, firmwareVersion);
    }

    public void setHandshakeKey(byte[] handshakeKey) {
        // Both keys are logged through getLoggableHandshakeKey rather than as raw bytes.
        logger.debug("Changing handshake key for keypad {} from {} to {}", this.serialNumber,
                BrabeFenEncryption.getLoggableHandshakeKey(this.handshakeKey),
                BrabeFenEncryption.getLoggableHandshakeKey(handshakeKey));
        this.handshakeKey = handshakeKey;
    }

    public void setLockHandshakeKey(byte[] handshakeKey) {
        logger.debug("Changing lockHandshakeKey for keypad {} from {} to {}", this.serialNumber,
                BrabeFenEncryption.getLoggableHandshakeKey(this.lockHandshakeKey),
                BrabeFenEncryption.getLoggableHandshakeKey(handshakeKey));
        this.lockHandshakeKey = handshakeKey;
    }

    public void setLockId(String lockId) {
        // Unlike the address setter, this does not handle null: a null lock id throws
        // NullPointerException.
        this.lockId = lockId.toUpperCase();
        logger.debug("Keypad {} is now associated with lockId {}", this.serialNumber, this.lockId);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("serialNumber", this.serialNumber);
        // org.json drops a key whose value is put as null, so a null address or lock id is
        // omitted. The constructor's optString null fallback then reads it back as null.
        jsonObject.put("bluetoothAddress", this.bluetoothAddress);
        // Each key is written only when non-null, matching the constructor, which turns a missing
        // key back into null.
        if (this.handshakeKey != null) {
            jsonObject.put("handshakeKey", Data.bytesToHex(handshakeKey));
        }
        jsonObject.put("lockId", lockId);
        if (this.lockHandshakeKey != null) {
            jsonObject.put("lockHandshakeKey", Data.bytesToHex(this.lockHandshakeKey));
        }

        return jsonObject;
    }
}
