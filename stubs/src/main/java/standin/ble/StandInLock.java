package standin.ble;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for a smart lock's firmware on its Bluetooth link: it answers the app's lock protocol
 * (the packets com.bradalia.ble2.proto.AugustLockProtocol builds and reads, encrypted as
 * com.brabefen.ble2.BrabeFenEncryption does).
 * <p>
 * What it does, as the app's encoders and decoders lay it out:
 * <ul>
 * <li>Packets are 18 bytes; bytes 0..15 travel AES-128-CBC encrypted (zero IV, one chain per
 * channel and direction), bytes 16..17 in clear. Byte 16 is the checksum of bytes 0..15.</li>
 * <li>Offline handshake on the security channel: the phone sends its randoms n, m under the
 * handshake key of the slot named in byte 17; the lock answers its own randoms under the same
 * key; the session key is n, m, rand1, rand2 as little-endian ints. The phone then confirms with
 * two more randoms under the session key, which the lock echoes; all chains then restart on the
 * session key.</li>
 * <li>Setup: once authorized, handshake keys are written (upper half, lower half, commit with the
 * slot and the sum of the key bytes) or blanked by slot.</li>
 * <li>Data channel: status (lock, door, door and lock, battery, clock, versions, unread log
 * records), its log read record by record, a Unity module's host lock info,
 * lock, unlock, unlatch (the reply, then the new lock state), parameters, clock, Nop, factory
 * reset; key codes set, scheduled, committed, cleared and read by slot (a committed master
 * code ends "Master code not set"); the thumb-turn's angle (CURRENT_ANGLE) follows the bolt, or
 * a hand that turned it past the bolt's ends; a door-position sensor's calibration (open, then
 * closed) recorded; credentials (fingerprints, cards ...) learned into the slot the app names in
 * learn mode, given their user's schedule by slot and removed from their slot;
 * a command it doesn't handle is refused (error UNKNOWN).</li>
 * </ul>
 * Its state (bolt, door, keys, parameters) is open to the test that drives it.
 */
public class StandInLock {

    public static final int PACKET = 18;
    public static final int CHECKSUM = 16;
    public static final int KEY_SLOT = 17;
    public static final int PAYLOAD = 4;

    public static final int COMMAND = 1;
    public static final int ACKNOWLEDGE = 2;
    public static final int RESPONSE = 3;

    /**
     * The app's data commands, in the order of their opcodes (opcode = index + 1).
     */
    public static final List<String> DATA_COMMANDS = Arrays.asList(
            "SetClientBLEAddress", "GetParameter", "GetIoState", "SetParameter", "CalibrateLock", "SetRTC",
            "Unlatch", "Unlock", "Lock", "GetStatus", "GetLog", "Nop", "FactoryReset", "ZWaveCmd", "Reboot",
            "MagCal", "CalibrateDPS", "CalibrateHPS", "SetInputConfig", "SetOutputConfig", "ClearIOConfig",
            "KeyCode_Set", "KeyCode_Clear", "KeyCode_ClearAll", "KeyCode_Access", "KeyCode_Commit", "KeyCode_Unlock",
            "WifiSetupParamSent", "SetWiFiSetupMode", "SetMatterCommission", "SetUnity", "UnityGetKeyCode",
            "GetScheduledOperation", "SetScheduledOperation", "EnterCredentialLearnMode", "UnityHostLockInfo",
            "UnityHostFactoryReset", "UnityLockFWVersions", "TimeZone_Info", "DeleteCredentialCommand", "GetUnity",
            "ExtModuleStatus", "ExtModuleSerial", "GetLockEvent", "OTA_SetCurrentCluster", "OTA_ResetAssetStore",
            "OTA_CreateAsset", "OTA_WriteSlice", "OTA_Program", "OTA_QueryStatus", "OTA_Error");

    /**
     * The security commands and replies, in the order of their opcodes (opcode = index + 1).
     */
    public static final List<String> SECURITY_COMMANDS = Arrays.asList(
            "SEC_MOBILE_TO_LOCK_KEY_EXCHANGE", "SEC_LOCK_TO_MOBILE_KEY_EXCHANGE", "SEC_INITIALIZATION_COMMAND",
            "SEC_INITIALIZATION_RESPONSE", "SEC_TERMINATE_CONNECTION", "SEC_RESPONSE_TERMINATE_CONNECTION",
            "SEC_HK_BLANK_BYTES", "SEC_RESPONSE_HK_BLANK_BYTES", "SEC_WRITE_HK_UPPER_BYTES", "SEC_RESPONSE_HK_UPPER_BYTES",
            "SEC_WRITE_HK_LOWER_BYTES", "SEC_RESPONSE_HK_LOWER_BYTES", "SEC_COMMIT_HK_BYTES", "SEC_RESPONSE_HK_COMMIT_BYTES",
            "SEC_ERROR_KEY_FAILURE", "SEC_ERROR_KEY_UNDEFINED", "SEC_ERROR_WRONG_KEY_NUMBER", "SEC_ERROR_HK_FLASH",
            "SEC_ERROR_HK_CHECKSUM", "SEC_ERROR_COMMAND_CHECKSUM", "SEC_ERROR_COMMAND_UNKOWN", "SEC_ERROR_NO_AUTHORIZATION");

