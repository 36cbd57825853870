/*
 * Holds what is stored for one keypad peripheral. Its identity is the uppercased serial number;
 * alongside it sit an optional Bluetooth address, handshake key, linked lock id, lock handshake
 * key and firmware version. The JSON constructor and toJson round-trip every field except the
 * firmware version, storing both keys as hex strings. The setters uppercase addresses and lock
 * ids, and they log each change, passing keys through getLoggableHandshakeKey before logging.
 */
package com.quabevan.ble2;

import android.bluetooth.BluetoothAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quabevan.Logger;
import com.quabevan.LoggerFactory;
import com.quabevan.util.Data;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class KeypadInfo implements PeripheralInfo {
    public static final Logger logger = LoggerFactory.getLogger(KeypadInfo.class);
    @NonNull
    public final String serialNumber;
    @Nullable
    public String bluetoothAddress;
    @Nullable
    public byte[] handshakeKey;
    @Nullable
    public String lockId;
    @Nullable
    public byte[] lockHandshakeKey;
    @Nullable
    public String firmwareVersion;

    /**
     * Uppercasing with Locale.ROOT keeps the serial the same on every device locale, so serials
     * differing only in case give equal records.
     */
    public KeypadInfo(@NonNull final String serialNumber) {
        this.serialNumber = serialNumber.toUpperCase(Locale.ROOT);
    }

    public KeypadInfo(@NonNull final JSONObject obj) throws JSONException {
        this.serialNumber = obj.getString("serialNumber").toUpperCase(Locale.ROOT);

        // A missing address or lockId comes back as null through the null fallback of optString.
        // Unlike the setters, these values are not uppercased here.
        this.bluetoothAddress = obj.optString("bluetoothAddress", null);

        // optString without a fallback returns an empty string for a missing key, so an absent key
        // ends up as a null handshake key.
        String tmp = obj.optString("handshakeKey");
        if (!tmp.isEmpty()) {
            this.handshakeKey = Data.hexToBytes(tmp);
        } else {
            this.handshakeKey = null;
        }

        this.lockId = obj.optString("lockId", null);

        tmp = obj.optString("lockHandshakeKey");
        if (!tmp.isEmpty()) {
            this.lockHandshakeKey = Data.hexToBytes(tmp);
        } else {
            this.lockHandshakeKey = null;
        }
    }

    @Nullable
    @Override
    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    @Nullable
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    @Nullable
    public byte[] getHandshakeKey() {
        return handshakeKey;
    }

    @Nullable
    public byte[] getLockHandshakeKey() {
        return lockHandshakeKey;
    }

    @Nullable
    public String getLockId() {
        return lockId;
    }

    @NonNull
    @Override
    public String getPeripheralId() {
        // The serial number doubles as the generic peripheral id.
        return getSerialNumber();
    }

    @NonNull
    @Override
    public PeripheralType getPeripheralType() {
        return PeripheralType.Keypad;
    }

    @NonNull
    public String getSerialNumber() {
        return serialNumber;
    }

    @Override
    public void setBluetoothAddress(@Nullable final String bluetoothAddress) {
        // Null and empty input are treated alike and clear the stored address.
        if (bluetoothAddress == null || bluetoothAddress.isEmpty()) {
            logger.warn("Setting Bluetooth address to be null for keypad {}", this.serialNumber);
            this.bluetoothAddress = null;
        } else {
            // A failed format check only warns; the address is still stored. The check sees the
            // caller's string before uppercasing, so lowercase hex is reported here even though
            // the stored form is uppercase.
            if (!BluetoothAdapter.checkBluetoothAddress(bluetoothAddress)) {
                logger.warn("Bluetooth address '{}' appears to be incorrect. It might not work", bluetoothAddress);
            }

            final String uaddr = bluetoothAddress.toUpperCase(Locale.ROOT);
            // Compares against the uppercased form, so a case-only change is not logged. Going
            // from a null address to a first value is logged.
            if (!uaddr.equals(this.bluetoothAddress)) {
                logger.warn("Changing the Bluetooth address for keypad {} from oldAddress = '{}' to newAddress = '{}'", serialNumber, this.bluetoothAddress, bluetoothAddress.toUpperCase(Locale.ROOT));
            }

            this.bluetoothAddress = uaddr;
        }
    }

    /**
     * toJson and the JSON constructor skip this field, so a version set here lasts only for this
     * object.
     */
    public void setFirmwareVersion(@Nullable final String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;

        logger.info("Keypad {} is running firmware version {}", this.serialNumber, firmwareVersion);
    }

    public void setHandshakeKey(@Nullable final byte[] handshakeKey) {
        // The array is stored by reference, so later changes to the caller's array show up in this
        // record.
        logger.debug("Changing handshake key for keypad {} from {} to {}", this.serialNumber, BrabeFenEncryption.Companion.getLoggableHandshakeKey(this.handshakeKey), BrabeFenEncryption.Companion.getLoggableHandshakeKey(handshakeKey));
        this.handshakeKey = handshakeKey;
    }

    public void setLockHandshakeKey(@Nullable final byte[] lockHandshakeKey) {
        logger.debug("Changing lockHandshakeKey for keypad {} from {} to {}", this.serialNumber, BrabeFenEncryption.Companion.getLoggableHandshakeKey(this.lockHandshakeKey), BrabeFenEncryption.Companion.getLoggableHandshakeKey(lockHandshakeKey));

        this.lockHandshakeKey = lockHandshakeKey;
    }

    /**
     * Unlike the JSON constructor, this path uppercases the lock id.
     */
    public void setLockId(@NonNull final String lockId) {
        this.lockId = lockId.toUpperCase(Locale.ROOT);

        logger.debug("Keypad {} is now associated with lockId {}", this.serialNumber, this.lockId);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        final JSONObject obj = new JSONObject();

        obj.put("serialNumber", this.serialNumber);
        obj.put("bluetoothAddress", this.bluetoothAddress);
        if (this.handshakeKey != null) {
            obj.put("handshakeKey", Data.bytesToHex(this.handshakeKey));
        }
        obj.put("lockId", this.lockId);
        if (this.lockHandshakeKey != null) {
            obj.put("lockHandshakeKey", Data.bytesToHex(this.lockHandshakeKey));
        }

        return obj;
    }
}
