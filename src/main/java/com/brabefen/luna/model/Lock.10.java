package com.brabefen.luna.model;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.brabefen.ble2.BrabeFenBluetoothAgent;
import com.brabefen.ble2.BrabeFenBluetoothManager;
import com.brabefen.ble2.LockInfo;
import com.brabefen.ble2.proto.UnityHostLockInfo;
import com.brabefen.luna.autounlock.AuAux;
import com.brabefen.luna.constants.GsonSingleton;
import com.brabefen.luna.constants.UserAccessLevel;
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensor;
import com.brabefen.luna.model.capability.LockCapabilities;
import com.brabefen.luna.model.intermediary.DoorPositionSensorData;
import com.brabefen.luna.model.intermediary.LockData;
import com.brabefen.luna.model.p2pinfo.P2PInfoResponse;
import com.brabefen.luna.model.remoteDevice.RemoteDevice;
import com.brabefen.luna.model.schedule.Rule;
import com.brabefen.luna.network.dataStream.DataStreamChannel;
import com.brabefen.luna.ui.settings.matter.model.MatterLockInfo;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import io.reactivex.Flowable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.unbescape.html.HtmlEscape;

public class Lock extends AAEDevice implements BrabeFenBluetoothManager.Listener,
        BrabeFenBluetoothManager.GetConnectionCallback, BrabeFenBluetoothAgent.Listener, DataStreamChannel {

    private static final Logger LOG = LoggerFactory.getLogger(Lock.class);

    private transient BrabeFenBluetoothAgent bleAgent;

    private Set<User.UserInfo> owners = new HashSet<>();
    private Set<User.UserInfo> guests = new HashSet<>();
    private Set<User.UserInfo> managed = new HashSet<>();

    private List<Invitation> invitations = new ArrayList<>();
    /**
     * Transient fields are skipped by Java serialization and, under Gson's default settings, by
     * Gson.
     */
    private transient Map<String, Rule> accessRules = new HashMap<>();
    private Set<Key> loadedKeys = new HashSet<>();
    private transient Set<Key> createdKeys = new HashSet<>();
    private transient Set<Key> deletedKeys = new HashSet<>();
    private Map<String, Long> parametersToSet = new HashMap<>();
    /**
     * -1 is kept when the JSON has no battery key.
     */
    private Float battery = -1.0F;
    private String batteryInfoState = "UNKNOWN";
    private String batteryInfoIconUrl = "";
    /**
     * An atomic counter, so updates from different threads are not lost.
     */
    private final transient AtomicInteger pendingCommandCounter = new AtomicInteger(0);
    private DataStreamChannel.Protocol pubsubProtocol = DataStreamChannel.Protocol.PUBNUB;
    @Nullable
    private String pubsubURL = null;
    private boolean isGalileoBundle = false;
    private int doorAjarTiming = 0;
    private UnityHostLockInfo unityHostInfo;
    private List<String> associatedDots;
    private LockInfo.LockType type;
    private LockCapabilities capabilities;
    private String LockName;
    private String serialNumber;
    private String identifier;
    private String HouseID;
    private String HouseName;
    private String sku;
    private String currentFirmwareVersion;
    private Keypad keypad;
    private String macAddress;
    private String pubsubChannel;
    private DateTimeZone timezone;
    private boolean zwaveEnabled;
    private boolean isHomekitEnabled;
    private String zwaveDSK;
    private String hostHardwareID;
    private boolean integrationMode;
    @Nullable
    private String remoteOperateSecret;
    private String moduleSerialNumber;
    private boolean accessScheduleAllowed;
    private String moduleEnrollmentStatus;
    private DoorPositionSensor doorPositionSensor;
    private String hubId;
    private boolean isHubOnline;
    private String systemId;
    private ErrorBannerMessage errorBannerMessage;
    private RemoteDevice remoteDevice;
    private MatterLockInfo matterLockInfo;
    private P2PInfoResponse p2pInfoResponse;
    private List<MultiBatteryStatus> multiBatteryInfo;
    private BatteryWarningPopup batteryWarningPopup;

    /**
     * The close delay is in milliseconds, from 0 to 60000.
     */
    public void closeBLConnection(@IntRange(from = 0L, to = 60000L) int delayBeforeCloseMs) {
        // While auto-unlock is active this returns at once, so the pending-command count, the
        // agent listener and the manager listener are all left as they were and the connection
        // stays held.
        if (AuAux.isAutoUnlockActive()) {
            return;
        }
        LOG.debug("closeBLConnection for lock {}", identifier);
        // The pending-command count is zeroed before the release in both branches, so a count from
        // before this close never carries into the next connection.
        pendingCommandCounter.set(0);
        // With an open link, the release honours the requested delay and the agent listener is
        // detached. Without one, the two-argument release is used and a queued retry is cancelled
        // only when shouldCancelRetryRunnable() allows it.
        if (hasOpenBLConnection()) {
            BrabeFenBluetoothManager.getInstance().releaseConnection(identifier, this, delayBeforeCloseMs);
            if (bleAgent != null) {
                bleAgent.removeListener(this);
                bleAgent = null;
            }
        } else {
            BrabeFenBluetoothManager.getInstance().releaseConnection(identifier, this);
            if (shouldCancelRetryRunnable()) cancelRetryRunnable();
        }

        // The manager listener is removed on both paths, so no manager callbacks reach this lock
        // after a close.
        BrabeFenBluetoothManager.getInstance().removeListener(this);
    }

    public Flowable<Lock> openBLConnection(@Nullable User user) {
        return openBLConnection(user, new BrabeFenBluetoothManager.ConnectionOptions(
                BrabeFenBluetoothManager.GetConnectionOptions.LOCK, getType(), getBluetoothCapabilities()));
    }

    /**
     * Builds a lock from server JSON. Every key is optional, and a missing key leaves the field's
     * initial value except where a default is set below.
     */
    public Lock(JsonObject json) {
        this();

        if (json.has("LockName")) {
            // Names arrive HTML-escaped and are unescaped here, e.g. "A &amp; B" becomes "A & B".
            LockName = HtmlEscape.unescapeHtml(json.get("LockName").getAsString());
        }

        if (json.has("Type")) {
            // An Unknown type is logged but still kept on the lock.
            type = LockInfo.LockType.valueOf(json.get("Type").getAsInt());
            if (type == LockInfo.LockType.Unknown) LOG.warn("Unknown Lock Type from JsonObject");
        }

        if (json.has("LockID")) {
            identifier = json.get("LockID").getAsString();
        } else {
            LOG.warn("Lock created without a lock ID. This will probably cause a problem.");
        }

        if (json.has("HouseID")) {
            HouseID = json.get("HouseID").getAsString();
        }

        if (json.has("HouseName")) {
            HouseName = HtmlEscape.unescapeHtml(json.get("HouseName").getAsString());
        }

        if (json.has("SerialNumber")) {
            serialNumber = json.get("SerialNumber").getAsString();
        }

        if (json.has("skuNumber")) {
            sku = json.get("skuNumber").getAsString();
        }

        if (json.has("macAddress")) {
            macAddress = json.get("macAddress").getAsString();
        }

        if (json.has("currentFirmwareVersion")) {
            currentFirmwareVersion = json.get("currentFirmwareVersion").getAsString();
        }

        if (json.has("keypad")) {
            JsonObject keypadJson = json.get("keypad").getAsJsonObject();
            keypad = new Keypad(keypadJson);
        }

        if (json.has("dps")) {
            JsonObject keypadJson = json.get("dps").getAsJsonObject();
            doorPositionSensor = DoorPositionSensor.Companion.fromJson(keypadJson);
        }

        if (json.has("battery")) {
            battery = json.get("battery").getAsFloat();
        }

        if (json.has("batteryInfo")) {
            JsonObject batteryInfoJson = json.get("batteryInfo").getAsJsonObject();
            if (batteryInfoJson.has("state")) {
                batteryInfoState = batteryInfoJson.get("state").getAsString();
            }
            if (batteryInfoJson.has("icon")) {
                batteryInfoIconUrl = batteryInfoJson.get("icon").getAsString();
            }
        }

        if (json.has("batteryWarningPopup")) {
            batteryWarningPopup = GsonSingleton.get()
                    .fromJson(json.get("batteryWarningPopup"),
                            BatteryWarningPopup.class);
        }

        if (json.has("OfflineKeys")) {
            JsonObject keysJson = json.get("OfflineKeys").getAsJsonObject();
            if (keysJson.has("created")) {
                JsonArray createdKeyArray = keysJson.get("created").getAsJsonArray();
                for (JsonElement jsonElement : createdKeyArray) {
                    // Elements that are not JSON objects are skipped silently.
                    if (jsonElement.isJsonObject())
                        createdKeys.add(new Key(jsonElement.getAsJsonObject()));
                }
            }
            // "created" is a literal key, while "loaded" and "deleted" come from KeyOperation.
            if (keysJson.has(KeyOperation.OFFLINE_KEY_ACTION_LOADED)) {
                JsonArray loadedKeyArray = keysJson.get(KeyOperation.OFFLINE_KEY_ACTION_LOADED).getAsJsonArray();
                for (JsonElement jsonElement : loadedKeyArray) {
                    if (jsonElement.isJsonObject())
                        loadedKeys.add(new Key(jsonElement.getAsJsonObject()));
                }
            }
            if (keysJson.has(KeyOperation.OFFLINE_KEY_ACTION_DELETED)) {
                JsonArray deletedKeyArray = keysJson.get(KeyOperation.OFFLINE_KEY_ACTION_DELETED).getAsJsonArray();
                for (JsonElement jsonElement : deletedKeyArray) {
                    if (jsonElement.isJsonObject())
                        deletedKeys.add(new Key(jsonElement.getAsJsonObject()));
                }
            }
            // Keys deleted through HomeKit are tracked as deleted keys too
            if (keysJson.has("deletedhk")) {
                JsonArray deletedKeyArray = keysJson.get("deletedhk").getAsJsonArray();
                for (JsonElement jsonElement : deletedKeyArray) {
                    if (jsonElement.isJsonObject())
                        deletedKeys.add(new Key(jsonElement.getAsJsonObject()));
                }
            }
        }

        if (json.has("users")) {
            JsonObject usersJson = json.get("users").getAsJsonObject();

            for (Map.Entry<String, JsonElement> entry : usersJson.entrySet()) {
                if (entry.getValue().isJsonObject()) {
                    User.UserInfo userInfo = new User.UserInfo(entry.getValue().getAsJsonObject());
                    // The map key is written over UserID, so the key wins over any ID inside the
                    // user object.
                    userInfo.UserID = entry.getKey();
                    // The user's bucket comes only from UserType: "superuser" goes to owners,
                    // "user" and "limited" go to guests, and any other value goes to managed.
                    // UserType must be non-null, because a switch on a null String throws
                    // NullPointerException.
                    switch (userInfo.UserType) {
                        case "superuser":
                            owners.add(userInfo);
                            break;
                        case "user":
                        case "limited":
                            guests.add(userInfo);
                            break;
                        default:
                            managed.add(userInfo);
                            break;
                    }
                }
            }
        }

        if (json.has("waHub")) {
            JsonObject waHubJson = json.get("waHub").getAsJsonObject();
            if (waHubJson.has("hubID")) {
                hubId = waHubJson.get("hubID").getAsString();
            }
            if (waHubJson.has("systemID")) {
                systemId = waHubJson.get("systemID").getAsString();
            }

            JsonObject statusJson = waHubJson.get("status").getAsJsonObject();

            if (statusJson.has("current")) {
                // The hub counts as online only when the status is exactly "online"
                // (case-sensitive). Any other value sets it false, and a missing "current" leaves
                // it false.
                isHubOnline = statusJson.get("current").getAsString().equals("online");
            }
        }

        if (json.has("pubsubChannel")) {
            pubsubChannel = json.get("pubsubChannel").getAsString();
        }

        if (json.has("messagingProtocol")) {
            // If messagingProtocol is absent, the field keeps its PUBNUB default.
            pubsubProtocol = DataStreamChannel.Protocol
                    .fromString(json.get("messagingProtocol").getAsString());
        }

        if (json.has("messagingURL")) {
            pubsubURL = json.get("messagingURL").getAsString();
        }

        // The time zone must be set before ruleHash is parsed, because every Rule.parse call
        // receives it. If timeZone is absent, the device default zone is used.
        if (json.has("timeZone")) {
            timezone = DateTimeZone
                    .forID(HtmlEscape.unescapeHtml(json.get("timeZone").getAsString()));
        } else {
            timezone = DateTimeZone.getDefault();
        }

        if (json.has("ruleHash")) {
            JsonObject rules = json.get("ruleHash").getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : rules.entrySet()) {
                Rule r = Rule.parse(entry.getValue().getAsJsonObject(), timezone, entry.getKey());
                accessRules.put(entry.getKey(), r);
            }
        }

        if (json.has("parametersToSet")) {
            for (Map.Entry<String, JsonElement> entry : json.get("parametersToSet").getAsJsonObject().entrySet()) {
                if (entry.getValue().isJsonPrimitive()) {
                    // Only primitives are kept; nested objects, arrays and JSON null are skipped.
                    // A numeric value is truncated, e.g. 2.9 is stored as 2.
                    parametersToSet.put(entry.getKey(), entry.getValue().getAsLong());
                }
            }
        }

        if (json.has("invitations")) {
            JsonArray invitationJson = json.get("invitations").getAsJsonArray();
            // This local named type shadows the lock-type field inside this block. The anonymous
            // TypeToken subclass keeps the List<Invitation> element type that erasure would
            // otherwise drop.
            Type type = new TypeToken<List<Invitation>>() {
            }.getType();
            invitations = GsonSingleton.get().fromJson(invitationJson, type);
        }

        // A missing isGalileo, zWaveEnabled or homeKitEnabled key means false.
        isGalileoBundle = json.has("isGalileo") && json.get("isGalileo").getAsBoolean();

        if (json.has("doorStateOpenTimeout")) {
            doorAjarTiming = json.get("doorStateOpenTimeout").getAsInt();
        }
        zwaveEnabled = json.has("zWaveEnabled") && json.get("zWaveEnabled").getAsBoolean();
        isHomekitEnabled = json.has("homeKitEnabled") && json.get("homeKitEnabled").getAsBoolean();
        // A missing zWaveDSK is stored as the string "unknown", not null.
        zwaveDSK = json.has("zWaveDSK") ? json.get("zWaveDSK").getAsString() : "unknown";

        if (json.has("hostLockInfo")) {
            JsonObject hostLockInfoObject = json.getAsJsonObject("hostLockInfo");
            // This local serialNumber shadows the field. Missing keys inside hostLockInfo default
            // to "unknown", 0, 0 and "yale", but a missing hostLockInfo object gives 0, 0, "" and
            // a null manufacturer instead.
            String serialNumber = hostLockInfoObject.has("serialNumber") ? hostLockInfoObject.get("serialNumber").getAsString() : "unknown";
            int productId = hostLockInfoObject.has("productID") ? hostLockInfoObject.get("productID").getAsInt() : 0;
            int productTypeId = hostLockInfoObject.has("productTypeID") ? hostLockInfoObject.get("productTypeID").getAsInt() : 0;
            String manufacturer = hostLockInfoObject.has("manufacturer") ? hostLockInfoObject.get("manufacturer").getAsString() : "yale";
            unityHostInfo = new UnityHostLockInfo(productTypeId, productId, serialNumber, manufacturer);
        } else {
            unityHostInfo = new UnityHostLockInfo(0, 0, "", null);
        }

        if (json.has("hostHardwareID")) {
            hostHardwareID = json.get("hostHardwareID").getAsString();
        }

        if (json.has("integrationModeEnabled")) {
            integrationMode = json.get("integrationModeEnabled").getAsBoolean();
        }

        if (json.has("remoteOperateSecret")) {
            remoteOperateSecret = json.get("remoteOperateSecret").getAsString();
        }

        if (json.has("moduleSerialNumber")) {
            moduleSerialNumber = json.get("moduleSerialNumber").getAsString();
        }

        if (json.has("accessSchedulesAllowed")) {
            accessScheduleAllowed = json.get("accessSchedulesAllowed").getAsBoolean();
        }

        if (json.has("module")) {
            JsonObject moduleObject = json.getAsJsonObject("module");
            if (moduleObject.has("status")) {
                moduleEnrollmentStatus = moduleObject.get("status").getAsString();
            }
        }

        if (json.has("dots")) {
            JsonArray associatedDotsJsonArray = json.getAsJsonArray("dots");
            for(JsonElement element : associatedDotsJsonArray) {
                associatedDots.add(element.getAsString());
            }
        }

        if (json.has("remoteDevice")) {
            // remoteDevice and p2pInfo are turned back into JSON text and parsed by their own
            // fromJson.
            remoteDevice = RemoteDevice.fromJson(json.get("remoteDevice").toString());
        }

        if (json.has("matter")) {
            matterLockInfo = MatterLockInfo.createFromJsonObject(json.get("matter").getAsJsonObject());
        }

        if (json.has("p2pInfo")) {
            p2pInfoResponse = P2PInfoResponse.fromJson(json.get("p2pInfo").toString());
        }

        if (json.has("batteryInfos")) {
            JsonArray batteryInfoJSONArray = json.getAsJsonArray("batteryInfos");
            Type listType = new TypeToken<List<MultiBatteryStatus>>() {}.getType();
            multiBatteryInfo = GsonSingleton.get().fromJson(batteryInfoJSONArray, listType);
        }

        // Capabilities are read from the database only after every JSON field has been assigned.
        setCapabilitiesFromTheDb();

        // Only the hashed form of the lock ID goes to the log.
        LOG.info("Created Lock with id {}", BrabeFenUtils.idLogHash(getID()));
    }

    /**
     * Builds a lock from stored LockData. Owners, guests, invitations, rules, keypad and door
     * sensor are looked up by ID in the database.
     */
    public Lock(LockData data) {
        this();

        LockName = HtmlEscape.unescapeHtml(data.getLockName());
        serialNumber = data.getSerialNumber();
        type = LockInfo.LockType.valueOf(data.getType());
        if (type == LockInfo.LockType.Unknown) LOG.warn("Unknown Lock Type {}, from LockData", data.getType());
        identifier = data.getLockID();
        HouseID = data.getHouseID();
        HouseName = data.getHouseName();
        sku = data.getSku();
        currentFirmwareVersion = data.getFirmwareVersion();
        if (data.getKeypadID() != null) {
            keypad = Keypad.getFromDB(data.getKeypadID());
        }

        macAddress = data.getMacAddress();
        pubsubChannel = data.getPubsubChannel();
        pubsubProtocol = DataStreamChannel.Protocol.fromString(data.getPubsubProtocol());
        pubsubURL = data.getPubsubURL();

        for (User owner : User.getFromDB(data.getOwnerIDs())) {
            owners.add(owner.toUserInfo());
        }

        for (User guest : User.getFromDB(data.getGuestIDs())) {
            guests.add(guest.toUserInfo());
        }

        // Separating invited owners and invited guests
        for (String invitedID : data.getInvitedOwnerIDs()) {
            // An invited ID with no stored user produces no invitation.
            User user = User.getFromDB(invitedID);
            if (user != null) {
                Invitation invitation = new Invitation();
                invitation.deviceID = identifier;
                invitation.Name = user.fullName();
                invitation.identifier = user.getBestIdentifier();
                invitation.type = UserAccessLevel.OWNER.getLevel();
                invitations.add(invitation);
            }
        }

        for (String invitedID : data.getInvitedGuestIDs()) {
            User user = User.getFromDB(invitedID);
            if (user != null) {
                Invitation invitation = new Invitation();
                invitation.deviceID = identifier;
                // A guest invitation takes the first rule returned for the user. If no rule is
                // returned, invitation.rule stays unset.
                List<Rule> userRules = getRulesForUser(user);
                if (!userRules.isEmpty()) {
                    Rule userRule = userRules.get(0);
                    invitation.rule = userRule.getIdentifier();
                }
                invitation.Name = user.fullName();
                invitation.identifier = user.getBestIdentifier();
                invitation.type = UserAccessLevel.GUEST.getLevel();
                invitations.add(invitation);
            }
        }

        // The rule map is replaced and sized to the number of IDs. An ID with no stored Rule is
        // dropped.
        accessRules = new HashMap<>(data.getRuleIDs().size());
        for (String id : data.getRuleIDs()) {
            Rule r = Rule.getFromDB(id);
            if (r != null) {
                accessRules.put(id, r);
            }
        }

        for (Map.Entry<String, JsonElement> entry : data.getParameters().entrySet()) {
            if (entry.getValue().isJsonPrimitive()) {
                parametersToSet.put(entry.getKey(), entry.getValue().getAsLong());
            }
        }
        timezone = data.getTimezone();
        isGalileoBundle = data.isGalileoBundle();

        zwaveEnabled = data.isZwaveEnabled();
        isHomekitEnabled = data.isHomeKitEnabled();
        zwaveDSK = data.getZwaveDSK();
        unityHostInfo = data.getUnityHostLockInfo();
        hostHardwareID = data.getHostHardwareID();
        integrationMode = data.isIntegrationModeEnabled();
        remoteOperateSecret = data.getRemoteOperateSecret();
        moduleSerialNumber = data.getModuleSerialNumber();
        accessScheduleAllowed = data.isAccessScheduleAllowed();
        moduleEnrollmentStatus = data.getModuleEnrollmentStatus();
        if (data.getDoorPositionSensorID() != null) {
            DoorPositionSensorData sensorData = DoorPositionSensorData.fromDB(data.getDoorPositionSensorID());
            if (sensorData != null) {
                doorPositionSensor = DoorPositionSensor.Companion.fromData(sensorData);
            }
        }
        associatedDots = data.getAssociatedDots();
        hubId = data.getHubId();
        isHubOnline = data.isHubOnline();
        systemId = data.getSystemId();

        batteryInfoState = data.getBatteryInfoState();
        batteryInfoIconUrl = data.getBatteryInfoIconUrl();
        battery = data.getBattery();

        errorBannerMessage = data.getErrorBannerMessage();
        remoteDevice = data.getRemoteDevice();
        matterLockInfo = data.getMatterLockInfo();
        p2pInfoResponse = data.getP2pInfo();
        multiBatteryInfo = data.getMultiBatteryInfos();
        setCapabilitiesFromTheDb();
    }

    /**
     * Creates a lock with only its ID and empty owner and guest sets, then reads capabilities from
     * the database.
     */
    public Lock(String lockID) {
        this();
        identifier = lockID;
        owners = new HashSet<>();
        guests = new HashSet<>();
        setCapabilitiesFromTheDb();
    }

    /**
     * Creates a lock with the given capabilities and performs no database lookup.
     */
    public Lock(LockCapabilities capabilities) {
        this();
        this.capabilities = capabilities;
    }

    public static class BatteryWarningPopup {
        @SerializedName("message")
        public String message;
        @SerializedName("state")
        private String state;
        @SerializedName("title")
        public String title;

        /**
         * Never returns null; a missing message becomes "".
         */
        public String getMessage() {
            return message == null ? "" : message;
        }

        /**
         * A missing state maps to BatteryState.NONE.
         */
        public BatteryState getState() {
            return state != null ? BatteryState.getState(state) : BatteryState.NONE;
        }

        /**
         * Never returns null; a missing title becomes "".
         */
        public String getTitle() {
            return title == null ? "" : title;
        }
    }

    public static class Key {
        public String key;
        public String UserID;
        public int slot;

        private static int USER_KEY_MIN_SLOT = 1;
        private static int USER_KEY_MAX_SLOT = 253;

        public Key(String key) {
            this.key = key;
        }

        public static byte[] zeroKey() {
            // Returns a new 16-byte array on each call, the same length handshakeKey returns.
            return new byte[16];
        }

        // Decodes the 32-character hex key into 16 bytes
        public byte[] handshakeKey() {
            // Each pair of hex characters becomes one byte, high digit first, e.g. "ff" gives (15
            // << 4) + 15 = 255, stored as byte -1.
            final String s = key;
            final int len = s.length();
            // Any length other than 32 throws AssertionError, an Error, which a catch of Exception
            // does not catch.
            if (len != 32) {
                throw new AssertionError("Key is not 16 bit!");
            }
            final byte[] data = new byte[len / 2];
            for (int i = 0; i < len; i += 2) {
                data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                        + Character.digit(s.charAt(i + 1), 16));
            }
            return data;
        }

        /**
         * Slots 1 to 253 inclusive are user keys. Slot 0, the default when "slot" is absent, and
         * 254 both give false.
         */
        public Boolean isUserKey() {
            return slot >= USER_KEY_MIN_SLOT && slot <= USER_KEY_MAX_SLOT;
        }

        public Key(JsonObject json) {
            if (json.has("UserID")) {
                UserID = json.get("UserID").getAsString();
            }
            if (json.has("key")) {
                key = json.get("key").getAsString();
            }
            if (json.has("slot")) {
                slot = json.get("slot").getAsInt();
            }
        }

    }

    public interface Callback {
        void onSuccess();

        void onFail(Throwable throwable);
    }

    /**
     * Source-only retention: this interface serves as a holder for the offline-key JSON names and
     * leaves no annotation in the class file.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface KeyOperation {
        String OFFLINE_KEY_ACTION_LOADED = "loaded";
        String OFFLINE_KEY_ACTION_DELETED = "deleted";
    }
}