    /**
     * Error names by number; 0 is success.
     */
    public static final List<String> ERRORS = Arrays.asList(
            "COMM_SUCCESS", "READING_LOG", "VBAT_LOW", "OVERTEMP", "EMPTY_LOG", "WRONG_KEY", "PARAM_NOT_PAIRED",
            "PARAM_NOT_READABLE", "MECH_POSITION", "MECH_TIMEOUT", "MECH_MOTPOL", "MECH_BACKOFF", "MAG_READ",
            "MECH_TIMEOUT_CAL", "KEYCODE_EXISTING_KEY", "KEYCODE_SLOT_IN_USE", "KEYCODE_DISABLE", "KEYCODE_TIMEOUT",
            "KEYCODE_INVALID_ACCESS", "KEYCODE_NOSPACE", "RFID_EXISTING_ID", "MAG_BAD_DATA", "BUSY", "NOT_FOUND",
            "SSID_IS_5GHZ", "UNKNOWN");

    public static final List<String> STATUSES = Arrays.asList(
            "LOCK_STATE", "STM32_FIRMWARE", "ARM_VERSION", "GIT_HASH", "ZWAVE_VERSION", "BAT_LEVEL", "RTC",
            "DOOR_STATE", "LOCK_EVENTS_UNREAD", "CURRENT_ANGLE", "DOOR_LOCK_STATE");

    public static final List<String> LOCK_STATES = Arrays.asList(
            "UnknownStaticPosition", "Unlatched", "Unlocked", "Locked", "Calibrating", "SecureMode", "Locking",
            "Unlocking", "Init", "Unlatching", "Master code not set", "shabbatmode", "Lock not handed",
            "Integrated_Other_System");

    public static final List<String> DOOR_STATES = Arrays.asList("Init", "Unknown", "Open", "Closed", "Ajar");

    public static final List<String> PARAMETERS = Arrays.asList(
            "NUM_PARAMETERS", "NUM_RETRIES", "AUTOLOCK_DOOR_OPEN", "RETRY_TIMER", "UNLOCKED_TOL", "LOCKED_TOL",
            "THRESHOLD_ANGLE", "ACC_THRESHOLD", "MIN_AWAKE_TIME_MS", "AUTOCAL_MS", "AUTOCAL_ATTEMPTS",
            "KNOCK_THRESHOLD", "KNOCK_FILTER", "MOTOR_UPDATE_PERIOD", "CURRENT_MEASURE_INTERVAL_MS",
            "BACKOFF_NUM_SAMPLES", "BACKOFF_TIME_MS", "BACKOFF_CURRENT_MA", "BACKOFF_ANGLE", "BACKOFF_MIN_MS",
            "ENABLE_KEY_UNLOCK", "MOTION_VERBOSE", "ACC_VERBOSE", "ANIMATION_PERIOD_MS", "ANGLE_THRESHOLD",
            "ANGLE_TAU", "MANUF_DATE", "MANUF_INFO", "SHABBAT_MODE_ENABLED", "VACATION_MODE", "AUDIO_ENABLED",
            "AUDIO_INTER_DELAY", "AUDIO_VOLUME", "RELOCK_SEC", "ORIENTATION", "ENABLE_KEY_ONE_TOUCH", "HLIMIT_ANGLE",
            "BAT_LOW_TH", "BAT_MEDIUM_TH", "BAT_CRITICAL_TH", "BATTERY_SOC_THRESHOLD", "BATTERY_TYPE",
            "UNLATCHED_ANGLE", "LATCH_PULL_TIME", "LATCH_SUPPORTED", "ZERO_ANGLE_REFERENCE", "SERIAL_NUMBER_H",
            "SERIAL_NUMBER_L", "LED_BRIGHTNESS", "RSSI_THRESHOLD", "RSSI_FILTER", "KPD_PINL", "KPD_PINH",
            "KPD_BATTERY", "KPD_NUM_FAILED", "KPD_TIME_FAILED", "KPD_TIMEOUT", "UNITY_PARAM_HAND_LOCK",
            "BLE_INACTIVITY_TIMEOUT", "ENABLE_KEY_BACKLIGHT", "LOCK_OP_TIMEOUT", "UNLOCKED_ANGLE", "LOCKED_ANGLE",
            "SIMULATED", "WIFI_STATUS", "MATTER_ENABLED", "HOMEKIT_ADVT_ENABLED", "HOMEKIT_PAIRING_STATE",
            "ZWAVE_ENABLED", "DPS_SENSOR", "OTA_TI_UPDATE_COUNTER", "HOST_HARDWARE_ID", "STALL_POSITION_CW",
            "STALL_POSITION_CCW", "TARGET_POSITION_CW", "TARGET_POSITION_CCW", "MOTOR_CW_EXTENT", "MOTOR_CCW_EXTENT");

