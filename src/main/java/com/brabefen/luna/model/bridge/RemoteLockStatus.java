/*
 * Turns one lock's status report from a bridge, given as JSON, into a snapshot of lock state, door
 * state, bridge radio readings and the outcome of a linked operation. The main constructor reads
 * the top-level "status", "doorState", "info" and "extendedfunction" keys in that order. Each read
 * overwrites a field default only when its key is present. The linked-operation block runs after
 * the plain status switch, so it can replace the lock state that switch chose. Other constructors
 * build a snapshot from Wi-Fi details alone, copy another snapshot's core state, or take the state
 * from a bridge exception, and setters let callers adjust lock state, door state and
 * linked-operation flags afterwards.
 */
package com.brabefen.luna.model.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brabefen.ble2.proto.DoorState;
import com.brabefen.luna.constants.GsonSingleton;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.LockStatus;
import com.brabefen.luna.model.capability.LockCapabilities;
import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.brabefen.luna.model.settings.extendedFunction.ExtendedFunction;
import com.brabefen.luna.network.http.RemoteBridgeException;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class RemoteLockStatus {

    /**
     * Keys of a linked-operation report: the top-level status equals "linked_operation", isSuccess
     * gives the outcome, result holds a nested object with its own status, and linkedLockID is
     * copied into linkedOperationLockId.
     */
    private static final String LINKED_OPERATION = "linked_operation";
    private static final String LINKED_OPERATION_IS_SUCCESS = "isSuccess";
    private static final String LINKED_OPERATION_RESULT = "result";
    private static final String LINKED_OPERATION_LOCK_ID = "linkedLockID";

    /**
     * Motor state strings; the status switch maps each one, together with the shorter lowercase
     * strings below, to a LockStatus value.
     */
    private static final String MOTOR_JAMMED = "FAILED_BRIDGE_ERROR_LOCK_JAMMED";
    private static final String MOTOR_INIT = "kAugLockState_Init";
    private static final String MOTOR_LOCKED = "kAugLockState_Locked";
    private static final String MOTOR_LOCKING = "kAugLockState_Locking";
    private static final String MOTOR_SECURE = "kAugLockState_SecureMode";
    private static final String MOTOR_UNKNOWN = "kAugLockState_UnknownStaticPosition";
    private static final String MOTOR_UNLATCHED = "kAugLockState_Unlatched";
    private static final String MOTOR_UNLATCHING = "kAugLockState_Unlatching";
    private static final String MOTOR_UNLOCKED = "kAugLockState_Unlocked";
    private static final String MOTOR_UNLOCKING = "kAugLockState_Unlocking";
    private static final String MOTOR_SHABBAT_MODE = "kAugLockState_ShabbatMode";

    /**
     * Lowercase status strings that share a LockStatus with their motor counterparts; only
     * MANUAL_SHABBAT_MODE is public.
     */
    private static final String MANUAL_LOCKED = "locked";
    private static final String MANUAL_SECURE = "secure";
    private static final String MANUAL_UNLATCHED = "unlatched";
    private static final String MANUAL_UNLOCKED = "unlocked";
    public static final String MANUAL_SHABBAT_MODE = "shabbatmode";
    private static final String MANUAL_UNKNOWN = "unknown";

    /**
     * The status switch treats this value as UNLOCKED.
     */
    private static final String LOCK_CALIBRATE = "lockcalibrate";

    private static final String LOCK_STATUS = "status";

    private static final String DOOR_STATE = "doorState";

    /**
     * Door state strings in prefixed and plain form; each pair maps to the same DoorState value.
     */
    private static final String AUG_CLOSED = "kAugDoorState_Closed";
    private static final String AUG_OPEN = "kAugDoorState_Open";
    private static final String AUG_AJAR = "kAugDoorState_Ajar";
    private static final String AUG_UNKNOWN = "kAugDoorState_Unknown";
    private static final String CLOSED = "closed";
    private static final String OPEN = "open";
    private static final String AJAR = "ajar";
    private static final String UNKNOWN = "unknown";

    /**
     * Keys looked up inside the nested "info" object; BRIDGE_STATUS has the same text as
     * LOCK_STATUS but is read from info, not from the top level.
     */
    private static final String BRIDGE_INFO = "info";
    private static final String RSSI = "rssi";
    private static final String WLAN_RSSI = "wlanRSSI";
    private static final String WLAN_SNR = "wlanSNR";
    /**
     * Placeholder kept until info supplies apMacAddress; public and not final, so other code can
     * read or reassign it.
     */
    public static String DEFAULT_ACCESS_POINT_MAC_ADDRESS_VALUE = "00:00:00:00:00:00";
    private static final String AP_MAC_ADDRESS = "apMacAddress";
    /**
     * Placeholder kept until info supplies wifiBand; public and not final like the MAC default.
     */
    public static String DEFAULT_WIFI_BANDWIDTH_VALUE = "0.0ghz";
    private static final String WIFI_BAND = "wifiBand";
    private static final String BRIDGE_STATUS = "status";
    private static final String BRIDGE_ONLINE = "online";
    private static final String BRIDGE_SSID = "ssid";

    private static final String EXTENDED_FUNCTION = "extendedfunction";

    /**
     * Stays UNKNOWN when the JSON has no status key, and also for locking or unlocking reports
     * when remote locking and unlocking are not in use.
     */
    @NonNull private LockStatus lockState = LockStatus.UNKNOWN;
    private DoorState doorState = DoorState.UNKNOWN;
    private String lockID;

    /**
     * -100 for both RSSI values and -1 for SNR mean "not reported": toString prints them only when
     * above these values.
     */
    private int bleRSSI = -100;
    private int wifiRSSI = -100;

    private int wifiSNR = -1;

    private String accessPointMacAddress = DEFAULT_ACCESS_POINT_MAC_ADDRESS_VALUE;
    private String wifiBand = DEFAULT_WIFI_BANDWIDTH_VALUE;

    /**
     * Set true when the JSON has no info object, or when info.status is anything other than
     * "online".
     */
    private boolean isBridgeOffline = false;

    private boolean isLinkedOperation = false;
    private boolean linkedOperationError = false;
    private String linkedOperationLockId;

    /**
     * Placeholder kept until info supplies ssid.
     */
    private String networkSSID = "NotSSID";

    /**
     * In the JSON constructor this is true only when the complete argument is true and json is
     * non-null; the copy constructor takes it as given, and setCompleted can set it later.
     */
    private boolean complete = false;

    /**
     * Set only by the copy and exception constructors; JSON parsing never sets it, and a non-null
     * error makes hasKnownState false.
     */
    @Nullable private Exception error = null;

    /**
     * Stays null unless the JSON carries a non-null extendedfunction element.
     */
    private ExtendedFunction extendedFunction;

    /**
     * Builds a snapshot from Wi-Fi details only: lock and door state stay UNKNOWN, lockID null,
     * complete false, and bleRSSI and wifiSNR keep their "not reported" values.
     */
    public RemoteLockStatus(int wifiRSSI, String accessPointMacAddress, String wifiBand, String networkSSID, boolean isBridgeOffline) {
        this.wifiRSSI = wifiRSSI;
        this.accessPointMacAddress = accessPointMacAddress;
        this.wifiBand = wifiBand;
        this.networkSSID = networkSSID;
        this.isBridgeOffline = isBridgeOffline;
    }

    /**
     * Passes complete as true, so the result is complete whenever json is non-null.
     */
    public RemoteLockStatus(String lockID, JsonObject json) {
        this(lockID, json, true);
    }

    public RemoteLockStatus(String lockID, JsonObject json, boolean complete) {
        // When the app feature check reports remote locking and unlocking as unused, the in-motion
        // statuses for locking and unlocking leave lockState at UNKNOWN instead of reporting the
        // target state.
        boolean blockSendRemoteUnlockingLockingStates = !AppFeaturesModel.isRemoteLockingUnlockingUsed();
        this.lockID = lockID;
        // A null json gives an incomplete snapshot with every default, because the null check
        // below skips all parsing.
        this.complete = complete && json != null;

        this.isLinkedOperation = false;
        this.linkedOperationError = false;

        Gson gson = GsonSingleton.get();

        if (json != null) {

            // [START] ----- LOCK STATE -----
            if (json.has(LOCK_STATUS)) {
                String status = json.get(LOCK_STATUS).getAsString();
                switch (status) {
                    case MOTOR_INIT:
                        // The init state is resolved through the lock's capabilities: a standalone
                        // lock needs calibration, and any other lock, or one whose capabilities
                        // are null, needs key exchange.
                        LockCapabilities lockCapabilities = new Lock(lockID).getCapabilities();
                        if (lockCapabilities != null && lockCapabilities.getStandalone()) {
                            this.lockState = LockStatus.NEEDS_CALIBRATION;
                        } else {
                            this.lockState = LockStatus.NEEDS_KEY_EXCHANGE;
                        }
                        break;
                    case MOTOR_LOCKED:
                    case MANUAL_LOCKED:
                        this.lockState = LockStatus.LOCKED;
                        break;
                    case MOTOR_UNLATCHED:
                    case MANUAL_UNLATCHED:
                        this.lockState = LockStatus.UNLATCHED;
                        break;
                    case MOTOR_UNLOCKED:
                    case MANUAL_UNLOCKED:
                    case LOCK_CALIBRATE:
                        this.lockState = LockStatus.UNLOCKED;
                        break;
                    // Example: with remote locking used, "kAugLockState_Unlocking" is reported at
                    // once as UNLOCKED; with it unused, lockState stays UNKNOWN.
                    case MOTOR_UNLOCKING:
                        if (!blockSendRemoteUnlockingLockingStates) {
                            this.lockState = LockStatus.UNLOCKED;
                        }
                        break;
                    // Unlatching keeps its own in-motion status whatever the feature check
                    // returns, unlike locking and unlocking.
                    case MOTOR_UNLATCHING:
                        this.lockState = LockStatus.UNLATCHING;
                        break;
                    case MOTOR_LOCKING:
                        if (!blockSendRemoteUnlockingLockingStates) {
                            this.lockState = LockStatus.LOCKED;
                        }
                        break;
                    case MOTOR_SECURE:
                    case MANUAL_SECURE:
                        this.lockState = LockStatus.SECURE;
                        break;
                    case MOTOR_SHABBAT_MODE:
                    case MANUAL_SHABBAT_MODE:
                        this.lockState = LockStatus.SHABBAT_MODE;
                        break;
                    case MOTOR_JAMMED:
                        this.lockState = LockStatus.FAILED_BRIDGE_ERROR_LOCK_JAMMED;
                        break;
                    // Any string not listed above, including "linked_operation", ends here as
                    // UNKNOWN; the linked-operation block below may then overwrite it.
                    case MOTOR_UNKNOWN:
                    case MANUAL_UNKNOWN:
                    default:
                        this.lockState = LockStatus.UNKNOWN;
                        break;
                }
            }

            // Re-reads status after the switch, so for a linked-operation report that carries
            // isSuccess it can replace the UNKNOWN set above. A linked-operation report without
            // isSuccess stays UNKNOWN with both linked flags false.
            if (json.has(LOCK_STATUS) && json.get(LOCK_STATUS).getAsString().equals(LINKED_OPERATION)
                    && json.has(LINKED_OPERATION_IS_SUCCESS)) {
                if (json.get(LINKED_OPERATION_IS_SUCCESS).getAsBoolean()) {
                    if (json.has(LINKED_OPERATION_LOCK_ID)) {
                        this.linkedOperationLockId = json.get(LINKED_OPERATION_LOCK_ID).getAsString();
                    }
                    if (json.has(LINKED_OPERATION_RESULT)) {
                        // Only nested statuses locked, unlocked and secure mark a linked
                        // operation. Example: result.status "kAugLockState_Locked" gives LOCKED
                        // with isLinkedOperation true, while "kAugLockState_Unlatched" clears the
                        // flag and leaves lockState UNKNOWN; lowercase strings are not matched
                        // here.
                        JsonObject result = json.getAsJsonObject(LINKED_OPERATION_RESULT);
                        if (result != null && result.has(LOCK_STATUS)) {
                            this.isLinkedOperation = true;
                            String status = result.get(LOCK_STATUS).getAsString();
                            switch (status) {
                                case MOTOR_LOCKED:
                                    this.lockState = LockStatus.LOCKED;
                                    break;
                                case MOTOR_UNLOCKED:
                                    this.lockState = LockStatus.UNLOCKED;
                                    break;
                                case MOTOR_SECURE:
                                    this.lockState = LockStatus.SECURE;
                                    break;
                                default:
                                    this.isLinkedOperation = false;
                            }
                        }
                    }
                } else {
                    // A failed linked operation is flagged as both linked and failed, and
                    // lockState stays UNKNOWN from the switch above.
                    if (json.has(LINKED_OPERATION_LOCK_ID)) {
                        this.linkedOperationLockId = json.get(LINKED_OPERATION_LOCK_ID).getAsString();
                    }
                    this.isLinkedOperation = true;
                    this.linkedOperationError = true;
                }
            }
            // [END] ----- LOCK STATE -----

            // [START] ----- DOOR STATE -----
            if (json.has(DOOR_STATE)) {
                JsonElement dsElement = json.get(DOOR_STATE);
                // A JSON null value, or any string not listed below, leaves doorState at its
                // default UNKNOWN.
                if (!dsElement.isJsonNull()) {
                    String doorState = dsElement.getAsString();
                    switch (doorState) {
                        case AUG_CLOSED:
                        case CLOSED:
                            this.doorState = DoorState.CLOSED;
                            break;
                        case AUG_OPEN:
                        case OPEN:
                            this.doorState = DoorState.OPEN;
                            break;
                        case AUG_AJAR:
                        case AJAR:
                            this.doorState = DoorState.AJAR;
                            break;
                        case AUG_UNKNOWN:
                        case UNKNOWN:
                            this.doorState = DoorState.UNKNOWN;
                            break;
                    }
                }
            }
            // [END] ----- DOOR STATE -----

            // [START] ----- INFO -----

            if (!json.has(BRIDGE_INFO)) {
                // Without info the bridge counts as offline. With info, only info.status can
                // change the flag, and if info has no status key the flag keeps its false default.
                this.isBridgeOffline = true;
            }
            if (json.has(BRIDGE_INFO)) {
                JsonObject info = json.getAsJsonObject(BRIDGE_INFO);
                if (info != null && info.has(WLAN_RSSI)) {
                    // Accepts a JSON number or a string that passes allNumeric. Example: "-67"
                    // becomes -67, while "-67dBm" fails allNumeric and wifiRSSI keeps -100. The
                    // catch covers digit strings too long for an int, which allNumeric does not
                    // rule out.
                    JsonPrimitive jsonPrimitive = info.get(WLAN_RSSI).getAsJsonPrimitive();
                    if (jsonPrimitive.isNumber()) {
                        this.wifiRSSI = jsonPrimitive.getAsInt();
                    } else if(allNumeric(jsonPrimitive.getAsString())) {
                        try {
                            this.wifiRSSI = Integer.parseInt(jsonPrimitive.getAsString());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Same parsing as wlanRSSI, stored in bleRSSI, which keeps -100 when the key is
                // missing or the value is not numeric.
                if (info != null && info.has(RSSI)) {
                    JsonPrimitive jsonPrimitive = info.get(RSSI).getAsJsonPrimitive();
                    if (jsonPrimitive.isNumber()) {
                        this.bleRSSI = jsonPrimitive.getAsInt();
                    } else if(allNumeric(jsonPrimitive.getAsString())) {
                        try {
                            this.bleRSSI = Integer.parseInt(jsonPrimitive.getAsString());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Same parsing again for wlanSNR; wifiSNR keeps -1 when the key is missing or the
                // value is not numeric.
                if (info != null && info.has(WLAN_SNR)) {
                    JsonPrimitive jsonPrimitive = info.get(WLAN_SNR).getAsJsonPrimitive();
                    if (jsonPrimitive.isNumber()) {
                        this.wifiSNR = jsonPrimitive.getAsInt();
                    } else if(allNumeric(jsonPrimitive.getAsString())) {
                        try {
                            this.wifiSNR = Integer.parseInt(jsonPrimitive.getAsString());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A JSON null MAC, band or SSID value below leaves the matching placeholder in
                // place.
                if (info != null && info.has(AP_MAC_ADDRESS)) {
                    JsonElement apAddress = info.get(AP_MAC_ADDRESS);
                    if (!apAddress.isJsonNull()) {
                        this.accessPointMacAddress = apAddress.getAsString();
                    }
                }
                if (info != null && info.has(WIFI_BAND)) {
                    JsonElement wifiBand = info.get(WIFI_BAND);
                    if (!wifiBand.isJsonNull()) {
                        this.wifiBand = wifiBand.getAsString();
                    }
                }
                if (info != null && info.has(BRIDGE_STATUS)) {
                    JsonElement jsonPrimitive = info.get(BRIDGE_STATUS);
                    if (!jsonPrimitive.isJsonNull()) {
                        // The check is exact and case-sensitive: "offline", "Online" or an empty
                        // string all mark the bridge offline.
                        this.isBridgeOffline = !jsonPrimitive.getAsString().equals(BRIDGE_ONLINE);
                    }
                }
                if (info != null && info.has(BRIDGE_SSID)) {
                    JsonElement wifiSSID = info.get(BRIDGE_SSID);
                    if (!wifiSSID.isJsonNull()) {
                        this.networkSSID = wifiSSID.getAsString();
                    }
                }
            }
            // [END] ----- INFO -----
            if (json.has(EXTENDED_FUNCTION)) {
                // Deserialized with the shared Gson instance; this is read whether or not an info
                // object is present.
                JsonElement json_ef = json.get(EXTENDED_FUNCTION);
                if(!json_ef.isJsonNull()){
                    extendedFunction = gson.fromJson(json_ef, ExtendedFunction.class);

                }
            }
        }
    }

    /**
     * True for a non-empty string made only of characters Character.isDigit accepts, optionally
     * after one leading '-'. Null, "" and "-" alone give false. Length is not checked, so a string
     * that passes can still overflow an int in Integer.parseInt.
     */
    private static boolean allNumeric(String string) {
        if (string == null || string.isEmpty())
            return false;
        int offset = 0;
        if (string.charAt(0) == '-') {
            if (string.length() > 1)
                offset += 1;
            else
                return false;
        }
        for (int i = offset; i < string.length(); i++) {
            if (!Character.isDigit(string.charAt(i)))
                return false;
        }
        return true;
    }

    /**
     * Create a Status object from another RemoteLockStatus
     * @param status   The RemoteLockStatus to copy lock state, door state, lock ID and error from
     * @param complete Value of the complete flag for the new status
     */
    public RemoteLockStatus(RemoteLockStatus status, boolean complete) {
        // Copies only lock state, door state, lock ID and error; radio readings, bridge info,
        // linked-operation fields and extended function return to their field defaults.
        this.lockState = status.lockState;
        this.doorState = status.doorState;
        this.lockID = status.lockID;
        this.complete = complete;
        this.error = status.error;
    }

    /**
     * The lock state comes from the exception. Door state and radio readings stay at defaults,
     * complete is false, and hasKnownState returns false because error is set.
     */
    public RemoteLockStatus(String lockID, RemoteBridgeException error) {
        this.lockID = lockID;
        this.error = error;
        this.lockState = error.getLockStatus();
    }

    public String getAccessPointMacAddress() {
        return accessPointMacAddress;
    }

    public int getBleRSSI() {
        return bleRSSI;
    }

    public DoorState getDoorState() {
        return doorState;
    }

    @Nullable
    public Exception getError() {
        return this.error;
    }

    public ExtendedFunction getExtendedFunction() {
        return extendedFunction;
    }

    public boolean getLinkedOperationError() {
        return linkedOperationError;
    }

    public String getLinkedOperationLockId() {
        return linkedOperationLockId;
    }

    public String getLockID() {
        return lockID;
    }

    @NonNull
    public LockStatus getLockState() {
        return lockState;
    }

    public String getNetworkSSID() {
        return networkSSID;
    }

    public String getWifiBand() {
        return wifiBand;
    }

    public int getWifiRSSI() {
        return wifiRSSI;
    }

    public int getWifiSNR() {
        return wifiSNR;
    }

    public boolean hasKnownState() {
        // True only with no error and one of four settled positions; UNKNOWN, SHABBAT_MODE,
        // UNLATCHING, NEEDS_CALIBRATION, NEEDS_KEY_EXCHANGE and the jammed state all give false.
        return (error == null
                && (lockState == LockStatus.LOCKED
                || lockState == LockStatus.UNLOCKED
                || lockState == LockStatus.UNLATCHED
                || lockState == LockStatus.SECURE));
    }

    public boolean isBridgeOffline() {
        return isBridgeOffline;
    }

    public boolean isComplete() {
        return this.complete;
    }

    public boolean isLinkedOperation() {
        return isLinkedOperation;
    }

    public void setCompleted() {
        // No setter clears this again; only a new instance starts incomplete.
        this.complete = true;
    }

    /**
     * Replaces the parsed door state; no check is made against the lock state.
     */
    public void setDoorState(DoorState doorState) {
        this.doorState = doorState;
    }

    public void setLinkedOperation(boolean isLinkedOperation) {
        this.isLinkedOperation = isLinkedOperation;
    }

    public void setLinkedOperationError(boolean linkedOperationError) {
        this.linkedOperationError = linkedOperationError;
    }

    /**
     * Lets callers replace the parsed or defaulted state, for example after a later report;
     * lockState must never be null.
     */
    public void setLockState(@NonNull LockStatus lockState) {
        this.lockState = lockState;
    }

    @NonNull
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RemoteLockStatus{");
        sb.append("lockState=").append(lockState);
        sb.append(", doorState=").append(doorState);
        sb.append(", lockID='").append(lockID).append('\'');
        // Readings still at their "not reported" value are left out, so a real reading of exactly
        // -100 or -1 is also omitted. MAC address, band, SSID, offline flag and linked lock ID are
        // never printed.
        if (this.bleRSSI > -100) {
            sb.append(", bleRSSI=").append(bleRSSI);
        }
        if (this.wifiRSSI > -100) {
            sb.append(", wifiRSSI=").append(wifiRSSI);
        }
        if (this.wifiSNR > -1) {
            sb.append(", wifiSNR=").append(wifiSNR);
        }
        sb.append(", complete=").append(complete);
        sb.append(", isLinkedOperation=").append(isLinkedOperation);
        sb.append(", linkedOperationError=").append(linkedOperationError);
        sb.append(", error=").append(error);
        sb.append(", extendedFunction=").append(extendedFunction);
        sb.append('}');
        return sb.toString();
    }


}
