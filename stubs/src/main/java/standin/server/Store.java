package standin.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Stand-in for the app's API server: its in-memory state. Accounts with their identifiers,
 * password hashes and known app installs; sign-in sessions (what an access token stands for);
 * step sessions of the multi-step sign-up, sign-in and password flows; houses with their members;
 * locks with their users, state and remote-operation secret; each house's activity feed.
 * Everything is held for the life of the server object and computed from the requests it gets.
 */
final class Store {

    static final String OWNER = "superuser";
    static final String GUEST = "user";

    /** Consents a user can give beside the EULA, by the names the app's Consent enum reads. */
    static final List<String> OPTIONAL_CONSENTS =
            List.of("marketing", "app-targeted-marketing", "app-targeted-tips-and-tricks");

    final SecureRandom random = new SecureRandom();
    /** The address of the devices' real-time channels (DeviceChannels) as channels name it. */
    volatile String messagingUrl;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, House> houses = new LinkedHashMap<>();
    final Map<String, Lock> locks = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Step> steps = new HashMap<>();
    /** Lock capabilities the server knows for a serial number before the lock is registered. */
    final Map<String, JsonObject> deviceCatalogue = new HashMap<>();
    /** The keys Bluetooth devices were made with, by serial number (SensorRoutes' online handshake). */
    final Map<String, byte[]> bleFactoryKeys = new HashMap<>();
    /** Door-position sensor firmware images the server holds, by version (DeviceRoutes). */
    final Map<String, byte[]> doorSensorFirmware = new HashMap<>();
    /** Lock firmware images the server holds, by chip and version (FirmwareRoutes). */
    final Map<String, Map<String, byte[]>> lockFirmware = new HashMap<>();
    /**
     * Locks with a built-in Wi-Fi module, by the lock's serial number, as the factory made them
     * known: the module's {id, serialNumber} and the version each of its chips runs ({chipName: version}).
     */
    final Map<String, JsonObject> wifiModules = new HashMap<>();
    /** The phone's randoms of each online handshake begun, by serial number. */
    final Map<String, int[]> bleHandshakes = new HashMap<>();
    /** Server-side feature switches answered by appfeatures/android/{version}. */
    final JsonObject appFeatures = new JsonObject();
    /** Log bodies received by the remote-logging endpoint. */
    final List<JsonObject> remoteLogs = new ArrayList<>();
    /** The log archives each user uploaded (ServiceRoutes' log upload), by user ID. */
    final Map<String, List<byte[]>> uploadedLogs = new HashMap<>();
    long activitySequence;

    // ---- alarm section (AlarmRoutes) -------------------------------------------------------------

    /** Alarm hubs by alarm ID. */
    final Map<String, Alarm> alarms = new LinkedHashMap<>();
    /** Cameras and video doorbells by ID (CameraRoutes). */
    final Map<String, CameraRoutes.Camera> cameras = new LinkedHashMap<>();
    /** Camera firmware releases the server holds (CameraRoutes.putFirmware). */
    final java.util.Set<String> cameraFirmware = new LinkedHashSet<>();
    /** Cameras the server knows by serial number (made in the factory): their public keys and Wi-Fi state. */
    final Map<String, CameraRoutes.Catalogued> cameraCatalogue = new HashMap<>();
    /**
     * Alarm devices the server knows by serial number before they are paired, with their type as
     * the server names it ("alarm" for a hub, "alarm_contact_indoor", "alarm_siren_outdoor", ...).
     */
    final Map<String, String> alarmCatalogue = new HashMap<>();
    /** A hub's ID (its Bluetooth id) by serial number, as the factory registers the hub. */
    final Map<String, String> alarmHubIds = new HashMap<>();
    /** Whether the hub of a serial number is connected to the server; a hub not named here is. */
    final Map<String, Boolean> alarmHubsOnline = new HashMap<>();
    /** Integrations (alarm event to camera or lock action) by house ID. */
    final Map<String, List<JsonObject>> integrations = new HashMap<>();