    // What a test can see and set
    public final String lockId;
    public final String bluetoothAddress;
    public String serialNumber = "L0CK5TAND1N";
    public String bluetoothFirmwareVersion = "2.1.0";
    public String armFirmwareVersion = "1.0.7";
    public String lockState = "Locked";
    public String doorState = "Closed";
    public int batteryLevel = 87;
    /**
     * The thumb-turn's angle (CURRENT_ANGLE) at each end of the bolt's travel, in the lock's angle
     * units: the angle read follows the bolt, whether the app's commands or a hand moved it.
     */
    public int lockedAngle = 9000;
    public int unlockedAngle = 1000;
    /** The angle the thumb-turn was turned to by hand, while it is held there (else null). */
    private Integer handAngle;
    public long clockSeconds = 0;
    /**
     * The records the lock logged and the app has not read yet, oldest first (each the 4 bytes
     * GetLog answers); LOCK_EVENTS_UNREAD counts them and GetLog reads them off.
     */
    public final List<Integer> unreadLog = new ArrayList<>();
    /**
     * The host lock a Unity module sits in (UnityHostLockInfo): its product type and product
     * ids, firmware version (decimal digits, 125 for 1.2.5) and model id (up to 4 characters);
     * with no model id the lock knows no host lock and refuses the command.
     */
    public int hostProductTypeId;
    public int hostProductId;
    public long hostFirmwareVersion;
    public String hostModelId;
    public final Map<Integer, byte[]> handshakeKeys = new HashMap<>();
    public final Map<String, Integer> parameters = new HashMap<>();
    /**
     * The Z-Wave chip's state flags (ZWaveCmd): 0x01 enabled, 0x02/0x04/0x08 included in a Z-Wave
     * network (unsecure, S0, S2); the ZWAVE_ENABLED parameter follows the enabled flag.
     */
    public int zwaveState = 0;
    /**
     * The entry module in the lock (ExtModuleStatus): its type (0 none, 1 Wi-Fi, 2 Z-Wave, 3
     * Zigbee, 4 BLE) and status (0 unknown, 1 joined, 2 unjoined); the mode the app last put the
     * lock in to (un)enroll it ("enroll", "unenroll" or null).
     */
    public int moduleType = 0;
    public int moduleStatus = 0;
    public String moduleMode;
    /** The Unity module's parameters (GetUnity/SetUnity), by parameter index, one byte each. */
    public final Map<Integer, Integer> unityParameters = new HashMap<>();
    public final List<String> receivedCommands = new ArrayList<>();
    /** Whether the lock opened its Matter commissioning window (SetMatterCommission) for a Matter app. */
    public boolean matterCommissioning;
    /** Told when the lock's Matter is reset (MATTER_ENABLED set to 0): it leaves its Matter fabrics. */
    public Runnable onMatterReset;
    /** The Bluetooth addresses of the clients the device answers (SetClientBLEAddress), by index. */
    public final Map<Integer, String> clientAddresses = new HashMap<>();
    /** How many Reboot commands the device took. */
    public int reboots;
    /** The Wi-Fi networks within the lock's reach, by SSID: their passwords ("" for an open one). */
    public final Map<String, String> wifiNetworksInRange = new HashMap<>();
    /** The network the lock's Wi-Fi joined with the credentials the app sent (WifiSetupParamSent). */
    public String wifiSsid;
    public String wifiPassword;
    /** Told the SSID when the lock's Wi-Fi joins a network (its Wi-Fi module then reports online). */
    public java.util.function.Consumer<String> onWifiJoined;
    /** The Wi-Fi parameter block (SSID 33 bytes, password 65, security, options) as the slices came. */
    private final byte[] wifiParams = new byte[108];
    /** Key codes (PINs) the lock holds, by slot, as digits; a code counts once committed. */
    public final Map<Integer, String> keyCodes = new HashMap<>();
    /** The slot of the lock's master (admin) code; committing a code there ends "Master code not set". */
    public int masterCodeSlot = -1;
    /** The access schedule of each key-code slot, as the app wrote it (bytes 4..15 of its command). */
    public final Map<Integer, byte[]> keySchedules = new HashMap<>();
    private final Map<Integer, String> pendingKeyCodes = new HashMap<>();
    /**
     * The credentials the lock learned (EnterCredentialLearnMode) and holds, by credential type (0
     * card, 1 fingerprint ...): their slots.
     */
    public final Map<Integer, java.util.Set<Integer>> credentials = new HashMap<>();
    /** The door-position calibrations taken (CalibrateDPS), in order: 0 the open position, 1 the closed one. */
    public final List<Integer> doorCalibrations = new ArrayList<>();

    /**
     * The firmware transfer (the Jovian OTA protocol on the OTA command and data characteristics):
     * its state (0 idle, 1 ready for download, 2 data transfer, 3 verified, 4 aborted, 7
     * signature transfer, 8 transfer complete), the image's version (from its header), its patch
     * length and the patch and signature received. On FINISH a verified image is programmed: the
     * Bluetooth firmware version becomes its version.
     */
    public int otaState = 0;
    public int[] otaVersion = new int[3];
    public long otaPatchLength;
    public final java.io.ByteArrayOutputStream otaPatch = new java.io.ByteArrayOutputStream();
    public byte[] otaSignature;
    /** The versions programmed by firmware transfers, in order. */
    public final List<String> programmedVersions = new ArrayList<>();

    // Session
    public boolean authorized;
    public int sessionSlot = -1;
    private byte[] sessionKey;
    private Cipher securityIn;
    private Cipher securityOut;
    private Cipher dataIn;
    private Cipher dataOut;
    private final byte[] pendingKey = new byte[16];
    private final SecureRandom random = new SecureRandom();

    public StandInLock(String lockId, String bluetoothAddress) {
        this.lockId = lockId.toUpperCase();
        this.bluetoothAddress = bluetoothAddress.toUpperCase();
        parameters.put("RELOCK_SEC", 0);
    }

