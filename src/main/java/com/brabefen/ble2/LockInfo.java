/*
 * Stores per-lock Bluetooth state as JSON and refreshes chip versions over a live connection. The
 * JSON constructor and toJson form a round trip for the address, key, slot, sync flag, serial
 * number and Bluetooth version. The other firmware versions are never persisted, so after loading
 * they start as null or UNKNOWN_VERSION. refreshAndWait reads the ARM version before resolving the
 * chips, because versionOfChip returns that field for an "arm" chip. It then writes the object
 * back to PeripheralInfoCache.
 */
package com.brabefen.ble2;

import android.Manifest;

import androidx.annotation.RequiresPermission;

import com.brabefen.util.Data;
import com.bradalia.ble2.exceptions.BluetoothException;
import com.bradalia.ble2.proto.AugustLockCommConstants;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * What the phone keeps of one lock between connections: its Bluetooth address, the offline
 * handshake key with its slot, and the versions of its chips as last read over Bluetooth.
 * Kept in PeripheralInfoCache under the upper-cased lock id.
 */
public class LockInfo implements PeripheralInfo {
    public static final Logger logger = LoggerFactory.getLogger(LockInfo.class);

    /**
     * The value a version has until the lock reports it.
     */
    public static final String UNKNOWN_VERSION = "unknown";

    /**
     * The lock's hardware generation, with the number the server uses for it.
     */
    public enum LockType {
        /**
         * -1 lies outside the server numbers 1 to 7 used by the other constants, and it is what
         * valueOf returns for any number not listed.
         */
        Unknown(-1),
        Helios(1),
        Jupiter(2),
        Europa(3),
        Callisto(4),
        UnityGen1(5),
        Kalahari(6);

        private final int intType;

        LockType(int intType) {
            this.intType = intType;
        }

        public int getIntType() {
            return intType;
        }

        /**
         * The type with that number, or Unknown.
         */
        public static LockType valueOf(int intType) {
            // Linear scan over the seven constants: valueOf(4) gives Callisto, while valueOf(0) or
            // valueOf(8) gives Unknown. This overloads, and does not hide, the enum's built-in
            // valueOf(String).
            for (LockType type : values()) {
                if (type.intType == intType) {
                    return type;
                }
            }
            return Unknown;
        }
    }

    /**
     * Locale.ROOT keeps upper-casing independent of the device language, so the same id always
     * maps to the same string.
     */
    public final String lockId;
    public String bluetoothAddress;
    /**
     * Null means no offline key is held. clearHandshakeKey also resets the slot to 0.
     */
    public byte[] handshakeKey;
    public int handshakeKeyIndex;
    public boolean handshakeKeySynced;
    public String serialNumber;
    public String bluetoothFirmwareVersion;
    public String armFirmwareVersion;
    public String stm32FirmwareVersion;
    public String zwaveFirmwareVersion;
    /**
     * Only these three start at UNKNOWN_VERSION; the other version fields stay null until they are
     * set.
     */
    public String primaryFirmwareVersion = UNKNOWN_VERSION;
    public String secondaryFirmwareVersion = UNKNOWN_VERSION;
    public String tertiaryFirmwareVersion = UNKNOWN_VERSION;

    public LockInfo(String lockId) {
        // A null id throws NullPointerException here.
        this.lockId = lockId.toUpperCase(Locale.ROOT);
    }

    public LockInfo(JSONObject json) throws JSONException {
        // getString throws JSONException when lockId is missing. The remaining keys use opt
        // methods, so a missing key gives an empty string, 0 or false.
        this.lockId = json.getString("lockId").toUpperCase(Locale.ROOT);
        String address = json.optString("bluetoothAddress");
        // Empty maps back to null, undoing toJson, where a null value means the key was never
        // stored.
        this.bluetoothAddress = address.isEmpty() ? null : address;
        String key = json.optString("handshakeKey");
        // Hex text back to bytes; toJson writes it with Data.bytesToHex.
        this.handshakeKey = key.isEmpty() ? null : Data.hexToBytes(key);
        // A missing index reads as 0, the same value clearHandshakeKey sets.
        this.handshakeKeyIndex = json.optInt("handshakeKeyIndex");
        this.handshakeKeySynced = json.optBoolean("handshakeKeySynced");
        String serial = json.optString("serialNumber");
        this.serialNumber = serial.isEmpty() ? null : serial;
        // The Bluetooth version is stored under chip2FirmwareVersion; this key must match the one
        // used in toJson.
        String bluetoothVersion = json.optString("chip2FirmwareVersion");
        this.bluetoothFirmwareVersion = bluetoothVersion.isEmpty() ? null : bluetoothVersion;
    }