    /**
     * One alarm hub: its settings and status as the hub JSON carries them, its security areas, the
     * devices paired to it and the alarm credentials (codes, key fobs, area access) of its users.
     */
    static final class Alarm {
        final String id;
        final String serial;
        final String houseId;
        final JsonObject settings = new JsonObject();
        final Map<String, AlarmArea> areas = new LinkedHashMap<>();
        final Map<String, JsonObject> devices = new LinkedHashMap<>();
        /** Credentials by credential ID. */
        final Map<String, JsonObject> credentials = new LinkedHashMap<>();
        boolean connected = true;
        boolean testMode;
        boolean firmwareUpdateInProgress;
        /** Device IDs (the hub's own ID included) whose firmware has an update waiting. */
        final List<String> pendingFirmware = new ArrayList<>();
        /** "PANIC", "FIRE", ... while the alarm sounds, else null. */
        String alarmReason;
        String lastArmedStateChange = "";
        /** The addresses and Wi-Fi signal level the hub reports from the network it joined. */
        JsonObject network = new JsonObject();

        Alarm(String id, String serial, String houseId) {
            this.id = id;
            this.serial = serial;
            this.houseId = houseId;
        }
    }

    static final class AlarmArea {
        final String id;
        /** AREA_1 ... AREA_4: the slot the hub firmware keeps the area in. */
        final String hubFirmwareAreaId;
        String name;
        String armState = "ARM_STATE_UNSET";
        /** Epoch millis the exit delay of an arming runs out, 0 when not arming. */
        long exitTime;
        String targetArmState;
        boolean inAlarm;
        final JsonObject settings = new JsonObject();

        AlarmArea(String id, String hubFirmwareAreaId, String name) {
            this.id = id;
            this.hubFirmwareAreaId = hubFirmwareAreaId;
            this.name = name;
        }
    }

    // ---- window actuators (WindowActuatorRoutes) ------------------------------------------------

    /** Window-actuator hubs, actuators and remotes the server knows by serial number (made in the factory). */
    final Map<String, WaDevice> waCatalogue = new LinkedHashMap<>();
    /** Window-actuator systems (one hub each) by system ID. */
    final Map<String, WaSystem> waSystems = new LinkedHashMap<>();
    /** The custom locations of each house, by house ID. */
    final Map<String, List<WaLocation>> houseLocations = new LinkedHashMap<>();

    static final String WA_HUB = "wa_hub";
    static final String WA_ACTUATOR = "wa_actuator";
    static final String WA_REMOTE = "wa_remote";

    /** A device as its maker knows it: type, serial, the hub's Wi-Fi key, and what it reported. */
    static final class WaDevice {
        final String type;
        final String serialNumber;
        /** The hub's AES key and IV (hex) that the app encrypts Wi-Fi credentials with. */
        String key;
        String ratchet;
        /** The token the hub got when it joined a Wi-Fi network, and that network. */
        String deviceToken;
        String network;
        /** The system a hub was registered to, or a device was associated with. */
        String systemId;
        /** A device in pairing mode, heard by a hub in search mode. */
        boolean pairing;
        String firmware = "1.0.0";
        String latestFirmware = "1.0.0";

        WaDevice(String type, String serialNumber) {
            this.type = type;
            this.serialNumber = serialNumber;
        }
    }

    static final class WaSystem {
        final String id;
        final String houseId;
        final String hubId;
        final String hubSerial;
        String hubName = "Hub";
        String locationId;
        String pubsubChannel;
        String ratchet;
        String provisionKey;
        String timeZone = "UTC";
        String hubType = "omni";
        boolean hubOnline = true;
        /** Users of the system by user ID: "superuser" or "user". */
        final Map<String, String> users = new LinkedHashMap<>();
        /** Guests' schedules by user ID: {accessType, accessStartTime, accessEndTime, accessSchedule}. */
        final Map<String, JsonObject> schedules = new LinkedHashMap<>();
        final Map<String, WaMember> actuators = new LinkedHashMap<>();
        final Map<String, WaMember> remotes = new LinkedHashMap<>();
        final Map<String, WaGroup> groups = new LinkedHashMap<>();
        /** Lock IDs connected to the system. */
        final Set<String> locks = new LinkedHashSet<>();
        /** Serial numbers of devices heard while the hub was in search mode. */
        final Set<String> found = new LinkedHashSet<>();
        /** Notification events switched on, by device ID. */
        final Map<String, Set<String>> notifications = new LinkedHashMap<>();
        /** The latest firmware update: its ID, state and the devices it went to. */
        String otaHistoryId;
        String otaStatus;
        final List<String> otaDevices = new ArrayList<>();
        final long created = System.currentTimeMillis();

        WaSystem(String id, String houseId, String hubId, String hubSerial) {
            this.id = id;
            this.houseId = houseId;
            this.hubId = hubId;
            this.hubSerial = hubSerial;
        }
    }