    /**
     * A packet on the security channel; returns the packets to notify on the security read
     * characteristic.
     */
    public synchronized List<byte[]> onSecurityWrite(byte[] packet) {
        List<byte[]> replies = new ArrayList<>();
        if (packet.length < PACKET) return replies;
        int slot = packet[KEY_SLOT] & 0xFF;
        byte[] plain;
        String command;
        if (!authorized && sessionKey == null) {
            // Key exchange: the slot in clear says which key decrypts the packet
            byte[] key = handshakeKeys.get(slot);
            if (key == null) {
                replies.add(securityPacket("SEC_ERROR_KEY_UNDEFINED", new byte[0], null));
                return replies;
            }
            plain = crypt(cipher(Cipher.DECRYPT_MODE, key), packet);
            command = securityCommand(plain);
            if (!"SEC_MOBILE_TO_LOCK_KEY_EXCHANGE".equals(command)) {
                replies.add(securityPacket("SEC_ERROR_KEY_FAILURE", new byte[0], null));
                return replies;
            }
            int rand1 = random.nextInt();
            int rand2 = random.nextInt();
            replies.add(securityPacket("SEC_LOCK_TO_MOBILE_KEY_EXCHANGE", ints(rand1, rand2), cipher(Cipher.ENCRYPT_MODE, key)));
            sessionKey = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(getInt(plain, 1)).putInt(getInt(plain, 5)).putInt(rand1).putInt(rand2).array();
            sessionSlot = slot;
            restartChains();
            return replies;
        }
        plain = crypt(securityIn, packet);
        command = securityCommand(plain);
        if (command == null) {
            replies.add(securityPacket("SEC_ERROR_COMMAND_CHECKSUM", new byte[0], securityOut));
            return replies;
        }
        receivedCommands.add(command);
        switch (command) {
            case "SEC_INITIALIZATION_COMMAND":
                replies.add(securityPacket("SEC_INITIALIZATION_RESPONSE", Arrays.copyOfRange(plain, 1, 9), securityOut));
                authorized = true;
                restartChains();
                break;
            case "SEC_WRITE_HK_UPPER_BYTES":
                System.arraycopy(plain, 1, pendingKey, 8, 8);
                replies.add(securityPacket("SEC_RESPONSE_HK_UPPER_BYTES", new byte[0], securityOut));
                break;
            case "SEC_WRITE_HK_LOWER_BYTES":
                System.arraycopy(plain, 1, pendingKey, 0, 8);
                replies.add(securityPacket("SEC_RESPONSE_HK_LOWER_BYTES", new byte[0], securityOut));
                break;
            case "SEC_COMMIT_HK_BYTES": {
                int index = (plain[1] & 0xFF) | (plain[2] & 0xFF) << 8;
                int sum = 0;
                for (byte b : pendingKey) sum += b;
                if ((byte) sum != plain[3] || sessionSlot != 0) {
                    replies.add(securityPacket(sessionSlot != 0 ? "SEC_ERROR_NO_AUTHORIZATION" : "SEC_ERROR_HK_CHECKSUM", new byte[0], securityOut));
                } else {
                    handshakeKeys.put(index, pendingKey.clone());
                    replies.add(securityPacket("SEC_RESPONSE_HK_COMMIT_BYTES", new byte[]{plain[1], plain[2]}, securityOut));
                }
                break;
            }
            case "SEC_HK_BLANK_BYTES": {
                int index = (plain[1] & 0xFF) | (plain[2] & 0xFF) << 8;
                handshakeKeys.remove(index);
                replies.add(securityPacket("SEC_RESPONSE_HK_BLANK_BYTES", new byte[]{plain[1], plain[2]}, securityOut));
                break;
            }
            case "SEC_TERMINATE_CONNECTION":
                replies.add(securityPacket("SEC_RESPONSE_TERMINATE_CONNECTION", new byte[0], securityOut));
                endSession();
                break;
            default:
                replies.add(securityPacket("SEC_ERROR_COMMAND_UNKOWN", new byte[0], securityOut));
        }
        return replies;
    }

