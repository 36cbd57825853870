/*
 * Holds one lock's identity and cached Bluetooth state, and moves it between memory, JSON and the
 * lock itself. Both constructors upper-case the lock id, so an id from a caller or from stored
 * JSON matches the cache key regardless of case. toJson writes each field under the key the JSON
 * constructor reads, so a saved object can be read back, with absent fields becoming null or 0.
 * refreshAndWait is the step that talks to the lock: it blocks on the agent's status command,
 * stores the answer and writes this object back to PeripheralInfoCache.
 */
package com.quabevan.ble2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quabevan.Logger;
import com.quabevan.LoggerFactory;
import com.quabevan.util.Data;
import com.bradalia.ble2.exceptions.BluetoothException;
import com.bradalia.ble2.proto.AugustLockCommConstants;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the SDK keeps of one lock between connections: its Bluetooth address, the offline
 * handshake key with its slot, and the firmware versions last read over Bluetooth. Kept in
 * PeripheralInfoCache under the upper-cased lock id.
 */
public class LockInfo implements PeripheralInfo {
    public static final Logger logger = LoggerFactory.getLogger(LockInfo.class);

    /**
     * The lock's hardware generation. A module lock (a Unity module on a host lock) answers more
     * slowly, so its commands get longer timeouts.
     */
    public enum LockType {
        Unknown(false),
        Helios(false),
        Jupiter(false),
        Europa(false),
        Kalahari(false),
        /**
         * Unity is the only type whose module flag is true, so isModule() is false for every other
         * type, Unknown included.
         */
        Unity(true);

        private final boolean module;

        LockType(boolean module) {
            this.module = module;
        }

        public boolean isModule() {
            return module;
        }
    }

    @NonNull
    public final String lockId;
    @Nullable
    public String bluetoothAddress;
    @Nullable
    public byte[] handshakeKey;
    public int handshakeKeyIndex;
    @Nullable
    public String bluetoothFirmwareVersion;
    @Nullable
    public String armFirmwareVersion;

    public LockInfo(String lockId) {
        // Locale.ROOT keeps upper-casing independent of the device language, so "abc" becomes
        // "ABC" rather than taking a locale-specific form.
        this.lockId = lockId.toUpperCase(Locale.ROOT);
    }

    public LockInfo(@NonNull JSONObject obj) throws JSONException {
        this.lockId = obj.getString("lockId").toUpperCase(Locale.ROOT);
        // optString yields an empty string for a missing key, and that is mapped back to null,
        // which matches toJson leaving null fields out.
        String address = obj.optString("bluetoothAddress");
        this.bluetoothAddress = address.isEmpty() ? null : address;
        String key = obj.optString("handshakeKey");
        this.handshakeKey = key.isEmpty() ? null : Data.hexToBytes(key);
        // A missing index reads as 0, the same value a new LockInfo holds before any key is set.
        this.handshakeKeyIndex = obj.optInt("handshakeKeyIndex");
        String version = obj.optString("bluetoothFirmwareVersion");
        this.bluetoothFirmwareVersion = version.isEmpty() ? null : version;
        String armVersion = obj.optString("armFirmwareVersion");
        this.armFirmwareVersion = armVersion.isEmpty() ? null : armVersion;
    }

    @NonNull
    public String getLockId() {
        return lockId;
    }

    @Override
    public String getPeripheralId() {
        return lockId;
    }

    @Override
    public PeripheralType getPeripheralType() {
        return PeripheralType.Lock;
    }

    @Override
    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    @Override
    public void setBluetoothAddress(String bluetoothAddress) {
        // Null and empty both clear the address; any other value is stored upper-cased, so "aa:bb"
        // is kept as "AA:BB".
        this.bluetoothAddress = bluetoothAddress == null || bluetoothAddress.isEmpty()
                ? null : bluetoothAddress.toUpperCase(Locale.ROOT);
    }

    @Nullable
    public byte[] getHandshakeKey() {
        return handshakeKey;
    }

    public int getHandshakeKeyIndex() {
        return handshakeKeyIndex;
    }

    /**
     * The offline key (as hex, or null to forget it) stored in [index] on the lock.
     */
    public void setHandshakeKey(@Nullable String hexKey, int index) {
        logger.debug("Setting handshake key for lock {} at slot {}", lockId, index);
        // A null or empty hexKey clears the key, and the slot is set from index in either case.
        this.handshakeKey = hexKey == null || hexKey.isEmpty() ? null : Data.hexToBytes(hexKey);
        this.handshakeKeyIndex = index;
    }

    @Nullable
    public String getBluetoothFirmwareVersion() {
        return bluetoothFirmwareVersion;
    }

    public void setBluetoothFirmwareVersion(@Nullable String bluetoothFirmwareVersion) {
        this.bluetoothFirmwareVersion = bluetoothFirmwareVersion;
    }

    @Nullable
    public String getArmFirmwareVersion() {
        return armFirmwareVersion;
    }

    /**
     * Reads the lock's firmware version over the agent's connection; blocks until it answers.
     */
    public void refreshAndWait(@NonNull BrabeFenBluetoothAgent agent, @NonNull LockType lockType)
            throws BluetoothException, InterruptedException {
        logger.info("Refreshing firmware versions of lock {} (type {})", lockId, lockType);
        // The status reply is turned into text with String.valueOf and stored as the ARM firmware
        // version; lockType is used only in the log line above.
        armFirmwareVersion = String.valueOf(agent.sendGetStatusAndWait(AugustLockCommConstants.STATUS_ARM_VERSION));
        PeripheralInfoCache.getInstance().putPeripheralInfo(this);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("peripheralType", getPeripheralType().name());
        obj.put("lockId", lockId);
        // JSONObject.put with a null value removes the key instead of storing null, so null fields
        // are absent and read back as null by the JSON constructor.
        obj.put("bluetoothAddress", bluetoothAddress);
        // Key bytes go out as hex text, the form the JSON constructor and setHandshakeKey parse
        // with Data.hexToBytes.
        if (handshakeKey != null) {
            obj.put("handshakeKey", Data.bytesToHex(handshakeKey));
        }
        obj.put("handshakeKeyIndex", handshakeKeyIndex);
        obj.put("bluetoothFirmwareVersion", bluetoothFirmwareVersion);
        obj.put("armFirmwareVersion", armFirmwareVersion);
        return obj;
    }
}