    /** An actuator or remote of a system. */
    static final class WaMember {
        final String id;
        final String serialNumber;
        String name;
        String locationId;
        /** open, close, half, vent, obstructed or unknown (actuators). */
        String currentState = "close";
        boolean online = true;
        /** A remote's group slots: remote group ID to the linked group ID (null when empty). */
        final Map<String, String> remoteGroups = new LinkedHashMap<>();

        WaMember(String id, String serialNumber, String name) {
            this.id = id;
            this.serialNumber = serialNumber;
            this.name = name;
        }
    }

    static final class WaGroup {
        final String id;
        String name;
        final List<String> members = new ArrayList<>();
        final long created = System.currentTimeMillis();

        WaGroup(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    static final class WaLocation {
        final String id;
        final String name;

        WaLocation(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    static final class User {
        final String id;
        String firstName = "";
        String lastName = "";
        String phone;
        boolean phoneVerified;
        String email;
        boolean emailVerified;
        /** A new e-mail waiting for its code before it replaces {@link #email}. */
        String unverifiedEmail;
        byte[] passwordSalt;
        byte[] passwordHash;
        String region = "";
        String language = "";
        String country = "";
        /** App installs (install IDs) that completed a validation code round for this user. */
        final Set<String> knownInstalls = new HashSet<>();
        /** Push tokens by the install (deviceID) that registered them. */
        final Map<String, String> pushTokens = new LinkedHashMap<>();
        boolean eulaApproved;
        final Set<String> consents = new LinkedHashSet<>();
        int failedPasswords;
        /** Made when someone was given access by phone or e-mail before having an account. */
        boolean invited;
        /** Opted in to service providers' access requests (OrchestraRoutes). */
        boolean optedInToOrchestra;
        /** The profile photo as uploaded, and the address it is served at (null: none). */
        byte[] image;
        String imageUrl;
        final long created = System.currentTimeMillis();

        User(String id) {
            this.id = id;
        }

        boolean hasPassword() {
            return passwordHash != null;
        }

        String fullName() {
            return (firstName + " " + lastName).trim();
        }
    }

    static final class House {
        final String id;
        String name;
        /** Members by user ID: "superuser" (owner) or "user" (guest). */
        final Map<String, String> users = new LinkedHashMap<>();
        final List<Activity> activities = new ArrayList<>();
        final long created = System.currentTimeMillis();

        House(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    static final class Lock {
        final String id;
        String houseId;
        String name;
        String serialNumber;
        String macAddress;
        String hostHardwareId;
        Integer type;
        String skuNumber;
        String firmwareVersion;
        String timeZone;
        /** The lock's clock as the app last set it over Bluetooth (epoch seconds), or null. */
        Long clockSetTo;
        final long created = System.currentTimeMillis();
        long updated = created;
        /** Users by user ID with their access type: "superuser", "user" or "limited". */
        final Map<String, String> users = new LinkedHashMap<>();
        /** locked, unlocked, unlatched, secure or unknown. */
        String status = "unknown";
        /** closed, open, ajar or unknown. */
        String doorState = "unknown";
        long statusTime = created;
        boolean statusChanged;
        /** The key the app encrypts its remote-operation token with (its UTF-8 bytes, AES-256). */
        final String remoteOperateSecret;
        final JsonObject capabilities = new JsonObject();
        /** The keypad associated with the lock (KeypadRoutes), or null. */
        JsonObject keypad;
        /** The lock's entry module as the app reported it ({status}), or null. */
        JsonObject module;
        /** The log records the app read from the lock and posted (locks/log/{id}/lockdata), oldest first. */
        final List<JsonObject> logs = new ArrayList<>();
        /**
         * Access rules (when a user may use the lock) by rule ID: {startTime, duration, Name,
         * recurrence, schedule} as the lock's "ruleHash" carries them, and "users", the IDs the rule applies to.
         */
        final Map<String, JsonObject> rules = new LinkedHashMap<>();
        /** Parameters the app is to write to the lock over Bluetooth, until it acknowledges them. */
        final Map<String, Long> parametersToSet = new LinkedHashMap<>();
        /**
         * The Matter fabrics the lock is commissioned into ({deviceLocalFabricID, vendorID,
         * vendorName}) as it reported them, or null while it reported none.
         */
        List<JsonObject> matterFabrics;
        /**
         * The peer-to-peer identity of a lock that streams video (its camera's), as the lock's
         * "p2pInfo" carries it ({type, info {product, p2pName, p2pProduct, wakeKey, p2pPassword}}),
         * made when the lock is registered; null for any other lock.
         */
        JsonObject p2pInfo;

        Lock(String id, String remoteOperateSecret) {
            this.id = id;
            this.remoteOperateSecret = remoteOperateSecret;
        }
    }

    static final class Activity {
        final long sequence;
        final String id;
        final long timestamp;
        final String action;
        final String deviceId;
        final String deviceType;
        final String userId;
        final String title;

        Activity(long sequence, String id, long timestamp, String action, String deviceId,
                 String deviceType, String userId, String title) {
            this.sequence = sequence;
            this.id = id;
            this.timestamp = timestamp;
            this.action = action;
            this.deviceId = deviceId;
            this.deviceType = deviceType;
            this.userId = userId;
            this.title = title;
        }
    }

    /** A signed-in session; each access token names one by its jti claim. */
    static final class Session {
        final String id;
        final String userId;
        final String installId;
        final String applicationId;
        boolean passwordVerified;
        boolean phoneVerified;
        boolean emailVerified;
        /** The install had completed a validation round for this user before the session began. */
        final boolean installVerified;
        boolean revoked;

        Session(String id, String userId, String installId, String applicationId, boolean installVerified) {
            this.id = id;
            this.userId = userId;
            this.installId = installId;
            this.applicationId = applicationId;
            this.installVerified = installVerified;
        }

        /** The app's rule (LoginResponse.isFullyValidated): two of the four checks passed. */
        boolean fullyValidated() {
            int passed = (passwordVerified ? 1 : 0) + (phoneVerified ? 1 : 0) + (emailVerified ? 1 : 0)
                    + (installVerified ? 1 : 0);
            return passed >= 2;
        }
    }

    enum Flow { SIGNIN, SIGNUP, FORGOT_PASSWORD, EXCHANGE }

    /** One multi-step flow of the v2 API, named by its step token (x-step-token). */
    static final class Step {
        final String token;
        final Flow flow;
        final long expires;
        String userId;
        String installId = "";
        /** The phone or e-mail that a code must be validated for. */
        String identifier;
        /** EXCHANGE: what the token was asked for ("password", "email", "phone"). */
        String purpose;
        /** EXCHANGE: the session whose access token was exchanged. */
        String sessionId;
        boolean passwordVerified;
        boolean identifierVerified;
        /** SIGNUP: the account to create once the phone is validated. */
        byte[] pendingSalt;
        byte[] pendingHash;
        String pendingRegion;
        String pendingEmail;

        Step(String token, Flow flow, long expires) {
            this.token = token;
            this.flow = flow;
            this.expires = expires;
        }
    }

    // ---- identifiers -------------------------------------------------------------------------

    static String normalizePhone(String phone) {
        return phone == null ? null : phone.replaceAll("[\\s\\-().]", "");
    }

    static String normalizeEmail(String email) {
        return email == null ? null : email.trim().toLowerCase(Locale.ROOT);
    }

    /** "phone:+1555…" / "email:a@b" / a bare phone or e-mail, normalized with its prefix. */
    static String normalizeIdentifier(String identifier) {
        if (identifier == null) {
            return null;
        }
        String value = identifier.trim();
        if (value.startsWith("phone:")) {
            return "phone:" + normalizePhone(value.substring(6));
        }
        if (value.startsWith("email:")) {
            return "email:" + normalizeEmail(value.substring(6));
        }
        if (value.contains("@")) {
            return "email:" + normalizeEmail(value);
        }
        return "phone:" + normalizePhone(value);
    }

    User userByPhone(String phone) {
        String wanted = normalizePhone(phone);
        for (User user : users.values()) {
            if (wanted != null && wanted.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    User userByEmail(String email) {
        String wanted = normalizeEmail(email);
        for (User user : users.values()) {
            if (wanted != null && wanted.equals(user.email)) {
                return user;
            }
        }
        return null;
    }

    /** A user ID, or a phone or e-mail with or without its "phone:"/"email:" prefix. */
    User userByReference(String reference) {
        if (reference == null) {
            return null;
        }
        User byId = users.get(reference);
        if (byId != null) {
            return byId;
        }
        String identifier = normalizeIdentifier(reference);
        return identifier.startsWith("email:") ? userByEmail(identifier.substring(6))
                : userByPhone(identifier.substring(6));
    }

    /**
     * The "phone:…" and "email:…" identifiers of a user: the validated ones, or, for someone
     * invited who has no account yet, the ones given with the invitation.
     */
    static List<String> identifiers(User user) {
        List<String> list = new ArrayList<>();
        if (user.phone != null && (user.phoneVerified || user.invited)) {
            list.add("phone:" + user.phone);
        }
        if (user.email != null && (user.emailVerified || user.invited)) {
            list.add("email:" + user.email);
        }
        return list;
    }

    /** True for "phone:…", "email:…", an e-mail address or a phone number; false for a user ID. */
    static boolean isIdentifier(String reference) {
        return reference.startsWith("phone:") || reference.startsWith("email:") || reference.contains("@")
                || reference.matches("\\+?[0-9 ()\\-]{5,}");
    }

    /**
     * Someone invited by phone or e-mail has now an account: the invitation's house and lock
     * access, and the locks' access rules for it, pass to the account and the stand-in record goes.
     */
    void claimInvitation(User invited, User account) {
        if (invited == null || invited == account || !invited.invited) {
            return;
        }
        for (House house : houses.values()) {
            String type = house.users.remove(invited.id);
            if (type != null) {
                house.users.merge(account.id, type, (a, b) -> OWNER.equals(a) ? a : b);
            }
        }
        for (Lock lock : locks.values()) {
            String type = lock.users.remove(invited.id);
            if (type != null) {
                lock.users.merge(account.id, type, (a, b) -> OWNER.equals(a) ? a : b);
            }
            for (JsonObject rule : lock.rules.values()) {
                if (rule.getAsJsonArray("users").remove(new com.google.gson.JsonPrimitive(invited.id))) {
                    rule.getAsJsonArray("users").add(account.id);
                }
            }
        }
        users.remove(invited.id);
    }

    /**
     * The user a user ID, phone or e-mail names; for a phone or e-mail with no account yet, a new
     * invited record (with the name given, if any) that passes to the account made for it later.
     * Null when a user ID names no one.
     */
    User userOrInvited(String reference, String name) {
        User user = userByReference(reference);
        if (user != null || reference == null || !isIdentifier(reference)) {
            return user;
        }
        user = newUser();
        user.invited = true;
        String identifier = normalizeIdentifier(reference);
        if (identifier.startsWith("phone:")) {
            user.phone = identifier.substring(6);
        } else {
            user.email = identifier.substring(6);
        }
        if (name != null) {
            String[] parts = name.trim().split("\\s+", 2);
            user.firstName = parts[0];
            user.lastName = parts.length > 1 ? parts[1] : "";
        }
        return user;
    }

    Lock lockBySerial(String serialNumber) {
        for (Lock lock : locks.values()) {
            if (serialNumber != null && serialNumber.equals(lock.serialNumber)) {
                return lock;
            }
        }
        return null;
    }

    // ---- new objects -------------------------------------------------------------------------

    String newId() {
        return UUID.randomUUID().toString();
    }

    /** Upper-case hex, as many characters as asked. */
    String newHex(int length) {
        byte[] bytes = new byte[(length + 1) / 2];
        random.nextBytes(bytes);
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02X", b));
        }
        return builder.substring(0, length);
    }

    User newUser() {
        User user = new User(newId());
        users.put(user.id, user);
        return user;
    }

    Session newSession(User user, String installId, String applicationId) {
        String install = installId == null ? "" : installId;
        Session session = new Session(newId(), user.id, install, applicationId,
                !install.isEmpty() && user.knownInstalls.contains(install));
        sessions.put(session.id, session);
        return session;
    }

    Step newStep(Flow flow, long lifetimeMillis) {
        Step step = new Step(newHex(40), flow, System.currentTimeMillis() + lifetimeMillis);
        steps.put(step.token, step);
        return step;
    }

    Activity addActivity(House house, String action, String deviceId, String deviceType, String userId,
                         String title, long timestamp) {
        Activity activity = new Activity(++activitySequence, newId(), timestamp, action, deviceId,
                deviceType, userId, title);
        house.activities.add(activity);
        return activity;
    }

    // ---- passwords -----------------------------------------------------------------------------

    byte[] newSalt() {
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        return salt;
    }

    static byte[] hash(String password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10_000, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            throw new IllegalStateException(e);
        }
    }

    void setPassword(User user, String password) {
        user.passwordSalt = newSalt();
        user.passwordHash = hash(password, user.passwordSalt);
        user.failedPasswords = 0;
    }

    static boolean passwordMatches(User user, String password) {
        if (user.passwordHash == null || password == null) {
            return false;
        }
        return java.security.MessageDigest.isEqual(user.passwordHash, hash(password, user.passwordSalt));
    }

    static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