    /**
     * A packet on the data channel; returns the packets to notify on the read characteristic.
     */
    public synchronized List<byte[]> onDataWrite(byte[] packet) {
        List<byte[]> replies = new ArrayList<>();
        if (!authorized || packet.length < PACKET) return replies;
        byte[] plain = crypt(dataIn, packet);
        if (!checksumOk(plain) || plain[0] != COMMAND) return replies;
        String command = nameAt(DATA_COMMANDS, (plain[1] & 0xFF) - 1);
        receivedCommands.add(command);
        byte[] payload = new byte[12];
        switch (command) {
            case "GetStatus":
                replies.add(dataPacket(RESPONSE, command, 0, status(nameAt(STATUSES, plain[PAYLOAD]))));
                break;
            case "Lock":
                moveBolt("Locked", command, replies);
                break;
            case "Unlock":
                moveBolt("Unlocked", command, replies);
                break;
            case "Unlatch":
                moveBolt("Unlatched", command, replies);
                break;
            case "GetParameter":
            case "SetParameter": {
                String parameter = nameAt(PARAMETERS, plain[PAYLOAD]);
                if ("SetParameter".equals(command)) {
                    parameters.put(parameter, getInt(plain, PAYLOAD + 1));
                    if ("MATTER_ENABLED".equals(parameter) && parameters.get(parameter) == 0 && onMatterReset != null) {
                        onMatterReset.run();
                    }
                }
                payload[0] = plain[PAYLOAD];
                putInt(payload, 1, parameters.getOrDefault(parameter, 0));
                replies.add(dataPacket(RESPONSE, command, 0, payload));
                break;
            }
            case "SetRTC":
                clockSeconds = getInt(plain, PAYLOAD) & 0xFFFFFFFFL;
                replies.add(dataPacket(ACKNOWLEDGE, command, 0, payload));
                break;
            case "KeyCode_ClearAll":
                // Every key code goes, staged or held, with its schedule.
                keyCodes.clear();
                pendingKeyCodes.clear();
                keySchedules.clear();
                replies.add(dataPacket(RESPONSE, command, 0, payload));
                break;
            case "KeyCode_Set":
            case "KeyCode_Access":
            case "KeyCode_Commit":
            case "KeyCode_Clear":
            case "UnityGetKeyCode":
                replies.add(keyCode(command, plain));
                break;
            case "ExtModuleStatus":
                // [4] 0 asks the module's type and status; 1 and 2 put the lock in (un)enrollment
                // mode, without an answer.
                if (plain[PAYLOAD] == 0) {
                    payload[0] = (byte) moduleType;
                    payload[1] = (byte) moduleStatus;
                    replies.add(dataPacket(RESPONSE, command, 0, payload));
                } else {
                    moduleMode = plain[PAYLOAD] == 1 ? "enroll" : "unenroll";
                }
                break;
            case "MagCal":
                // [4] door state, [5] lock state, [6] type, [7] validate, [8] reset: a reset drops
                // the DoorSense calibration, so the lock no longer knows the door's position.
                if (plain[PAYLOAD + 4] != 0) {
                    doorState = "Init";
                }
                replies.add(dataPacket(RESPONSE, command, 0, payload));
                break;
            case "ZWaveCmd":
                // [4] 0 disable, 1 enable, 9 read the state; answered with the state.
                if (plain[PAYLOAD] == 0 || plain[PAYLOAD] == 1) {
                    zwaveState = plain[PAYLOAD] == 1 ? zwaveState | 0x01 : 0;
                    parameters.put("ZWAVE_ENABLED", (int) plain[PAYLOAD]);
                }
                payload[0] = (byte) zwaveState;
                replies.add(dataPacket(RESPONSE, command, 0, payload));
                break;
            case "GetUnity":
            case "SetUnity":
                replies.add(dataPacket(RESPONSE, command, 0, unity(command, plain)));
                break;
            case "SetClientBLEAddress": {
                // [4] index, [5..10] the client's address, most significant byte first
                StringBuilder address = new StringBuilder();
                for (int i = 0; i < 6; i++) {
                    address.append(i == 0 ? "" : ":").append(String.format("%02X", plain[PAYLOAD + 1 + i] & 0xFF));
                }
                clientAddresses.put(plain[PAYLOAD] & 0xFF, address.toString());
                replies.add(dataPacket(RESPONSE, command, 0, payload));
                break;
            }
            case "WifiSetupParamSent": {
                // [3] slice index (8 down to 0), [4..15] its 12 bytes; slice 8 is the block's start.
                int index = plain[3] & 0xFF;
                if (index > 8) {
                    replies.add(dataPacket(RESPONSE, command, ERRORS.indexOf("UNKNOWN"), payload));
                    break;
                }
                System.arraycopy(plain, PAYLOAD, wifiParams, (8 - index) * 12, 12);
                if (index != 0) {
                    replies.add(dataPacket(ACKNOWLEDGE, command, 0, payload));
                    break;
                }
                String ssid = zeroTerminated(wifiParams, 0, 33);
                String password = zeroTerminated(wifiParams, 33, 65);
                String known = wifiNetworksInRange.get(ssid);
                String error = known == null ? "NOT_FOUND" : !known.equals(password) ? "WRONG_KEY" : "COMM_SUCCESS";
                if (known != null && known.equals(password)) {
                    wifiSsid = ssid;
                    wifiPassword = password;
                    parameters.put("WIFI_STATUS", 1);
                }
                replies.add(dataPacket(RESPONSE, command, ERRORS.indexOf(error), payload));
                if (wifiSsid != null && wifiSsid.equals(ssid) && onWifiJoined != null) {
                    onWifiJoined.accept(ssid);
                }
                break;
            }
            case "SetMatterCommission":
                matterCommissioning = true;
                replies.add(dataPacket(RESPONSE, command, 0, payload));
                break;
            case "Reboot":
                reboots++;
                replies.add(dataPacket(RESPONSE, command, 0, payload));
                break;
            case "FactoryReset":
                replies.add(dataPacket(ACKNOWLEDGE, command, 0, payload));
                handshakeKeys.keySet().removeIf(slot -> slot != 0);
                break;
            case "Nop":
                replies.add(dataPacket(RESPONSE, command, 0, payload));
                break;
            case "CalibrateDPS": {
                // [4] 0 the open position, 1 the closed one, which follows an open one.
                int position = plain[PAYLOAD];
                boolean taken = position == 0 || position == 1 && doorCalibrations.contains(0);
                if (taken) doorCalibrations.add(position);
                replies.add(dataPacket(RESPONSE, command, taken ? 0 : ERRORS.indexOf("UNKNOWN"), payload));
                break;
            }
            case "GetLog":
                // The oldest unread record, which is then read; none left: EMPTY_LOG.
                if (unreadLog.isEmpty()) {
                    replies.add(dataPacket(RESPONSE, command, ERRORS.indexOf("EMPTY_LOG"), payload));
                } else {
                    putInt(payload, 0, unreadLog.remove(0));
                    replies.add(dataPacket(RESPONSE, command, 0, payload));
                }
                break;
            case "UnityHostLockInfo": {
                // [4..7] product type (upper half) and product id, [8..11] host firmware, [12..15] model id
                if (hostModelId == null) {
                    replies.add(dataPacket(RESPONSE, command, ERRORS.indexOf("UNKNOWN"), payload));
                    break;
                }
                putInt(payload, 0, hostProductTypeId << 16 | hostProductId & 0xFFFF);
                putInt(payload, 4, (int) hostFirmwareVersion);
                byte[] model = hostModelId.getBytes(StandardCharsets.US_ASCII);
                System.arraycopy(model, 0, payload, 8, Math.min(model.length, 4));
                replies.add(dataPacket(RESPONSE, command, 0, payload));
                break;
            }
            case "EnterCredentialLearnMode": {
                // [4] slot, [5] credential type: the user presents the credential, which the lock
                // learns into that slot unless the slot holds one of that type already.
                int slot = plain[PAYLOAD] & 0xFF;
                boolean learned = credentials.computeIfAbsent(plain[PAYLOAD + 1] & 0xFF, type -> new java.util.TreeSet<>()).add(slot);
                replies.add(dataPacket(RESPONSE, command, learned ? 0 : ERRORS.indexOf("KEYCODE_SLOT_IN_USE"), payload));
                break;
            }
            case "DeleteCredentialCommand": {
                // [4] slot, [5] credential type
                java.util.Set<Integer> slots = credentials.get(plain[PAYLOAD + 1] & 0xFF);
                boolean removed = slots != null && slots.remove(plain[PAYLOAD] & 0xFF);
                replies.add(dataPacket(RESPONSE, command, removed ? 0 : ERRORS.indexOf("NOT_FOUND"), payload));
                break;
            }
            default:
                replies.add(dataPacket(RESPONSE, command, ERRORS.indexOf("UNKNOWN"), payload));
        }
        return replies;
    }

