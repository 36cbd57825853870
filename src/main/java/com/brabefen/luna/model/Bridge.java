/*
 * Bridge model built from a server JSON object, from a BridgeData record, or from a bare ID. It
 * holds firmware, a raw model string, serial, creation time, a hyperbridge flag, online state,
 * optional status and linked lock IDs. Equality and hashing use only bridgeID. update merges
 * another instance's fields into this one. The nested enums map lock actions to bridge operations
 * and classify the model string.
 */
package com.brabefen.luna.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brabefen.ble2.LockAction;
import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.constants.GsonSingleton;
import com.brabefen.luna.model.intermediary.BridgeData;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Bridge extends AAEDevice {
    public static final String AUTH_TOKEN = "bridgeAuthToken";
    public static final String EXTRAS_KEY = "com.brabefen.bridge_extras_key";

    public enum BridgeOperation {
        SECURE,
        LOCK,
        UNLOCK,
        UNLATCH,
        CALIBRATE,
        TELEMETRY,
        STATUS;

        /**
         * Maps five LockAction cases one-to-one. Any other value is logged and falls back to LOCK
         * instead of throwing, so TELEMETRY and STATUS are never produced here.
         */
        public static BridgeOperation toBridgeOperation(@NonNull LockAction operation) {
            switch (operation) {
                case SECURE:
                    return SECURE;
                case LOCK:
                    return LOCK;
                case UNLOCK:
                    return UNLOCK;
                case UNLATCH:
                    return UNLATCH;
                case CALIBRATE:
                    return CALIBRATE;
                default:
                    getLog().error("Unrecognized LockAction {} inside Lock.Operation.toBridgeOperation", operation);
                    return LOCK;
            }
        }

        @NonNull
        @Override
        public String toString() {
            // Constant names are already uppercase, so this returns the same text as name().
            String upper = super.toString();
            return upper.toUpperCase();
        }
    }

    public enum Model {
        VENUS, VENUS_V2, THIRDPARTY, LOCK, CORONADO, CANCRI, UNKNOWN;

        /**
         * Returns a boxed Boolean: true for CORONADO, CANCRI, VENUS and VENUS_V2, and false for
         * THIRDPARTY, LOCK and UNKNOWN.
         */
        public Boolean isAStandaloneBridge() {
            switch (this) {
                case CORONADO:
                case CANCRI:
                case VENUS:
                case VENUS_V2:
                    return true;
                default:
                    return false;
            }
        }
    }

    private static final Logger LOG = LoggerFactory.getLogger(Bridge.class);

    public String firmVer;
    public String deviceModel;

    /**
     * The ID identifying the bridge; used for equality.
     */
    private String bridgeID;
    private String mfgBridgeId;
    private long createdAt;
    private boolean hyperbridge = false;

    @Nullable
    private BridgeStatus bridgeStatus;

    /**
     * Starts as an empty mutable list, but the constructors replace it, and the two-argument
     * constructor stores the caller's list by reference.
     */
    public List<String> lockIds = new ArrayList<>();
    private boolean isOnline;

    public Bridge() {
    }

    public Bridge(String bridgeId) {
        this.bridgeID = bridgeId;
    }

    /**
     * Delegating with null gives a fresh empty list. Then each "locks" entry that has a LockID is
     * appended, and entries without one are skipped. The whole "status" object is also parsed with
     * the shared Gson into bridgeStatus, on top of the online flag the delegate already set.
     */
    public Bridge(JsonObject jsonObject) {
        this(jsonObject, null);

        if (jsonObject.has("locks")) {
            JsonArray locks = jsonObject.getAsJsonArray("locks");
            for (int i = 0; i < locks.size(); i++) {
                JsonObject lock = locks.get(i).getAsJsonObject();
                if (lock.has("LockID")) {
                    lockIds.add(lock.get("LockID").getAsString());
                }
            }
        }

        if (jsonObject.has("status")) {
            bridgeStatus = GsonSingleton.get().fromJson(jsonObject.get("status"), BridgeStatus.class);
        }
    }

    /**
     * Each field is set only when its key is present; otherwise it keeps its default of null, 0 or
     * false.
     */
    public Bridge(JsonObject jsonObject, @Nullable List<String> lockIds) {
        if (jsonObject.has("_id")) {
            bridgeID = jsonObject.get("_id").getAsString();
        }

        if (jsonObject.has("mfgBridgeID")) {
            mfgBridgeId = jsonObject.get("mfgBridgeID").getAsString();
        }

        if (jsonObject.has("deviceModel")) {
            deviceModel = jsonObject.get("deviceModel").getAsString();
        }

        JsonElement mfwElement = jsonObject.get("firmwareVersion");
        // getAsString throws on JsonNull, so an explicit null firmwareVersion is treated like a
        // missing one.
        if (mfwElement != null && !mfwElement.isJsonNull()) {
            firmVer = mfwElement.getAsString();
        }

        if (jsonObject.has("createdAt")) {
            String createdAtStr = jsonObject.get("createdAt").getAsString();

            try {
                // Any parse failure is logged and leaves createdAt at 0, which
                // getCreatedAtDateTime treats as unknown.
                createdAt = ISODateTimeFormat.dateTimeParser().parseMillis(createdAtStr);
            } catch (Exception e) {
                LOG.error("Error parsing {} - ", createdAtStr, e);
                createdAt = 0;
            }
        }

        if (jsonObject.has("hyperBridge")) {
            // deviceModel is read above, so this test sees it. For the string that getModel maps
            // to Model.LOCK, the flag is forced true whatever the JSON says.
            if ("august-lock".equals(deviceModel)){
                hyperbridge = true;
            }else{
                hyperbridge  = jsonObject.get("hyperBridge").getAsBoolean();
            }          
        }

        if (jsonObject.has("status")) {
            JsonObject statusObj = jsonObject.getAsJsonObject("status");
            if (statusObj.has("current")) {
                // Case-insensitive: "ONLINE" counts as online, and any other value leaves isOnline
                // false.
                isOnline = "online".equalsIgnoreCase(statusObj.get("current").getAsString());
            }
        }

        this.lockIds = lockIds == null ? new ArrayList<>(0) : lockIds;
    }

    /**
     * Copies the record's fields. lockIds keeps the returned list itself, and isOnline and
     * bridgeStatus stay at their defaults.
     */
    public Bridge(BridgeData data) {
        bridgeID = data.getBridgeID();
        lockIds = data.getLockIds();
        firmVer = data.getFirmwareVersion();
        mfgBridgeId = data.getSerialNumber();
        deviceModel = data.getDeviceModel();
        createdAt = data.getCreatedAt();
        hyperbridge = data.isHyperbridgeEnabled();
    }

    public List<String> getLockId() {
        return lockIds;
    }

    @Override
    public AAEDeviceType getDeviceType() {
        return AAEDeviceType.BRIDGE;
    }

    public String getMfgBridgeId() {
        return mfgBridgeId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public DateTime getCreatedAtDateTime() {
        // Falls back to the current time when createdAt is 0 or negative, so callers always get a
        // non-null DateTime.
        if (createdAt > 0) {
            return new DateTime(createdAt);
        }
        return DateTime.now();
    }

    public String getFirmwareVersion() {
        return firmVer;
    }

    @NonNull
    public Model getModel() {
        // Switching on a null String throws NullPointerException, which happens when the JSON had
        // no deviceModel. Unrecognized strings give UNKNOWN, and THIRDPARTY is never returned.
        switch (deviceModel) {
            case "august-connect":
                return Model.VENUS;
            case "august-connect-v2":
                return Model.VENUS_V2;
            case "august-lock":
                return Model.LOCK;
            case "coronado":
                return Model.CORONADO;
            case "cancri":
                return Model.CANCRI;
            default:
                return Model.UNKNOWN;
        }
    }

    /**
     * @return whether the bridge is online
     */
    public boolean isOnline() {
        return isOnline;
    }

    /**
     * @param locksConnected whether the bridge is online
     */
    public void setOnline(boolean locksConnected) {
        this.isOnline = locksConnected;
    }

    /**
     * @return the bridgeStatus
     */
    @Nullable
    public BridgeStatus getBridgeStatus() {
        return bridgeStatus;
    }

    /**
     * @param bridgeStatus the bridgeStatus to set
     */
    public void setBridgeStatus(@Nullable BridgeStatus bridgeStatus) {
        this.bridgeStatus = bridgeStatus;
    }

    @Override
    public String getID() {
        return bridgeID;
    }

    @Override
    public void setID(String id) {
        this.bridgeID = id;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public void setName(String name) {
    }

    @Override
    public String getSerial() {
        return mfgBridgeId;
    }

    @Override
    public void setSerial(String serialNumber) {
        this.mfgBridgeId = serialNumber;
    }

    public Bridge update(Bridge update) {
        // The four string fields keep their current value when the update's is null. createdAt is
        // always replaced: a positive value is taken, anything else becomes 0, so -5 gives 0.
        // hyperbridge is always overwritten. lockIds, isOnline and bridgeStatus are left
        // untouched. Returns this for chaining.
        this.bridgeID = update.bridgeID == null ? this.bridgeID : update.bridgeID;
        this.firmVer = update.firmVer == null ? this.firmVer : update.firmVer;
        this.deviceModel = update.deviceModel == null ? this.deviceModel : update.deviceModel;
        this.mfgBridgeId = update.mfgBridgeId == null ? this.mfgBridgeId : update.mfgBridgeId;
        this.createdAt = update.createdAt <= 0 ? 0 : update.createdAt;
        this.hyperbridge = update.hyperbridge;

        return this;
    }

    @NonNull
    @Override
    public String toString() {
        return "Bridge:" + bridgeID;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        Bridge otherBridge = (Bridge) o;
        // Throws NullPointerException when this bridge's ID is null. It stays consistent with
        // hashCode, since both read only bridgeID.
        return bridgeID.equals(otherBridge.bridgeID);
    }

    @Override
    public int hashCode() {
        return Objects.hash(bridgeID);
    }

    public boolean isHyperbridgeEnabled() {
        return hyperbridge;
    }

    /**
     * Static accessor that the nested enum's static mapping uses for logging.
     */
    public static Logger getLog() {
        return LOG;
    }
}