    public String getLockId() {
        return lockId;
    }

    @Override
    public PeripheralType getPeripheralType() {
        return PeripheralType.Lock;
    }

    @Override
    public String getPeripheralId() {
        return lockId;
    }

    @Override
    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    @Override
    public void setBluetoothAddress(String bluetoothAddress) {
        // Null or empty clears the address without logging.
        if (bluetoothAddress == null || bluetoothAddress.isEmpty()) {
            this.bluetoothAddress = null;
        } else {
            // Upper-cased before comparing, so "aa:bb" and "AA:BB" count as the same address and
            // only a real change is logged.
            String address = bluetoothAddress.toUpperCase(Locale.ROOT);
            if (!address.equals(this.bluetoothAddress)) {
                logger.info("Bluetooth address of lock {} is now {}", lockId, address);
            }
            this.bluetoothAddress = address;
        }
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getHandshakeKey() {
        return handshakeKey;
    }

    public int getHandshakeKeyIndex() {
        return handshakeKeyIndex;
    }

    /**
     * The offline key and the slot it is stored in on the lock.
     */
    public void setHandshakeKey(byte[] handshakeKey, int handshakeKeyIndex) {
        // Logs through getLoggableHandshakeKey rather than the raw bytes. The array is kept as
        // passed, so later changes by the caller show here, and the sync flag is left as it was.
        logger.debug("Changing handshake key for lock {} to {} at slot {}", lockId,
                BrabeFenEncryption.getLoggableHandshakeKey(handshakeKey), handshakeKeyIndex);
        this.handshakeKey = handshakeKey;
        this.handshakeKeyIndex = handshakeKeyIndex;
    }

    /**
     * Forgets the offline key, e.g. after the lock refused it; the next handshake goes online.
     */
    public void clearHandshakeKey() {
        logger.info("Clearing handshake key of lock {} at slot {}", lockId, handshakeKeyIndex);
        this.handshakeKey = null;
        this.handshakeKeyIndex = 0;
        // Key, slot and sync flag all return to the values a JSON load gives when those keys are
        // absent: null, 0 and false.
        this.handshakeKeySynced = false;
    }

    public boolean isHandshakeKeySynced() {
        return handshakeKeySynced;
    }

    public void setHandshakeKeySynced(boolean handshakeKeySynced) {
        this.handshakeKeySynced = handshakeKeySynced;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getBluetoothFirmwareVersion() {
        return bluetoothFirmwareVersion;
    }

    public void setBluetoothFirmwareVersion(String bluetoothFirmwareVersion) {
        this.bluetoothFirmwareVersion = bluetoothFirmwareVersion;
        // Logs after assigning, even when the value is unchanged or null.
        logger.info("Lock {} is running Bluetooth firmware version {}", lockId, bluetoothFirmwareVersion);
    }

    public String getArmFirmwareVersion() {
        return armFirmwareVersion;
    }

    public String getZwaveFirmwareVersion() {
        return zwaveFirmwareVersion;
    }

    public String getPrimaryFirmwareVersion() {
        return primaryFirmwareVersion;
    }

    public String getSecondaryFirmwareVersion() {
        return secondaryFirmwareVersion;
    }

    public String getTertiaryFirmwareVersion() {
        return tertiaryFirmwareVersion;
    }

    /**
     * Reads the versions of the lock's chips over the agent's connection and files each under the
     * chip's place (primary, secondary, tertiary) in the capabilities. The Bluetooth chip's version
     * comes from the Device Information Service, which the manager reads on connecting. Blocks
     * until the lock has answered.
     */
    @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
    public void refreshAndWait(BrabeFenBluetoothAgent agent, LockType lockType, BluetoothCapabilities capabilities)
            throws BluetoothException, InterruptedException {
        logger.info("Refreshing firmware versions of lock {} (type {})", lockId, lockType);
        // Read on every refresh and before the chips are resolved, because versionOfChip returns
        // this field for "arm" and the no-capabilities branch copies it into the primary version.
        armFirmwareVersion = String.valueOf(agent.sendGetStatusAndWait(AugustLockCommConstants.STATUS_ARM_VERSION));
        // Queried only when the capabilities report Z-Wave; otherwise the field keeps its earlier
        // value.
        if (capabilities != null && capabilities.isZwave()) {
            zwaveFirmwareVersion = String.valueOf(agent.sendGetStatusAndWait(AugustLockCommConstants.STATUS_ZWAVE_VERSION));
        }
        if (capabilities != null) {
            // Chips are resolved in order, and each ST-type name costs another status round trip.
            // For example, chips "dlg", "st" and null give the Bluetooth version, a fresh STM32
            // reading and UNKNOWN_VERSION.
            primaryFirmwareVersion = versionOfChip(agent, capabilities.getChipPrimary());
            secondaryFirmwareVersion = versionOfChip(agent, capabilities.getChipSecondary());
            tertiaryFirmwareVersion = versionOfChip(agent, capabilities.getChipTertiary());
        } else {
            // Without capabilities only the primary slot is filled, from the ARM reading;
            // secondary and tertiary keep their previous values.
            primaryFirmwareVersion = armFirmwareVersion;
        }
        // Reached only when every read succeeded. An exception from the agent skips this put,
        // while the fields read so far keep their new values.
        PeripheralInfoCache.getInstance().putPeripheralInfo(this);
    }

    /**
     * The version of the named chip: the Bluetooth chips (ti, bcm, dlg, nordic, sd) report through
     * the Device Information Service, the ARM and ST processors through the lock's status.
     */
    @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
    public String versionOfChip(BrabeFenBluetoothAgent agent, String chip) throws BluetoothException, InterruptedException {
        // Null or empty names return without sending any request to the lock.
        if (chip == null || chip.isEmpty()) {
            return UNKNOWN_VERSION;
        }
        // Lower-cased with Locale.ROOT, so "Nordic" and "NORDIC" both take the Bluetooth branch.
        switch (chip.toLowerCase(Locale.ROOT)) {
            case "ti":
            case "bcm":
            case "dlg":
            case "nordic":
            case "sd":
                // No request is sent; this returns whatever setBluetoothFirmwareVersion or the
                // JSON load stored.
                return bluetoothFirmwareVersion != null ? bluetoothFirmwareVersion : UNKNOWN_VERSION;
            case "arm":
                // Not read again here, so it depends on refreshAndWait having set the field first;
                // if that has not happened, it may still be null.
                return armFirmwareVersion;
            case "st":
            case "yale":
            case "yalest1":
            case "yalest2":
                // Each ST-type name sends its own request, and the answer is also kept in
                // stm32FirmwareVersion.
                stm32FirmwareVersion = String.valueOf(agent.sendGetStatusAndWait(AugustLockCommConstants.STATUS_STM32_FIRMWARE));
                return stm32FirmwareVersion;
            // Any other name yields UNKNOWN_VERSION without contacting the lock.
            default:
                return UNKNOWN_VERSION;
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // The JSON constructor in this class does not read peripheralType.
        json.put("peripheralType", getPeripheralType().name());
        json.put("lockId", lockId);
        // Under org.json, putting null removes the key, and the constructor reads a missing key
        // back as null.
        json.put("bluetoothAddress", bluetoothAddress);
        // The key is written as hex only when one is held.
        if (handshakeKey != null) {
            json.put("handshakeKey", Data.bytesToHex(handshakeKey));
        }
        json.put("handshakeKeyIndex", handshakeKeyIndex);
        json.put("handshakeKeySynced", handshakeKeySynced);
        json.put("serialNumber", serialNumber);
        // Only the Bluetooth version is persisted; the ARM, Z-Wave, STM32 and per-chip versions
        // have to be read again after a reload.
        json.put("chip2FirmwareVersion", bluetoothFirmwareVersion);
        return json;
    }

    @Override
    public String toString() {
        // Leaves out the serial number, firmware versions and sync flag; the key appears only
        // through getLoggableHandshakeKey.
        return "LockInfo{lockId=" + lockId + ", bluetoothAddress=" + bluetoothAddress + ", handshakeKeyIndex="
                + handshakeKeyIndex + ", handshakeKey=" + BrabeFenEncryption.getLoggableHandshakeKey(handshakeKey) + "}";
    }
}