    /**
     * A write on the OTA command characteristic ([0] the command, 1-based: PREPARE_DOWNLOAD,
     * DOWNLOAD, VERIFY, FINISH, ABORT, GET_PROGRESS, PAUSE_OTA, RESUME_OTA, GET_STATE); returns
     * the replies to notify on it ([0] the status, or the state for GET_PROGRESS and GET_STATE).
     */
    public synchronized List<byte[]> onOtaCommand(byte[] packet) {
        List<byte[]> replies = new ArrayList<>();
        if (!authorized || packet.length == 0) return replies;
        int command = packet[0] & 0xFF;
        final byte ok = 0x00, illegalState = 0x03, verificationFailed = 0x04;
        switch (command) {
            case 1: // PREPARE_DOWNLOAD
                otaState = 1;
                replies.add(new byte[]{ok});
                break;
            case 2: { // DOWNLOAD [1..4] image length, [5..15] the image's header
                if (otaState != 1) {
                    replies.add(new byte[]{illegalState});
                    break;
                }
                long length = getInt(packet, 1) & 0xFFFFFFFFL;
                otaVersion = new int[]{packet[5] & 0xFF, packet[6] & 0xFF, packet[7] & 0xFF};
                otaPatchLength = length - 11 - 64;
                otaPatch.reset();
                otaSignature = null;
                otaState = 2;
                replies.add(new byte[]{ok});
                break;
            }
            case 3: { // VERIFY [1..4] the CRC-32 of the patch
                java.util.zip.CRC32 crc = new java.util.zip.CRC32();
                crc.update(otaPatch.toByteArray());
                if (otaState == 8 && (int) crc.getValue() == getInt(packet, 1)) {
                    otaState = 3;
                    replies.add(new byte[]{ok});
                } else {
                    replies.add(new byte[]{verificationFailed});
                }
                break;
            }
            case 4: // FINISH: programs a verified image and restarts; no answer
                if (otaState == 3) {
                    bluetoothFirmwareVersion = otaVersion[0] + "." + otaVersion[1] + "." + otaVersion[2];
                    programmedVersions.add(bluetoothFirmwareVersion);
                    reboots++;
                }
                otaState = 0;
                otaPatch.reset();
                break;
            case 5: // ABORT
                otaState = 4;
                otaPatch.reset();
                otaSignature = null;
                replies.add(new byte[]{ok});
                break;
            case 6: { // GET_PROGRESS: state, version, patch bytes received, their CRC-32
                byte[] reply = new byte[12];
                reply[0] = (byte) otaState;
                for (int i = 0; i < 3; i++) reply[1 + i] = (byte) otaVersion[i];
                java.util.zip.CRC32 crc = new java.util.zip.CRC32();
                crc.update(otaPatch.toByteArray());
                putInt(reply, 4, otaPatch.size());
                putInt(reply, 8, (int) crc.getValue());
                replies.add(reply);
                break;
            }
            case 9: // GET_STATE
                replies.add(new byte[]{(byte) otaState});
                break;
            default: // PAUSE_OTA, RESUME_OTA
                replies.add(new byte[]{ok});
        }
        return replies;
    }

    /**
     * A write on the OTA data characteristic: the patch in chunks (answered MORE_DATA), then the
     * 64-byte signature (answered OK).
     */
    public synchronized List<byte[]> onOtaData(byte[] packet) {
        List<byte[]> replies = new ArrayList<>();
        if (!authorized) return replies;
        final byte ok = 0x00, illegalState = 0x03, moreData = 0x07, tooMuchData = 0x0D;
        if (otaState == 2) {
            if (otaPatch.size() + packet.length > otaPatchLength) {
                replies.add(new byte[]{tooMuchData});
                return replies;
            }
            otaPatch.write(packet, 0, packet.length);
            if (otaPatch.size() == otaPatchLength) otaState = 7;
            replies.add(new byte[]{moreData});
        } else if (otaState == 7 && packet.length == 64) {
            otaSignature = packet.clone();
            otaState = 8;
            replies.add(new byte[]{ok});
        } else {
            replies.add(new byte[]{illegalState});
        }
        return replies;
    }

    /**
     * GetUnity: [4] count, [5..] parameter indices; SetUnity: [4] count, then (index, value) pairs,
     * which the lock keeps. Both answer the count and (index, value) pairs of the lock's values.
     */
    private byte[] unity(String command, byte[] plain) {
        byte[] payload = new byte[12];
        int count = Math.min(plain[PAYLOAD] & 0xFF, 5);
        payload[0] = (byte) count;
        for (int i = 0; i < count; i++) {
            boolean set = "SetUnity".equals(command);
            int index = plain[PAYLOAD + 1 + (set ? 2 * i : i)] & 0xFF;
            if (set) {
                unityParameters.put(index, plain[PAYLOAD + 2 + 2 * i] & 0xFF);
            }
            payload[1 + 2 * i] = (byte) index;
            payload[2 + 2 * i] = (byte) (int) unityParameters.getOrDefault(index, 0);
        }
        return payload;
    }

    /**
     * Takes up a session as if the handshake with [slot]'s key had agreed on [sessionKey].
     */
    public synchronized void startSession(byte[] sessionKey, int slot) {
        this.sessionKey = sessionKey.clone();
        this.sessionSlot = slot;
        this.authorized = true;
        restartChains();
    }

    /**
     * The link went down: the next connection starts with a new handshake.
     */
    public synchronized void endSession() {
        authorized = false;
        sessionKey = null;
        sessionSlot = -1;
        securityIn = securityOut = dataIn = dataOut = null;
    }

    /** The thumb-turn's angle where the bolt is now (locked: lockedAngle, else unlockedAngle). */
    public synchronized int currentAngle() {
        if (handAngle != null) return handAngle;
        return "Locked".equals(lockState) || "Locking".equals(lockState) ? lockedAngle : unlockedAngle;
    }

    /** Someone turns the thumb-turn by hand to a lock state ("Locked", "Unlocked"). */
    public synchronized void turnByHand(String newState) {
        handAngle = null;
        lockState = newState;
    }

    /**
     * Someone turns the thumb-turn by hand to an angle (a multi-turn lock's turn as far as it
     * goes); the angle read stays there until the bolt is moved to a lock state again.
     */
    public synchronized void turnByHandTo(int angle) {
        handAngle = angle;
    }

    private void moveBolt(String newState, String command, List<byte[]> replies) {
        handAngle = null;
        lockState = newState;
        replies.add(dataPacket(RESPONSE, command, 0, new byte[12]));
        replies.add(dataPacket(RESPONSE, "GetStatus", 0, status("LOCK_STATE")));
    }

    /**
     * The key-code commands: [4..5] slot (little-endian), [6] credential type, [7..13] the code,
     * one digit a nibble with 0xF after the last. Set stages a code in its slot (slot 0: the first
     * free slot), access keeps the schedule of a staged or held code and answers it, commit takes
     * the staged code when it is the code sent, clear empties the slot, UnityGetKeyCode reads a held
     * code. The other answers carry the slot, type and code.
     */
    private byte[] keyCode(String command, byte[] plain) {
        int slot = (plain[PAYLOAD] & 0xFF) | (plain[PAYLOAD + 1] & 0xFF) << 8;
        String code = digits(plain, PAYLOAD + 3);
        String error = "COMM_SUCCESS";
        switch (command) {
            case "KeyCode_Set":
                if (slot == 0) {
                    slot = 1;
                    while (keyCodes.containsKey(slot) || pendingKeyCodes.containsKey(slot)) slot++;
                }
                pendingKeyCodes.put(slot, code);
                break;
            case "KeyCode_Access": {
                // [4..5] slot, [6] access type, [7] schedule type, [8..11] start, [12..15] end:
                // kept for the slot and answered as kept. Access type 0xFF is a user's slot's
                // schedule for all its credentials, so a slot a learned credential holds is known.
                final int at = slot;
                boolean known = pendingKeyCodes.containsKey(slot) || keyCodes.containsKey(slot)
                        || (plain[PAYLOAD + 2] & 0xFF) == 0xFF && credentials.values().stream().anyMatch(slots -> slots.contains(at));
                byte[] schedule = Arrays.copyOfRange(plain, PAYLOAD, CHECKSUM);
                if (known) keySchedules.put(slot, schedule);
                return dataPacket(RESPONSE, command, ERRORS.indexOf(known ? "COMM_SUCCESS" : "KEYCODE_INVALID_ACCESS"), schedule);
            }
            case "KeyCode_Commit":
                if (!code.equals(pendingKeyCodes.get(slot))) {
                    error = "NOT_FOUND";
                } else {
                    keyCodes.put(slot, pendingKeyCodes.remove(slot));
                    if (slot == masterCodeSlot && "Master code not set".equals(lockState)) lockState = "Locked";
                }
                break;
            case "KeyCode_Clear":
                keySchedules.remove(slot);
                keyCodes.remove(slot);
                pendingKeyCodes.remove(slot);
                break;
            default: // UnityGetKeyCode
                slot = (plain[PAYLOAD] & 0xFF) | (plain[PAYLOAD + 1] & 0xFF) << 8;
                code = keyCodes.getOrDefault(slot, "");
                if (!keyCodes.containsKey(slot)) error = "NOT_FOUND";
        }
        byte[] payload = new byte[12];
        payload[0] = (byte) slot;
        payload[1] = (byte) (slot >> 8);
        payload[2] = plain[PAYLOAD + 2];
        Arrays.fill(payload, 3, 10, (byte) 0xFF);
        for (int i = 0; i < Math.min(code.length(), 14); i++) {
            int digit = code.charAt(i) - '0';
            payload[3 + i / 2] = (byte) (i % 2 == 0 ? (digit << 4) | 0x0F : (payload[3 + i / 2] & 0xF0) | digit);
        }
        return dataPacket(RESPONSE, command, ERRORS.indexOf(error), payload);
    }

    private static String digits(byte[] plain, int offset) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 14; i++) {
            int b = plain[offset + i / 2] & 0xFF;
            int digit = i % 2 == 0 ? b >> 4 : b & 0xF;
            if (digit > 9) break;
            code.append(digit);
        }
        return code.toString();
    }

    private byte[] status(String status) {
        byte[] payload = new byte[12];
        payload[0] = (byte) STATUSES.indexOf(status);
        switch (status) {
            case "LOCK_STATE":
                payload[1] = (byte) LOCK_STATES.indexOf(lockState);
                break;
            case "DOOR_STATE":
                payload[1] = (byte) DOOR_STATES.indexOf(doorState);
                break;
            case "DOOR_LOCK_STATE":
                payload[1] = (byte) LOCK_STATES.indexOf(lockState);
                payload[2] = (byte) DOOR_STATES.indexOf(doorState);
                break;
            case "ARM_VERSION":
            case "STM32_FIRMWARE":
            case "ZWAVE_VERSION":
            case "GIT_HASH": {
                byte[] text = armFirmwareVersion.getBytes(StandardCharsets.US_ASCII);
                System.arraycopy(text, 0, payload, 1, Math.min(text.length, 10));
                break;
            }
            case "BAT_LEVEL":
                putInt(payload, 1, batteryLevel);
                break;
            case "RTC":
                putInt(payload, 1, (int) clockSeconds);
                break;
            case "LOCK_EVENTS_UNREAD":
                putInt(payload, 1, unreadLog.size());
                break;
            case "CURRENT_ANGLE":
                putInt(payload, 1, currentAngle());
                break;
            default:
                break;
        }
        return payload;
    }

    private static String zeroTerminated(byte[] bytes, int offset, int length) {
        int end = offset;
        while (end < offset + length && bytes[end] != 0) end++;
        return new String(bytes, offset, end - offset, java.nio.charset.StandardCharsets.UTF_8);
    }

    private byte[] dataPacket(int type, String command, int error, byte[] payload) {
        byte[] packet = new byte[PACKET];
        packet[0] = (byte) type;
        packet[1] = (byte) (DATA_COMMANDS.indexOf(command) + 1);
        packet[2] = (byte) error;
        System.arraycopy(payload, 0, packet, PAYLOAD, Math.min(payload.length, CHECKSUM - PAYLOAD));
        packet[CHECKSUM] = checksum(packet);
        return crypt(dataOut, packet);
    }

    private byte[] securityPacket(String command, byte[] arguments, Cipher cipher) {
        byte[] packet = new byte[PACKET];
        packet[0] = (byte) (SECURITY_COMMANDS.indexOf(command) + 1);
        System.arraycopy(arguments, 0, packet, 1, Math.min(arguments.length, CHECKSUM - 1));
        packet[CHECKSUM] = checksum(packet);
        return cipher == null ? packet : crypt(cipher, packet);
    }

    private String securityCommand(byte[] plain) {
        if (!checksumOk(plain)) return null;
        int opcode = (plain[0] & 0xFF) - 1;
        return opcode >= 0 && opcode < SECURITY_COMMANDS.size() ? SECURITY_COMMANDS.get(opcode) : null;
    }

    private void restartChains() {
        securityIn = cipher(Cipher.DECRYPT_MODE, sessionKey);
        securityOut = cipher(Cipher.ENCRYPT_MODE, sessionKey);
        dataIn = cipher(Cipher.DECRYPT_MODE, sessionKey);
        dataOut = cipher(Cipher.ENCRYPT_MODE, sessionKey);
    }

    static Cipher cipher(int mode, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            return cipher;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs bytes 0..15 through the cipher's chain and keeps bytes 16..17.
     */
    static byte[] crypt(Cipher cipher, byte[] packet) {
        byte[] out = packet.clone();
        try {
            cipher.update(packet, 0, 16, out, 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    static byte checksum(byte[] packet) {
        int sum = 0;
        for (int i = 0; i < CHECKSUM; i++) sum += packet[i];
        return (byte) -sum;
    }

    static boolean checksumOk(byte[] packet) {
        return checksum(packet) == packet[CHECKSUM];
    }

    static String nameAt(List<String> names, int index) {
        return index >= 0 && index < names.size() ? names.get(index) : "UNKNOWN";
    }

    static int getInt(byte[] bytes, int offset) {
        return ByteBuffer.wrap(bytes, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    static void putInt(byte[] bytes, int offset, int value) {
        ByteBuffer.wrap(bytes, offset, 4).order(ByteOrder.LITTLE_ENDIAN).putInt(value);
    }

    static byte[] ints(int a, int b) {
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(a).putInt(b).array();
    }
}
