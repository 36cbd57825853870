/*
 * Gathers, as public static final fields, the vocabulary a client uses to talk to a lock over
 * Bluetooth Low Energy. The vocabulary covers message-type and command names, status and parameter
 * keys, error and state names, and numeric codes for external modules, factory-reset options,
 * settings and credentials. The nested enum groups one service UUID with its four characteristic
 * UUIDs for each supported service generation, parsing them once when the enum class loads. No
 * method reads or changes any of these values, and every field is final, so there is no mutable
 * shared state and no call order to respect. Matching is done by other code against the exact text
 * or number held here.
 */
package com.bradalia.ble2.proto;

import java.util.UUID;

/**
 * Has no instance state, so every member is used through the class name. The String and primitive
 * fields are compile-time constants, which the Java compiler copies into each class that reads
 * them, so changing a value means recompiling those classes as well.
 */
public class AugustLockCommConstants {
    /**
     * These three names give the kind of a message: a command, an acknowledgement of it, or a
     * response. Each field's value is the exact text to match, not the field name, so renaming a
     * field is harmless but editing a string changes what is sent or recognised.
     */
    public static final String TYPE_COMMAND = "Command";
    public static final String TYPE_ACKNOWLEDGE = "Acknowledge";
    public static final String TYPE_RESPONSE = "Response";

    /**
     * Command names start here and continue in a second group after the blank line. Where a field
     * name and its value differ, as with CMD_ZWAVE holding "ZWaveCmd", the value is what counts.
     */
    public static final String CMD_SET_CLIENT_BLE_ADDRESS = "SetClientBLEAddress";
    public static final String CMD_GET_PARAMETER = "GetParameter";
    public static final String CMD_GET_IO_STATE = "GetIoState";
    public static final String CMD_SET_PARAMETER = "SetParameter";
    public static final String CMD_CALIBRATE = "CalibrateLock";
    public static final String CMD_SET_RTC = "SetRTC";
    public static final String CMD_UNLATCH = "Unlatch";
    public static final String CMD_UNLOCK = "Unlock";
    public static final String CMD_LOCK = "Lock";
    public static final String CMD_GET_STATUS = "GetStatus";
    public static final String CMD_GET_LOG = "GetLog";
    public static final String CMD_NOP = "Nop";
    public static final String CMD_FACTORY_RESET = "FactoryReset";
    /**
     * The value "ZWaveCmd" does not follow the CMD_ name pattern, so a lookup built from field
     * names would not find it.
     */
    public static final String CMD_ZWAVE = "ZWaveCmd";
    public static final String CMD_REBOOT = "Reboot";
    public static final String CMD_MAGCAL = "MagCal";
    public static final String CMD_CALIBRATE_DPS = "CalibrateDPS";
    public static final String CMD_CALIBRATE_HPS = "CalibrateHPS";
    public static final String CMD_SET_INPUT_CONFIG = "SetInputConfig";
    public static final String CMD_SET_OUTPUT_CONFIG = "SetOutputConfig";
    public static final String CMD_CLEAR_IO_CONFIG = "ClearIOConfig";
    /**
     * The six keycode commands share the "KeyCode_" prefix in their values, with an underscore,
     * unlike the camel-case commands around them.
     */
    public static final String CMD_KEYCODE_SET = "KeyCode_Set";
    public static final String CMD_KEYCODE_CLEAR = "KeyCode_Clear";
    public static final String CMD_KEYCODE_CLEAR_ALL = "KeyCode_ClearAll";
    public static final String CMD_KEYCODE_ACCESS = "KeyCode_Access";
    public static final String CMD_KEYCODE_COMMIT = "KeyCode_Commit";
    public static final String CMD_KEYCODE_UNLOCK = "KeyCode_Unlock";
    public static final String CMD_WIFI_SETUP_PARAM_SENT = "WifiSetupParamSent";

    /**
     * The second group of command names mixes naming styles in both fields and values, so each
     * value must be copied exactly.
     */
    public static final String CMD_SET_WIFI_SETUP_MODE = "SetWiFiSetupMode";
    public static final String CMD_SET_MATTER_COMMISSION = "SetMatterCommission";
    public static final String CMD_SET_UNITY = "SetUnity";
    /**
     * The doubled word in this field name is absent from its value, which is just
     * "UnityGetKeyCode".
     */
    public static final String CMD_UNITY_UNITY_GET_KEYCODE  = "UnityGetKeyCode";
    public static final String CMD_GET_SCHEDULED_OPERATION = "GetScheduledOperation";
    public static final String CMD_SET_SCHEDULED_OPERATION = "SetScheduledOperation";
    public static final String CMD_ENTER_CREDENTIAL_LEARN_MODE = "EnterCredentialLearnMode";
    public static final String CMD_UNITY_HOST_LOCK_INFO = "UnityHostLockInfo";
    public static final String CMD_UNITY_HOST_FACTORY_RESET = "UnityHostFactoryReset";
    public static final String CMD_UNITY_LOCK_FW_VERSIONS = "UnityLockFWVersions";
    /**
     * Its value is "TimeZone_Info", not "TimeZone", so matching on the shorter form would miss it.
     */
    public static final String CMD_TIME_ZONE = "TimeZone_Info";
    public static final String CMD_DELETE_CREDENTIAL_COMMAND = "DeleteCredentialCommand";
    public static final String CMD_GET_UNITY = "GetUnity";
    /**
     * These two fields use mixed case in their names, and each holds a value spelled the same way.
     */
    public static final String CMD_ExtModuleStatus = "ExtModuleStatus";
    public static final String CMD_ExtModuleSerial = "ExtModuleSerial";
    public static final String CMD_GET_LOCKEVENT = "GetLockEvent";


    /**
     * External module type codes run 0 to 4 and are capped by MAX at 0xFF, which is 255. Every
     * code fits in one unsigned byte.
     */
    public static final int EXT_MODULE_TYPE_NONE = 0;
    public static final int EXT_MODULE_TYPE_WIFI = 1;
    public static final int EXT_MODULE_TYPE_ZWAVE = 2;
    public static final int EXT_MODULE_TYPE_ZIGBEE = 3;
    public static final int EXT_MODULE_TYPE_BLE = 4;
    public static final int EXT_MODULE_TYPE_MAX = 0xFF;

    /**
     * The module sub-command codes use the same 0-based, 0xFF-capped layout as the type codes.
     * Only 0, 1 and 2 are defined.
     */
    public static final int EXT_MODULE_CMD_GET_STATUS = 0;
    public static final int EXT_MODULE_CMD_REGISTER = 1;
    public static final int EXT_MODULE_CMD_UNREGISTER = 2;
    public static final int EXT_MODULE_CMD_MAX = 0xFF;

    /**
     * Module status codes: 0 means unknown, 1 and 2 distinguish joined from unjoined, and 0xFF is
     * the cap.
     */
    public static final int EXT_MODULE_STATUS_UNKNOWN = 0;
    public static final int EXT_MODULE_STATUS_JOINED = 1;
    public static final int EXT_MODULE_STATUS_UNJOINED = 2;
    public static final int EXT_MODULE_STATUS_MAX = 0xFF;

    /**
     * Signal strength codes run 0 to 4 and are capped at 0xFF. Zero is reserved for an unknown
     * strength, so the graded values start at 1.
     */
    public static final int EXT_MODULE_SIGNAL_STRENGTH_UNKNOWN = 0;
    public static final int EXT_MODULE_SIGNAL_STRENGTH_GOOD = 1;
    public static final int EXT_MODULE_SIGNAL_STRENGTH_ACCEPTABLE = 2;
    public static final int EXT_MODULE_SIGNAL_STRENGTH_BAD = 3;
    public static final int EXT_MODULE_SIGNAL_STRENGTH_UNACCEPTABLE = 4;
    public static final int EXT_MODULE_SIGNAL_STRENGTH_TYPE_MAX = 0xFF;

    /**
     * 0xFF is used here as an "all" selector for clearing IO configuration. It equals the MAX caps
     * above, so a code compared against it cannot tell the two meanings apart without context.
     */
    public static final int EXT_CLEAR_IO_CONFIG_ALL_CONFIGURATIONS = 0xFF;

    /**
     * These are string names matching, by field name, the EXT_MODULE_TYPE integer codes above. No
     * table in this class links a number to its string, so the pairing is by convention only.
     */
    public static final String MODULE_TYPE_NONE = "MODULE_TYPE_NONE";
    public static final String MODULE_TYPE_WIFI = "MODULE_TYPE_WIFI";
    public static final String MODULE_TYPE_ZWAVE = "MODULE_TYPE_ZWAVE";
    public static final String MODULE_TYPE_ZIGBEE = "MODULE_TYPE_ZIGBEE";
    public static final String MODULE_TYPE_BLE = "MODULE_TYPE_BLE";
    public static final String MODULE_TYPE_MAX = "MODULE_TYPE_MAX";

    /**
     * String names for the module status codes, including a MAX entry like the type names.
     */
    public static final String MODULE_STATUS_UNKNOWN = "MODULE_STATUS_UNKNOWN";
    public static final String MODULE_STATUS_JOINED = "MODULE_STATUS_JOINED";
    public static final String MODULE_STATUS_UNJOINED = "MODULE_STATUS_UNJOINED";
    public static final String MODULE_STATUS_MAX = "MODULE_STATUS_MAX";

    /**
     * The string set covers only the four graded strengths. The integer set also has UNKNOWN (0)
     * and TYPE_MAX (0xFF), which have no string form here.
     */
    public static final String MODULE_SIGNAL_STRENGTH_GOOD = "MODULE_SIGNAL_STRENGTH_GOOD";
    public static final String MODULE_SIGNAL_STRENGTH_ACCEPTABLE = "MODULE_SIGNAL_STRENGTH_ACCEPTABLE";
    public static final String MODULE_SIGNAL_STRENGTH_UNACCEPTABLE = "MODULE_SIGNAL_STRENGTH_UNACCEPTABLE";
    public static final String MODULE_SIGNAL_STRENGTH_BAD = "MODULE_SIGNAL_STRENGTH_BAD";

    /**
     * Keys for the fields of a status report. Like the parameter keys below, the value is the key
     * text itself.
     */
    public static final String STATUS_LOCK_STATE = "LOCK_STATE";
    public static final String STATUS_STM32_FIRMWARE = "STM32_FIRMWARE";
    public static final String STATUS_ARM_VERSION = "ARM_VERSION";
    public static final String STATUS_GIT_HASH = "GIT_HASH";
    public static final String STATUS_ZWAVE_VERSION = "ZWAVE_VERSION";
    public static final String STATUS_BAT_LEVEL = "BAT_LEVEL";
    public static final String STATUS_RTC = "RTC";
    public static final String STATUS_DOOR_STATE = "DOOR_STATE";
    public static final String STATUS_LOCK_EVENTS_UNREAD = "LOCK_EVENTS_UNREAD";
    public static final String STATUS_CURRENT_ANGLE = "CURRENT_ANGLE";
    public static final String STATUS_DOOR_LOCK_STATE = "DOOR_LOCK_STATE";
            
    /**
     * From here on are parameter keys, as used with the get and set parameter commands.
     * NUM_PARAMETERS heads the list as a key in its own right. A key's value never carries the
     * PARAM_ or AUG_PARAM_ prefix of its field name.
     */
    public static final String NUM_PARAMETERS = "NUM_PARAMETERS";
    public static final String PARAM_NUM_RETRIES = "NUM_RETRIES";
    /**
     * The AUG_PARAM_ prefix appears only on the Java field. Its value, "AUTOLOCK_DOOR_OPEN", has
     * no prefix, as for every other key.
     */
    public static final String AUG_PARAM_AUTOLOCK_DOOR_OPEN = "AUTOLOCK_DOOR_OPEN";
    public static final String PARAM_RETRY_TIMER = "RETRY_TIMER";
    public static final String PARAM_UNLOCKED_TOL = "UNLOCKED_TOL";
    public static final String PARAM_LOCKED_TOL = "LOCKED_TOL";
    public static final String AUG_PARAM_THRESHOLD_ANGLE = "THRESHOLD_ANGLE";
    public static final String PARAM_ACC_THRESHOLD = "ACC_THRESHOLD";
    public static final String PARAM_MIN_AWAKE_TIME_MS = "MIN_AWAKE_TIME_MS";
    public static final String PARAM_AUTOCAL_MS = "AUTOCAL_MS";
    public static final String PARAM_AUTOCAL_ATTEMPTS = "AUTOCAL_ATTEMPTS";
    public static final String PARAM_KNOCK_THRESHOLD = "KNOCK_THRESHOLD";
    public static final String PARAM_KNOCK_FILTER = "KNOCK_FILTER";
    public static final String PARAM_MOTOR_UPDATE_PERIOD = "MOTOR_UPDATE_PERIOD";
    public static final String PARAM_CURRENT_MEASURE_INTERVAL_MS = "CURRENT_MEASURE_INTERVAL_MS";
    public static final String PARAM_BACKOFF_NUM_SAMPLES = "BACKOFF_NUM_SAMPLES";
    public static final String PARAM_BACKOFF_TIME_MS = "BACKOFF_TIME_MS";
    public static final String PARAM_BACKOFF_CURRENT_MA = "BACKOFF_CURRENT_MA";
    public static final String PARAM_BACKOFF_ANGLE = "BACKOFF_ANGLE";
    public static final String PARAM_BACKOFF_MIN_MS = "BACKOFF_MIN_MS";
    public static final String PARAM_ENABLE_KEY_UNLOCK = "ENABLE_KEY_UNLOCK";
    public static final String PARAM_MOTION_VERBOSE = "MOTION_VERBOSE";
    public static final String PARAM_ACC_VERBOSE = "ACC_VERBOSE";
    public static final String PARAM_ANIMATION_PERIOD_MS = "ANIMATION_PERIOD_MS";
    public static final String PARAM_ANGLE_THRESHOLD = "ANGLE_THRESHOLD";
    public static final String PARAM_ANGLE_TAU = "ANGLE_TAU";
    public static final String PARAM_MANUF_DATE = "MANUF_DATE";
    public static final String PARAM_MANUF_INFO = "MANUF_INFO";
    public static final String PARAM_SHABBAT_MODE_ENABLED = "SHABBAT_MODE_ENABLED";
    public static final String PARAM_VACATION_MODE = "VACATION_MODE";
    public static final String PARAM_AUDIO_ENABLED = "AUDIO_ENABLED";
    public static final String PARAM_AUDIO_INTER_DELAY = "AUDIO_INTER_DELAY";
    public static final String PARAM_AUDIO_VOLUME = "AUDIO_VOLUME";
    public static final String PARAM_RELOCK_SEC = "RELOCK_SEC";           // Relock time in seconds in autolock mode
    /**
     * The two orientation values in this comment match the ORIENTATION_CCW_UNLOCK_CW_LOCK (1) and
     * ORIENTATION_CW_UNLOCK_CCW_LOCK (2) integers declared further down.
     */
    public static final String PARAM_ORIENTATION = "ORIENTATION";            // Orientation of the lock 1 - Counter Clock Wise Unlocks, Normal buy : 2 - Clock Wise Unlocks
    public static final String PARAM_ENABLE_KEY_ONE_TOUCH = "ENABLE_KEY_ONE_TOUCH"; // Enable One-Touch locking
    public static final String PARAM_HLIMIT_ANGLE = "HLIMIT_ANGLE";
    public static final String PARAM_BAT_LOW_TH = "BAT_LOW_TH";
    public static final String PARAM_BAT_MEDIUM_TH = "BAT_MEDIUM_TH";
    public static final String PARAM_BAT_CRITICAL_TH = "BAT_CRITICAL_TH";
    /**
     * Three battery threshold keys precede this one. It and BATTERY_TYPE are separate keys, and
     * nothing here ties their values together.
     */
    public static final String PARAM_BATTERY_SOC_THRESHOLD = "BATTERY_SOC_THRESHOLD";
    public static final String PARAM_BATTERY_TYPE = "BATTERY_TYPE";
    /**
     * The motor tuning keys that follow come in groups sharing a phase in the name: seek, finish,
     * backoff, autocal, creep and test. Each group has its own power, slew-rate and timing keys.
     */
    public static final String PARAM_MOTOR_GENERAL_TIMEOUT = "MOTOR_GENERAL_TIMEOUT";
    public static final String PARAM_MOTOR_RETRIES = "MOTOR_RETRIES";
    public static final String PARAM_MOTOR_RETRY_DELAY = "MOTOR_RETRY_DELAY";
    public static final String PARAM_MOTOR_POLARITY = "MOTOR_POLARITY";
    public static final String PARAM_MOTOR_SEEK_POWER = "MOTOR_SEEK_POWER";
    public static final String PARAM_MOTOR_SEEK_SLEW_RATE = "MOTOR_SEEK_SLEW_RATE";
    public static final String PARAM_MOTOR_FINISH_ANGLE = "MOTOR_FINISH_ANGLE";
    public static final String PARAM_MOTOR_FINISH_POWER = "MOTOR_FINISH_POWER";
    public static final String PARAM_MOTOR_FINISH_SLEW_RATE = "MOTOR_FINISH_SLEW_RATE";
    public static final String PARAM_MOTOR_FINISH_TO_BACKOFF_DELAY = "MOTOR_FINISH_TO_BACKOFF_DELAY";
    public static final String PARAM_MOTOR_BACKOFF_ANGLE = "MOTOR_BACKOFF_ANGLE";
    public static final String PARAM_MOTOR_BACKOFF_POWER = "MOTOR_BACKOFF_POWER";
    public static final String PARAM_MOTOR_BACKOFF_SLEW_RATE = "MOTOR_BACKOFF_SLEW_RATE";
    public static final String PARAM_MOTOR_BACKOFF_TIMEOUT = "MOTOR_BACKOFF_TIMEOUT";
    public static final String PARAM_MOTOR_AUTOCAL_DELAY = "MOTOR_AUTOCAL_DELAY";
    public static final String PARAM_MOTOR_AUTOCAL_POWER = "MOTOR_AUTOCAL_POWER";
    public static final String PARAM_MOTOR_AUTOCAL_SLEW_RATE = "MOTOR_AUTOCAL_SLEW_RATE";
    public static final String PARAM_MOTOR_AUTOCAL_TIMEOUT = "MOTOR_AUTOCAL_TIMEOUT";
    public static final String PARAM_MOTOR_AUTOCAL_TRIP_CURRENT = "MOTOR_AUTOCAL_TRIP_CURRENT";
    public static final String PARAM_MOTOR_AUTOCAL_WITHDRAW_ANGLE = "MOTOR_AUTOCAL_WITHDRAW_ANGLE";
    public static final String PARAM_MOTOR_CW_EXTENT = "MOTOR_CW_EXTENT";
    public static final String PARAM_MOTOR_CCW_EXTENT = "MOTOR_CCW_EXTENT";
    public static final String PARAM_MOTOR_FAULT_CURRENT = "MOTOR_FAULT_CURRENT";
    public static final String PARAM_MOTOR_FAULT_CURRENT_WINDOW = "MOTOR_FAULT_CURRENT_WINDOW";
    public static final String PARAM_MOTOR_TEST_CW = "MOTOR_TEST_CW";
    public static final String PARAM_MOTOR_TEST_CCW = "MOTOR_TEST_CCW";
    public static final String PARAM_MOTOR_TEST_WAIT = "MOTOR_TEST_WAIT";
    public static final String PARAM_MOTOR_TEST_FAULT_CURRENT = "MOTOR_TEST_FAULT_CURRENT";
    public static final String PARAM_MOTOR_TEST_FINISH_POWER = "MOTOR_TEST_FINISH_POWER";
    public static final String PARAM_MOTOR_TEST_FINISH_TIMEOUT = "MOTOR_TEST_FINISH_TIMEOUT";
    /**
     * The stall keys come in CW and CCW pairs, one key per direction, as do the target-position
     * keys after them.
     */
    public static final String PARAM_STALL_CURRENT_LIMIT = "STALL_CURRENT_LIMIT";
    public static final String PARAM_MAX_STALL_CURRENT_ERROR = "MAX_STALL_CURRENT_ERROR";
    public static final String PARAM_STALL_POSITION_CW = "STALL_POSITION_CW";
    public static final String PARAM_STALL_POSITION_CCW = "STALL_POSITION_CCW";
    public static final String PARAM_TARGET_POSITION_CW = "TARGET_POSITION_CW";
    public static final String PARAM_TARGET_POSITION_CCW = "TARGET_POSITION_CCW";
    public static final String PARAM_TEMPERATURE_WARNING = "TEMPERATURE_WARNING";
    public static final String PARAM_TEMPERATURE_ALARM = "TEMPERATURE_ALARM";
    /** Duration (in ms) over which the motor needs to be declared stalled at end of travel (before current ramp / back-off) */
    public static final String PARAM_MIN_STALL_TIME_MS = "MIN_STALL_TIME_MS";
    /** Minimum battery voltage in mV */
    public static final String PARAM_MIN_BATTERY_VOTAGE_MV = "MIN_BATTERY_VOTAGE_MV";

    /**
     * These creep keys repeat the power, angle, slew-rate and timeout pattern of the other motor
     * phases.
     */
    public static final String PARAM_MOTOR_CREEP_POWER = "MOTOR_CREEP_POWER";
    public static final String PARAM_MOTOR_CREEP_ANGLE = "MOTOR_CREEP_ANGLE";
    public static final String PARAM_MOTOR_CREEP_SLEW_RATE = "MOTOR_CREEP_SLEW_RATE";
    public static final String PARAM_MOTOR_CREEP_TIMEOUT = "MOTOR_CREEP_TIMEOUT";
    /**
     * The four AUG_PARAM_ keys from here are again plain strings without the prefix.
     */
    public static final String AUG_PARAM_UNLATCHED_ANGLE = "UNLATCHED_ANGLE";
    public static final String AUG_PARAM_LATCH_PULL_TIME = "LATCH_PULL_TIME";
    public static final String AUG_PARAM_LATCH_SUPPORTED= "LATCH_SUPPORTED";
    public static final String AUG_PARAM_ZERO_ANGLE_REFERENCE= "ZERO_ANGLE_REFERENCE";
    public static final String PARAM_SERIAL_NUMBER_H = "SERIAL_NUMBER_H";
    public static final String PARAM_SERIAL_NUMBER_L = "SERIAL_NUMBER_L";
    public static final String PARAM_LED_BRIGHTNESS = "LED_BRIGHTNESS";

    /**
     * The keypad keys share the "KPD_" value prefix, and the PWM keys that follow share "PWM_".
     */
    public static final String PARAM_RSSI_THRESHOLD = "RSSI_THRESHOLD";
    public static final String PARAM_RSSI_FILTER = "RSSI_FILTER";
    public static final String PARAM_KPD_PINL = "KPD_PINL";
    public static final String PARAM_KPD_PINH = "KPD_PINH";
    public static final String PARAM_KPD_BATTERY = "KPD_BATTERY";
    public static final String PARAM_KPD_NUM_FAILED = "KPD_NUM_FAILED";
    public static final String PARAM_KPD_TIME_FAILED = "KPD_TIME_FAILED";
    public static final String PARAM_KPD_TIMEOUT = "KPD_TIMEOUT";
    public static final String PARAM_PWM_DZONE = "PWM_DZONE";
    public static final String PARAM_PWM_LIMIT = "PWM_LIMIT";
    public static final String PARAM_POS_KP = "POS_KP";      // Position PID
    public static final String PARAM_POS_KI = "POS_KI";
    public static final String PARAM_POS_KDT = "POS_KDT";
    public static final String PARAM_POS_ILIMT = "POS_ILIMT";
    /**
     * This key's value joins POS and KP with no underscore between them, "POSKP_BACKOFF", unlike
     * the POS_ keys above it.
     */
    public static final String PARAM_POSKP_BACKOFF = "POSKP_BACKOFF";
    public static final String PARAM_CURRENT_KP = "CURRENT_KP";  // Current PID
    public static final String PARAM_CURRENT_KI = "CURRENT_KI";
    public static final String PARAM_CURRENT_KDT = "CURRENT_KDT";
    public static final String PARAM_CURRENT_ILIMIT = "CURRENT_ILIMIT";
    public static final String PARAM_ABSOLUTE_CURRENT_LIMIT = "ABSOLUTE_CURRENT_LIMIT";  // limit on current magnitude to detect stalls
    /**
     * This String key holds the text "UNITY_PARAM_HAND_LOCK". It is a different constant from the
     * byte UNITY_PARAM_HAND_LOCK (0x22) further down, which shares the name but not the type or
     * value.
     */
    public static final String PARAM_HAND_LOCK = "UNITY_PARAM_HAND_LOCK";
    public static final String PARAM_BLE_INACTIVITY_TIMEOUT      = "BLE_INACTIVITY_TIMEOUT";      // BLE inactivity timeout in seconds
    public static final String PARAM_ENABLE_KEY_BACKLIGHT       = "ENABLE_KEY_BACKLIGHT";
    public static final String PARAM_LOCK_OP_TIMEOUT            = "LOCK_OP_TIMEOUT";
    public static final String PARAM_BCM_REBOOT_PERIOD          = "BCM_REBOOT_PERIOD";
    public static final String PARAM_BURNIN_IN_PROGRESS         = "BURNIN_IN_PROGRESS";
    public static final String PARAM_BURNIN_CYCLES_DONE         = "BURNIN_CYCLES_DONE"; // Reports current burnin cycle
    public static final String PARAM_BURNIN_CYCLES              = "BURNIN_CYCLES";      // Sets the number of burn-in cycles
    public static final String PARAM_BURNIN_CYCLES_SUCCESS      = "BURNIN_CYCLES_SUCCESS";  // # of cycles that passed the test
    public static final String PARAM_BURNIN_DELAY               = "BURNIN_DELAY";       // Sets the time between attempts
    /**
     * The burn-in keys continue after the two angle keys below. They are grouped by the "BURNIN_"
     * value prefix, not by where they sit in the class.
     */
    public static final String PARAM_BURNIN_INIT_DELAY          = "BURNIN_INIT_DELAY";
    public static final String PARAM_BURNIN_FAIL_TOL            = "BURNIN_FAIL_TOL";
    public static final String PARAM_BURNIN_AUTO_RESTART        = "BURNIN_AUTO_RESTART";
    /**
     * This key and LOCKED_ANGLE are separate from the tolerance keys UNLOCKED_TOL and LOCKED_TOL,
     * so an angle and its tolerance are read or written under different keys.
     */
    public static final String AUG_PARAM_UNLOCKED_ANGLE         = "UNLOCKED_ANGLE";
    public static final String AUG_PARAM_LOCKED_ANGLE           = "LOCKED_ANGLE";

    public static final String PARAM_BURNIN_TRG                 = "BURNIN_TRG";
    public static final String PARAM_BURNIN_NOSLEEP             = "BURNIN_NOSLEEP";
    public static final String PARAM_BURNIN_ERRORS              = "BURNIN_ERRORS";      // Number of mechanical errors
    public static final String PARAM_BURNIN_ATTEMPTS            = "BURNIN_ATTEMPTS";    // Number of attempts (lock commands, etc)
    public static final String PARAM_BURNIN_FAILED_ATTEMPTS     = "BURNIN_FAILED_ATTEMPTS";    // Number of failed attempts
    public static final String PARAM_BURNIN_CAL_SUCCESS         = "BURNIN_CAL_SUCCESS";    // calibration success test
    public static final String PARAM_BURNIN_TIMESTAMP           = "BURNIN_TIMESTAMP";   // timestamp of burn-in test
    /**
     * The three BLE reset-period keys differ only in their suffix: connected, disconnected and
     * general.
     */
    public static final String PARAM_BLE_RESET_PERIOD_CONNECTED = "BLE_RESET_PERIOD_CONNECTED";
    public static final String PARAM_BLE_RESET_PERIOD_DISCONNECTED  = "BLE_RESET_PERIOD_DISCONNECTED";
    public static final String PARAM_BLE_RESET_PERIOD_GENERAL   = "BLE_RESET_PERIOD_GENERAL";
    public static final String PARAM_SIMULATED  = "SIMULATED";
    /**
     * The status and enable keys from here to DPS_SENSOR are ordinary parameter keys, read the
     * same way as the motor keys.
     */
    public static final String PARAM_WIFI_STATUS                = "WIFI_STATUS";
    public static final String PARAM_MATTER_ENABLED             = "MATTER_ENABLED";
    public static final String PARAM_HOMEKIT_ADVT_ENABLED          = "HOMEKIT_ADVT_ENABLED";
    public static final String PARAM_HOMEKIT_PAIRING_STATE      = "HOMEKIT_PAIRING_STATE";
    public static final String PARAM_ZWAVE_ENABLED              = "ZWAVE_ENABLED";
    public static final String PARAM_DPS_SENSOR                 = "DPS_SENSOR";

    /**OTA related*/
    public static final String PARAM_OTA_TI_UPDATE_COUNTER      = "OTA_TI_UPDATE_COUNTER";

    /** Thee Orientations of the lock 1 - Counter Clock Wise Unlocks, Normal buy : 2 - Clock Wise Unlocks, and Other - stands for undefined */
    public static final int ORIENTATION_CCW_UNLOCK_CW_LOCK = 1;
    /**
     * Per the existing orientation comment, any value other than 1 or 2 counts as undefined.
     */
    public static final int ORIENTATION_CW_UNLOCK_CCW_LOCK = 2;

    

    /**
     * Error names start here and run through the keycode, RFID, magnetometer and Wi-Fi entries.
     * The value is the text to match.
     */
    public static final String ERROR_READING_LOG = "READING_LOG";
    public static final String ERROR_VBAT_LOW = "VBAT_LOW";
    public static final String ERROR_OVERTEMP = "OVERTEMP";
    public static final String ERROR_EMPTY_LOG = "EMPTY_LOG";
    /**
     * This value reports success, even though it sits in the error group, so a check for "any
     * error name" must exclude it.
     */
    public static final String ERROR_COMM_SUCCESS = "COMM_SUCCESS";
        
    public static final String ERROR_WRONG_KEY = "WRONG_KEY";
  
    /**
     * The value drops the ERROR_ prefix, "PARAM_NOT_PAIRED", as every error value in this group
     * does.
     */
    public static final String ERROR_PARAM_NOT_PAIRED = "PARAM_NOT_PAIRED";
    public static final String ERROR_PARAM_NOT_READABLE = "PARAM_NOT_READABLE";
    public static final String ERROR_MECH_POSITION = "MECH_POSITION";
    public static final String ERROR_MECH_TIMEOUT = "MECH_TIMEOUT";
    public static final String ERROR_MECH_MOTPOL = "MECH_MOTPOL";
    public static final String ERROR_MECH_BACKOFF = "MECH_BACKOFF";
    public static final String ERROR_MAG_READ = "MAG_READ";
    public static final String ERROR_MECH_TIMEOUT_CAL = "MECH_TIMEOUT_CAL";
    /**
     * The keycode errors share the "KEYCODE_" value prefix, which lets them be told apart from
     * mechanical ("MECH_") errors by text alone.
     */
    public static final String ERROR_KEYCODE_EXISTING_KEY = "KEYCODE_EXISTING_KEY";
    public static final String ERROR_KEYCODE_SLOT_IN_USE = "KEYCODE_SLOT_IN_USE";
    public static final String ERROR_KEYCODE_DISABLE = "KEYCODE_DISABLE";
    public static final String ERROR_KEYCODE_TIMEOUT = "KEYCODE_TIMEOUT";
    public static final String ERROR_KEYCODE_INVALID_ACCESS = "KEYCODE_INVALID_ACCESS";
    public static final String ERROR_KEYCODE_NOSPACE = "KEYCODE_NOSPACE";
    /**
     * The value is "RFID_EXISTING_ID", not "RFID_DUPLICATE", so matching must use the value.
     */
    public static final String ERROR_RFID_DUPLICATE = "RFID_EXISTING_ID"; 
    public static final String ERROR_MAG_BAD_DATA = "MAG_BAD_DATA"; 
    
    /**
     * These values are short and generic: "BUSY", "NOT_FOUND" and, below, "UNKNOWN". Only the
     * field names tie them to Wi-Fi setup.
     */
    public static final String ERROR_WIFI_SETUP_BUSY = "BUSY";
    public static final String ERROR_SSID_NOT_FOUND = "NOT_FOUND";
    public static final String ERROR_SSID_IS_5GhZ = "SSID_IS_5GHZ";
    public static final String ERROR_UNKNOWN = "UNKNOWN";

    
    
    /**
     * Door states describe the door itself. They are separate from the lock states below, though
     * DOOR_STATE_INIT and STATE_INIT both hold "Init".
     */
    public static final String DOOR_STATE_INIT = "Init";
    public static final String DOOR_STATE_UNKNOWN = "Unknown";
    public static final String DOOR_STATE_OPEN = "Open";
    public static final String DOOR_STATE_CLOSED = "Closed";
    public static final String DOOR_STATE_AJAR = "Ajar";
    
    /**
     * The trailing numbers give each lock state's position, 0 to 13. The Java values are the
     * strings, so those numbers exist only in the comments.
     */
    public static final String STATE_UNKNOWN = "UnknownStaticPosition";   //0
    public static final String STATE_UNLATCHED = "Unlatched";   // 1
    public static final String STATE_UNLOCKED = "Unlocked";     // 2
    public static final String STATE_LOCKED = "Locked";         // 3
    public static final String STATE_CALIBRATING = "Calibrating"; // 4
    /**
     * The value is "SecureMode", not "Secure".
     */
    public static final String STATE_SECURE = "SecureMode";;    // 5
    public static final String STATE_LOCKING = "Locking";       // 6
    public static final String STATE_UNLOCKING = "Unlocking";   // 7
    /**
     * This holds "Init", the same string as DOOR_STATE_INIT, so String.equals cannot tell the two
     * apart.
     */
    public static final String STATE_INIT =  "Init";            // 8
    public static final String STATE_UNLATCHING = "Unlatching"; // 9
    /**
     * This value contains spaces, unlike the single-word state values around it, so it must be
     * matched exactly.
     */
    public static final String STATE_NO_MASTER_CODE =  "Master code not set";            // 10
    /**
     * The value "shabbatmode" is all lower case, unlike the other states, and String.equals is
     * case-sensitive.
     */
    public static final String STATE_SHABBAT_MODE =  "shabbatmode";             // 11             NORMAL_WITH_SHABBAT_ENABLED

    /**
     * Like state 10, this value is a phrase with spaces.
     */
    public static final String STATE_NOT_HANDED = "Lock not handed";       // 12
    public static final String STATE_INTEGRATED_OTHER_SYSTEM = "Integrated_Other_System"; // 13

    /**
     * 255 is the largest value of one unsigned byte, so any index up to this limit fits in a
     * single byte.
     */
    public static final int MAX_KEY_INDEX_TO_HANDSHAKE = 255;
    /**
     * 511 needs nine bits, so indexes between 256 and 511 exceed the handshake limit above and
     * cannot fit in one byte.
     */
    public static final int MAX_KEY_INDEX_TO_UPDATE_OR_DELETE = 511;
    /**
     * 18 bytes per packet. TOTAL_PACKET_WITH_WIFI_PARAM (108) is exactly 6 such packets.
     */
    public static final int NUM_BYTES_PER_PACKET = 18;
    /**
     * 12-byte slices. 108 divided by 12 gives 9 slices with no remainder.
     */
    public static final int WIFI_SETUP_CMD_SLICED_PACKET_SIZE = 12;

    /**
     * 108 is a common multiple of both sizes above: 6 × 18 = 108 and 9 × 12 = 108.
     */
    public static final int TOTAL_PACKET_WITH_WIFI_PARAM  = 108;

    /**
     * The byte count (7) and the digit count (5, below) are separate limits and cannot be swapped
     * for each other.
     */
    public static final int NUM_BYTES_KEY_CODE = 7;
    /**
     * A credential code is one byte longer than a key code.
     */
    public static final int NUM_BYTES_CREDENTIAL_CODE = 8;
    public static final int NUM_DIGITS_KEY_CODE = 5;

    /**
     * Wi-Fi security codes run 0 to 4, with UNKNOWN set apart at 15.
     */
    public static final int AUG_WIFI_SECURITY_OPEN = 0;
    public static final int AUG_WIFI_SECURITY_WEP = 1;
    public static final int AUG_WIFI_SECURITY_WPA = 2;
    public static final int AUG_WIFI_SECURITY_WPA2 = 3;
    public static final int AUG_WIFI_SECURITY_WPA_WPA2 = 4;
    /**
     * 15 is 0xF, the largest value of four bits, so every security code here fits in four bits.
     */
    public static final int AUG_WIFI_SECURITY_UNKNOWN = 15;

    /**
     * Commands for the security characteristic start here. The errors begin at
     * SEC_ERROR_CONNECT_RATE_RANGE and the responses at SEC_INITIALIZATION_RESPONSE, and every
     * value equals its field name.
     */
    public static final String SEC_INITIALIZATION_COMMAND = "SEC_INITIALIZATION_COMMAND";
    public static final String SEC_SET_ADV_RATE = "SEC_SET_ADV_RATE";
    public static final String SEC_ERROR_CONNECT_RATE_RANGE = "SEC_ERROR_CONNECT_RATE_RANGE";
    public static final String SEC_ERROR_ADV_RATE_FLASH = "SEC_ERROR_ADV_RATE_FLASH";
    public static final String SEC_ERROR_ADV_RATE_RANGE = "SEC_ERROR_ADV_RATE_RANGE";
    public static final String SEC_SET_CONNECT_RATE = "SEC_SET_CONNECT_RATE";
    public static final String SEC_SET_DEFAULT_CONNECT_RATE = "SEC_SET_DEFAULT_CONNECT_RATE";
    public static final String SEC_SET_TIMEOUTS = "SEC_SET_TIMEOUTS";
    public static final String SEC_TERMINATE_CONNECTION = "SEC_TERMINATE_CONNECTION";
    public static final String SEC_SET_SERIAL_NUM_LOW_BYTES = "SEC_SET_SERIAL_NUM_LOW_BYTES";
    public static final String SEC_SET_SERIAL_NUM_HIGH_BYTES = "SEC_SET_SERIAL_NUM_HIGH_BYTES";
    public static final String SEC_SET_UUID_LOW_BYTES = "SEC_SET_UUID_LOW_BYTES";
    public static final String SEC_SET_UUID_HIGH_BYTES = "SEC_SET_UUID_HIGH_BYTES";
    public static final String SEC_SET_RF_POWER = "SEC_SET_RF_POWER";
    public static final String SEC_SET_BLACKLIST_MODE = "SEC_SET_BLACKLIST_MODE";
    public static final String SEC_REMOVE_BLACKLIST_DEV = "SEC_REMOVE_BLACKLIST_DEV";
    public static final String SEC_QUERY_BLACKLIST_DEV = "SEC_QUERY_BLACKLIST_DEV";
    public static final String SEC_GET_ADV_RATE = "SEC_GET_ADV_RATE";
    public static final String SEC_GET_CONNECT_RATE = "SEC_GET_CONNECT_RATE";
    public static final String SEC_GET_CONNECT_EVENT_RATE = "SEC_GET_CONNECT_EVENT_RATE";
    public static final String SEC_ERASE_ALL_BONDS = "SEC_ERASE_ALL_BONDS";
    public static final String SEC_GET_BOND_COUNT = "SEC_GET_BOND_COUNT";
    public static final String SEC_GET_TIMEOUTS = "SEC_GET_TIMEOUTS";
    public static final String SEC_GET_WDCTL_RESET = "SEC_GET_WDCTL_RESET";
    public static final String SEC_STOP_WATCHDOG_RESET = "SEC_STOP_WATCHDOG_RESET";
    public static final String SEC_GET_SERIAL_NUM_LOW_BYTES = "SEC_GET_SERIAL_NUM_LOW_BYTES";
    public static final String SEC_GET_SERIAL_NUM_HIGH_BYTES = "SEC_GET_SERIAL_NUM_HIGH_BYTES";
    public static final String SEC_GET_UUID_LOW_BYTES = "SEC_GET_UUID_LOW_BYTES";
    public static final String SEC_GET_UUID_HIGH_BYTES = "SEC_GET_UUID_HIGH_BYTES";
    public static final String SEC_GET_BLE_LOG_INFO = "SEC_GET_BLE_LOG_INFO";
    public static final String SEC_GET_FLASH_PAGE_DATA = "SEC_GET_FLASH_PAGE_DATA";
    public static final String SEC_HK_BLANK_BYTES = "SEC_HK_BLANK_BYTES";
    public static final String SEC_WRITE_HK_UPPER_BYTES = "SEC_WRITE_HK_UPPER_BYTES";
    public static final String SEC_WRITE_HK_LOWER_BYTES = "SEC_WRITE_HK_LOWER_BYTES";
    public static final String SEC_MOBILE_TO_LOCK_KEY_EXCHANGE = "SEC_MOBILE_TO_LOCK_KEY_EXCHANGE";
    public static final String SEC_COMMIT_HK_BYTES = "SEC_COMMIT_HK_BYTES";
    public static final String SEC_LOCK_TO_MOBILE_KEY_EXCHANGE = "SEC_LOCK_TO_MOBILE_KEY_EXCHANGE";
    public static final String SEC_CONFIRM_SERIAL_NUM = "SEC_CONFIRM_SERIAL_NUM";
    public static final String SEC_COMMIT_SERIAL_NUM_BYTES = "SEC_COMMIT_SERIAL_NUM_BYTES";
    public static final String SEC_CONFIRM_UUID = "SEC_CONFIRM_UUID";
    public static final String SEC_COMMIT_UUID_BYTES = "SEC_COMMIT_UUID_BYTES";
    public static final String SEC_SET_LOCAL_NAME = "SEC_SET_LOCAL_NAME";
    public static final String SEC_SLAVE_PAIRING_REQUEST = "SEC_SLAVE_PAIRING_REQUEST";
    public static final String SEC_NV_TABLE_UPPER_READ = "SEC_NV_TABLE_UPPER_READ";
    public static final String SEC_NV_TABLE_LOWER_READ = "SEC_NV_TABLE_LOWER_READ";
    public static final String SEC_NV_TABLE_CHECKSUM_READ = "SEC_NV_TABLE_CHECKSUM_READ";
    public static final String SEC_READ_I2C_REGISTER = "SEC_READ_I2C_REGISTER";
    public static final String SEC_REQUEST_I2C_SLEEP = "SEC_REQUEST_I2C_SLEEP";
    public static final String SEC_REFRESH_I2C_REGISTERS = "SEC_REFRESH_I2C_REGISTERS";
    /**
     * The remaining SEC_ERROR_ values are grouped here, though three range and flash errors for
     * rates appear earlier among the commands.
     */
    public static final String SEC_ERROR_INVALID_CONN_HANDLE = "SEC_ERROR_INVALID_CONN_HANDLE";
    public static final String SEC_ERROR_COMMAND_CHECKSUM = "SEC_ERROR_COMMAND_CHECKSUM";
    public static final String SEC_ERROR_CONFIRM_SERIAL_NUM = "SEC_ERROR_CONFIRM_SERIAL_NUM";
    public static final String SEC_ERROR_FLASH_PAGE_RANGE = "SEC_ERROR_FLASH_PAGE_RANGE";
    public static final String SEC_ERROR_WRONG_KEY_NUMBER = "SEC_ERROR_WRONG_KEY_NUMBER";
    public static final String SEC_ERROR_HK_FLASH = "SEC_ERROR_HK_FLASH";
    public static final String SEC_ERROR_SERIAL_NUM_FLASH = "SEC_ERROR_SERIAL_NUM_FLASH";
    public static final String SEC_ERROR_SERIAL_NUM_CHECKSUM = "SEC_ERROR_SERIAL_NUM_CHECKSUM";
    public static final String SEC_ERROR_KEY_FAILURE = "SEC_ERROR_KEY_FAILURE";
    public static final String SEC_ERROR_KEY_UNDEFINED = "SEC_ERROR_KEY_UNDEFINED";
    public static final String SEC_ERROR_CONFIRM_UUID = "SEC_ERROR_CONFIRM_UUID";
    public static final String SEC_ERROR_COMMIT_UUID_NOT_BLANK = "SEC_ERROR_COMMIT_UUID_NOT_BLANK";
    public static final String SEC_ERROR_UUID_FLASH = "SEC_ERROR_UUID_FLASH";
    public static final String SEC_ERROR_UUID_CHECKSUM = "SEC_ERROR_UUID_CHECKSUM";
    public static final String SEC_ERROR_HK_CHECKSUM = "SEC_ERROR_HK_CHECKSUM";
    public static final String SEC_ERROR_COMMIT_SERIAL_NUM_NOT_BLANK = "SEC_ERROR_COMMIT_SERIAL_NUM_NOT_BLANK";
    public static final String SEC_ERROR_SET_RF_POWER_HCI = "SEC_ERROR_SET_RF_POWER_HCI";
    public static final String SEC_ERROR_SET_RF_POWER_RANGE = "SEC_ERROR_SET_RF_POWER_RANGE";
    public static final String SEC_ERROR_COMMAND_UNKOWN = "SEC_ERROR_COMMAND_UNKOWN";
    public static final String SEC_ERROR_NO_AUTHORIZATION = "SEC_ERROR_NO_AUTHORIZATION";
    public static final String SEC_ERROR_BLACK_LIST_DEVICE = "SEC_ERROR_BLACK_LIST_DEVICE";
    public static final String SEC_ERROR_BLACKLIST_UNSUPPORTED = "SEC_ERROR_BLACKLIST_UNSUPPORTED";
    public static final String SEC_ERROR_BLACKLIST_DEV_NOT_FOUND = "SEC_ERROR_BLACKLIST_DEV_NOT_FOUND";
    public static final String SEC_ERROR_TIMEOUTS_RANGE = "SEC_ERROR_TIMEOUTS_RANGE";
    public static final String SEC_ERROR_TIMEOUTS_FLASH = "SEC_ERROR_TIMEOUTS_FLASH";
    public static final String SEC_ERROR_NV_TABLE_READ_RANGE = "SEC_ERROR_NV_TABLE_READ_RANGE";
    public static final String SEC_ERROR_NV_TABLE_READ_FLASH = "SEC_ERROR_NV_TABLE_READ_FLASH";

    /**
     * Response names for the security commands above. A response usually mirrors its command's
     * name with "RESPONSE" inserted, but not always, as SEC_RESPONSE_FLASH_PAGE_DATA shows against
     * SEC_GET_FLASH_PAGE_DATA.
     */
    public static final String SEC_INITIALIZATION_RESPONSE = "SEC_INITIALIZATION_RESPONSE";
    public static final String SEC_RESPONSE_SET_ADV_RATE = "SEC_RESPONSE_SET_ADV_RATE";
    public static final String SEC_RESPONSE_SET_CONNECT_RATE = "SEC_RESPONSE_SET_CONNECT_RATE";
    public static final String SEC_RESPONSE_SET_DEFAULT_CONNECT_RATE = "SEC_RESPONSE_SET_DEFAULT_CONNECT_RATE";
    public static final String SEC_RESPONSE_SET_TIMEOUTS = "SEC_RESPONSE_SET_TIMEOUTS";
    public static final String SEC_RESPONSE_TERMINATE_CONNECTION = "SEC_RESPONSE_TERMINATE_CONNECTION";
    public static final String SEC_RESPONSE_SET_SERIAL_NUM_LOW_BYTES = "SEC_RESPONSE_SET_SERIAL_NUM_LOW_BYTES";
    public static final String SEC_RESPONSE_SET_SERIAL_NUM_HIGH_BYTES = "SEC_RESPONSE_SET_SERIAL_NUM_HIGH_BYTES";
    public static final String SEC_RESPONSE_SET_UUID_LOW_BYTES = "SEC_RESPONSE_SET_UUID_LOW_BYTES";
    public static final String SEC_RESPONSE_SET_UUID_HIGH_BYTES = "SEC_RESPONSE_SET_UUID_HIGH_BYTES";
    public static final String SEC_RESPONSE_SET_RF_POWER = "SEC_RESPONSE_SET_RF_POWER";
    public static final String SEC_RESPONSE_SET_BLACKLIST_MODE = "SEC_RESPONSE_SET_BLACKLIST_MODE";
    public static final String SEC_RESPONSE_REMOVE_BLACKLIST_DEV = "SEC_RESPONSE_REMOVE_BLACKLIST_DEV";
    public static final String SEC_RESPONSE_QUERY_BLACKLIST_DEV = "SEC_RESPONSE_QUERY_BLACKLIST_DEV";
    public static final String SEC_RESPONSE_GET_ADV_RATE = "SEC_RESPONSE_GET_ADV_RATE";
    public static final String SEC_RESPONSE_GET_CONNECT_RATE = "SEC_RESPONSE_GET_CONNECT_RATE";
    public static final String SEC_RESPONSE_GET_CONNECT_EVENT_RATE = "SEC_RESPONSE_GET_CONNECT_EVENT_RATE";
    public static final String SEC_RESPONSE_GET_BOND_COUNT = "SEC_RESPONSE_GET_BOND_COUNT";
    public static final String SEC_RESPONSE_ERASE_ALL_BONDS = "SEC_RESPONSE_ERASE_ALL_BONDS";
    public static final String SEC_RESPONSE_GET_TIMEOUTS = "SEC_RESPONSE_GET_TIMEOUTS";
    public static final String SEC_RESPONSE_STOP_WATCHDOG_RESET = "SEC_RESPONSE_STOP_WATCHDOG_RESET";
    public static final String SEC_RESPONSE_GET_SERIAL_NUM_LOW_BYTES = "SEC_RESPONSE_GET_SERIAL_NUM_LOW_BYTES";
    public static final String SEC_RESPONSE_GET_SERIAL_NUM_HIGH_BYTES = "SEC_RESPONSE_GET_SERIAL_NUM_HIGH_BYTES";
    public static final String SEC_RESPONSE_GET_UUID_LOW_BYTES = "SEC_RESPONSE_GET_UUID_LOW_BYTES";
    public static final String SEC_RESPONSE_GET_UUID_HIGH_BYTES = "SEC_RESPONSE_GET_UUID_HIGH_BYTES";
    public static final String SEC_RESPONSE_GET_WDCTL_RESET = "SEC_RESPONSE_GET_WDCTL_RESET";
    public static final String SEC_RESPONSE_FLASH_PAGE_DATA = "SEC_RESPONSE_FLASH_PAGE_DATA";
    public static final String SEC_RESPONSE_HK_BLANK_BYTES = "SEC_RESPONSE_HK_BLANK_BYTES";
    public static final String SEC_RESPONSE_HK_UPPER_BYTES = "SEC_RESPONSE_HK_UPPER_BYTES";
    public static final String SEC_RESPONSE_HK_LOWER_BYTES = "SEC_RESPONSE_HK_LOWER_BYTES";
    public static final String SEC_RESPONSE_HK_COMMIT_BYTES = "SEC_RESPONSE_HK_COMMIT_BYTES";
    public static final String SEC_RESPONSE_SLAVE_PAIRING_REQUEST = "SEC_RESPONSE_SLAVE_PAIRING_REQUEST";
    public static final String SEC_RESPONSE_CONFIRM_SERIAL_NUM = "SEC_RESPONSE_CONFIRM_SERIAL_NUM";
    public static final String SEC_RESPONSE_COMMIT_SERIAL_NUM_BYTES = "SEC_RESPONSE_COMMIT_SERIAL_NUM_BYTES";
    public static final String SEC_RESPONSE_CONFIRM_UUID = "SEC_RESPONSE_CONFIRM_UUID";
    public static final String SEC_RESPONSE_COMMIT_UUID_BYTES = "SEC_RESPONSE_COMMIT_UUID_BYTES";
    public static final String SEC_RESPONSE_SET_LOCAL_NAME = "SEC_RESPONSE_SET_LOCAL_NAME";
    public static final String SEC_RESPONSE_NV_TABLE_UPPER_READ = "SEC_RESPONSE_NV_TABLE_UPPER_READ";
    public static final String SEC_RESPONSE_NV_TABLE_LOWER_READ = "SEC_RESPONSE_NV_TABLE_LOWER_READ";
    public static final String SEC_RESPONSE_NV_TABLE_CHECKSUM_READ = "SEC_RESPONSE_NV_TABLE_CHECKSUM_READ";
    public static final String SEC_RESPONSE_FLUSH_I2C_FIFO = "SEC_RESPONSE_FLUSH_I2C_FIFO";
    /**
     * This command-style name sits among the responses. Its place in the class has no effect,
     * since each field stands alone.
     */
    public static final String SEC_FLUSH_I2C_FIFO = "SEC_FLUSH_I2C_FIFO";
    public static final String SEC_RESPONSE_READ_I2C_REGISTER = "SEC_RESPONSE_READ_I2C_REGISTER";
    /**
     * Its value repeats the field name exactly, with "REQEUST" as written, while the matching
     * response field spells "REQUEST". The two strings differ accordingly.
     */
    public static final String SEC_REQEUST_I2C_ON = "SEC_REQEUST_I2C_ON";
    public static final String SEC_RESPONSE_REQUEST_I2C_ON = "SEC_RESPONSE_REQUEST_I2C_ON";
    public static final String SEC_RESPONSE_REQUEST_I2C_SLEEP = "SEC_RESPONSE_REQUEST_I2C_SLEEP";
    public static final String SEC_RESPONSE_REFRESH_I2C_REGISTERS = "SEC_RESPONSE_REFRESH_I2C_REGISTERS";
    public static final String SEC_RESPONSE_BLE_LOG_INFO = "SEC_RESPONSE_BLE_LOG_INFO";

    /**
     * Except for the default of 0, each factory-reset option is a distinct single bit: 1, 2, 4, 8,
     * 16, 32. Any combination made with bitwise OR is therefore unique, for example OFFLINE_KEYS |
     * PARAM_DEFAULTS = 1 | 4 = 5.
     */
    public static final int AUG_FACTORY_RESET_OFFLINE_KEYS = 1;
    public static final int AUG_FACTORY_RESET_HOMEKIT_KEYS = 2;
    /**
     * Zero sets no bit, so OR-ing it with any option leaves that option unchanged.
     */
    public static final int AUG_FACTORY_RESET_DEFAULT = 0;
    public static final int AUG_FACTORY_RESET_PARAM_DEFAULTS = 4;
    public static final int AUG_FACTORY_RESET_UNITY_STORAGE = 8;
    public static final int AUG_FACTORY_RESET_WIFI  = 16;
    public static final int AUG_FACTORY_RESET_REGIST = 32;

    /**
     * The field is named HHID, but the key text is "HOST_HARDWARE_ID".
     */
    public static final String AUG_PARAM_HHID = "HOST_HARDWARE_ID";

    /**
     * This is held as a String, unlike the enum's parsed UUID fields, so comparing it with a UUID
     * needs UUID.fromString or a string comparison.
     */
    public static final String UUID_DESCRIPTOR_CLIENT_CHARACTERISTIC_CONFIGURATION = "00002902-0000-1000-8000-00805f9b34fb";	// Enable notifications
    /**
     * 0xFF here has the same value as CREDENTIAL_SCHEDULE_TYPE_ALL below, so a bare 0xFF only
     * makes sense once the field it came from is known.
     */
    public static final int CREDENTIAL_TYPE_CANCEL = 0xFF;

    /**
     * Unity setting codes are Java bytes. Every code defined here is below 0x80, so each is
     * positive and reads the same whether taken as signed or unsigned.
     */
    public static final byte UNITY_PARAM_UNDEFINED = 0x00;
    public static final byte UNITY_PARAM_AUDIO_VOLUME = 0x01;   // Volume setting (value: 1=high, 2=low)
    public static final byte UNITY_PARAM_RELOCK_ENABLED = 0x02; // Autorelock is enabled or disabled (value: 0x00=disabled, 0x01=enabled)
    public static final byte UNITY_PARAM_RELOCK_TIME = 0x03; // Relock time in seconds
    /**
     * Per its comment, the "infinity" setting is 0xFF. Stored in a Java byte that reads back as
     * -1, so comparisons against 255 need value & 0xFF first.
     */
    public static final byte UNITY_PARAM_WRONG_CODE_LIMIT = 0x04; // (value: 3, 5, or infinity=0xFF)
    public static final byte UNITY_PARAM_LANGUAGE = 0x05;   // (value: 1=english, 2=spanish, 3=french)
    /**
     * 0x06 is skipped between language (0x05) and shutdown (0x07). No code from this list uses it.
     */
    public static final byte UNITY_PARAM_SHUTDOWN_TIME = 0x07;  // Power off time in seconds
    public static final byte UNITY_PARAM_OPERATING_MODE = 0x08;   // (value: 0x00=normal, 0x01=vacation, 0x02=privacy)
    /**
     * These three are declared in descending order, 0x0D, 0x0C, 0x0B. Declaration order is not
     * code order, and no two codes in the list share a value.
     */
    public static final byte UNITY_PARAM_INSIDE_LED = 0x0D; // Value 1 or 0
    public static final byte UNITY_PARAM_PRIVACY_BUTTON = 0x0C; // Value = 1 or 0
    public static final byte UNITY_PARAM_ONE_TOUCH_LOCKING = 0x0B; // Value = 1 or 0
    public static final byte UNITY_PARAM_RESET_TO_FACTORY_DEFAULTS = 0x0F; // Value = don't care
    public static final byte UNITY_PARAM_PRIVACY_MODE_WITH_DEADBOLT = 0x16; // Value = 1 or 0
    public static final byte UNITY_PARAM_BLOCKING_USERCODE_IN_SECURE = 0x1E; // Value = 1 or 0
    public static final byte UNITY_PARAM_LOW_BATTERY_UNLOCK = 0x1F; // Value = 1 or 0
    public static final byte UNITY_PARAM_OLD_KEYTAG = 0x1D; // Value = 0 or keytag input
    /**
     * Per its comment, the value is a bitwise OR of flags, not a single choice like the
     * neighbouring settings.
     */
    public static final byte UNITY_PARAM_DELIVERY_BOX = 0x20; // Logic or of bitfield
    public static final byte UNITY_PARAM_DOORBELL_VOLUME = 0x21; // Value 0, 1 or 2
    public static final byte UNITY_PARAM_HAND_LOCK = 0x22; // Value 1 right or 2 left
    /**
     * 0x24 is declared before 0x23 below. Only the byte values matter, not their order.
     */
    public static final byte UNITY_PARAM_LIGHT = 0x24; // 0 = no morning light, 1 morningLighthigh, 2 morning Light low, 3 Night Lock
    public static final byte UNITY_PARAM_VACATION_MODE = 0x23; // 0 = odd saturday mode, 1 = > 1-2 even saturady, 2 = 2-4, 3 = 4-1
    public static final byte UNITY_PARAM_RINGTONE = 0x25;
    /**
     * 0xFFEE is 65518, far above MAX_KEY_INDEX_TO_UPDATE_OR_DELETE (511), so it never clashes with
     * a regular slot index. It needs 16 bits, which is why it is an int rather than a byte.
     */
    public static final int UNITY_MASTER_CODE_SLOT = 0xFFEE;

    /**
     * These match the operating-mode values listed in the UNITY_PARAM_OPERATING_MODE comment: 0
     * normal, 1 vacation, 2 privacy.
     */
    public static final byte UNITY_OPERATING_MODE_NORMAL = 0;
    public static final byte UNITY_OPERATING_MODE_VACATION = 1;
    public static final byte UNITY_OPERATING_MODE_PRIVACY = 2;

    /**
     * Two bytes of action time per scheduled operation.
     */
    public static final byte SCHEDULED_OPERATION_ACTION_TIME_SIZE  =2;

    // OTA CMD ======================

    public static final String CMD_OTA_SET_CURRENT_CLUSTER = "OTA_SetCurrentCluster";
    /**
     * The OTA command names use the "OTA_" prefix in their values, with an underscore like the
     * keycode commands.
     */
    public static final String CMD_OTA_RESET_ASSET_STORE = "OTA_ResetAssetStore";
    public static final String CMD_OTA_CREATE_ASSET = "OTA_CreateAsset";
    public static final String CMD_OTA_WRITE_SLICE = "OTA_WriteSlice";
    public static final String CMD_OTA_PROGRAM = "OTA_Program";
    public static final String CMD_OTA_QUERY_STATUS = "OTA_QueryStatus";
    public static final String CMD_OTA_ERROR = "OTA_Error";
    /**
     * The slice operations are numbered codes 0 to 3, not bit flags: SET (3) equals AND | OR, so
     * these values must not be combined.
     */
    public static final byte OTA_ASSET_SLICE_OPERATION_NONE = 0x00;
    public static final byte OTA_ASSET_SLICE_OPERATION_AND = 0x01;
    public static final byte OTA_ASSET_SLICE_OPERATION_OR = 0x02;
    public static final byte OTA_ASSET_SLICE_OPERATION_SET = 0x03;

    // Audio Setting
    public static final byte UNITY_AUDIO_VOLUME_HIGH = 0x01;
    /**
     * LOW is 0x02 as in the UNITY_PARAM_AUDIO_VOLUME comment, and OFF adds a third value, 0x03.
     */
    public static final byte UNITY_AUDIO_VOLUME_LOW = 0x02;
    public static final byte UNITY_AUDIO_VOLUME_OFF = 0x03;

    // Language Setting
    public static final byte UNITY_LANGUAGE_ENGLISH = 0x01;
    /**
     * The language codes 1 to 3 match the values listed in the UNITY_PARAM_LANGUAGE comment.
     */
    public static final byte UNITY_LANGUAGE_SPANISH = 0x02;
    public static final byte UNITY_LANGUAGE_FRENCH = 0x03;
    /**
     * Schedule-type codes form their own numbering: PIN 0, RFID 1, fingerprint 2, face 4,
     * inside-door PIN 5, palm 6, all 0xFF. They are not bit flags, since 5 and 6 share bits with
     * 4.
     */
    public static final int CREDENTIAL_SCHEDULE_TYPE_PIN = 0x00;
    public static final int CREDENTIAL_SCHEDULE_TYPE_RFID = 0x01;
    /**
     * The CREDENTIAL_TYPE values use a different numbering from the schedule types: fingerprint is
     * 1 here but 2 there, and face is 2 here but 4 there. Values from one set cannot be passed
     * where the other is expected.
     */
    public static final int CREDENTIAL_TYPE_CARD = 0;
    public static final int CREDENTIAL_SCHEDULE_TYPE_ALL = 0xFF;
    public static final int CREDENTIAL_TYPE_FINGERPRINT = 0x01;
    public static final int CREDENTIAL_SCHEDULE_TYPE_FINGERPRINT = 0X02;
    public static final int CREDENTIAL_TYPE_FACE =0X02;
    public static final int CREDENTIAL_SCHEDULE_TYPE_FACE = 0X04;
    public static final int CREDENTIAL_TYPE_PALM = 0X06;
    /**
     * These registration values reuse 0 and 1, the same numbers as CREDENTIAL_TYPE_CARD and
     * CREDENTIAL_TYPE_FINGERPRINT, so a single switch over both sets would hit duplicate cases.
     */
    public static final int CREDENTIAL_TYPE_REG_WITHOUT_CODE = 0X00;
    public static final int CREDENTIAL_TYPE_REG_WITH_CODE = 0x01;
    public static final int CREDENTIAL_SCHEDULE_TYPE_PALM = 0X06;
    /**
     * Inside-door PIN (5) falls between face (4) and palm (6) in value, though it is declared
     * last.
     */
    public static final int CREDENTIAL_SCHEDULE_TYPE_INSIDE_DOOR_PIN = 0X05;

    /**
     * Each constant bundles the UUIDs of one service and its four characteristics: a command write
     * and response read pair, plus a separate pair for the security channel. Callers pick the
     * constant whose service matches the device they found and then use that constant's
     * characteristic UUIDs.
     */
    public enum ServiceUuids {
        /**
         * The first generation. Its five UUIDs differ only in the last hex digit of the first
         * group, 0 for the service and 1 to 4 for the characteristics.
         */
        V1_SUMMER_2014(
                "BD4AC610-0B45-11E3-8FFD-0800200C9A66",
                "BD4AC611-0B45-11E3-8FFD-0800200C9A66",
                "BD4AC612-0B45-11E3-8FFD-0800200C9A66",
                "BD4AC613-0B45-11E3-8FFD-0800200C9A66",
                "BD4AC614-0B45-11E3-8FFD-0800200C9A66"),
        /**
         * Uses the same 0 to 4 last-digit pattern as the first constant, but on a different base,
         * so none of its UUIDs match the other constants.
         */
        V2_FALL_2014(
                "E295C550-69D0-11E4-B116-123B93F75CBA",
                "E295C551-69D0-11E4-B116-123B93F75CBA",
                "E295C552-69D0-11E4-B116-123B93F75CBA",
                "E295C553-69D0-11E4-B116-123B93F75CBA",
                "E295C554-69D0-11E4-B116-123B93F75CBA"),
        /**
         * Only the service UUID differs from the first constant. The four characteristic UUIDs are
         * the same strings, so the parsed UUID values compare equal across both constants.
         */
        V3_SUMMER_2017(
                "0000FE24-0000-1000-8000-00805F9B34FB",
                "BD4AC611-0B45-11E3-8FFD-0800200C9A66",
                "BD4AC612-0B45-11E3-8FFD-0800200C9A66",
                "BD4AC613-0B45-11E3-8FFD-0800200C9A66",
                "BD4AC614-0B45-11E3-8FFD-0800200C9A66"),
        /**
         * Shares the first constant's four characteristic UUIDs too, so devices of the last three
         * constants are told apart by service UUID alone.
         */
        V4_SPRING_2023(
        "0000FCBF-0000-1000-8000-00805F9B34FB",
        "BD4AC611-0B45-11E3-8FFD-0800200C9A66",
        "BD4AC612-0B45-11E3-8FFD-0800200C9A66",
        "BD4AC613-0B45-11E3-8FFD-0800200C9A66",
        "BD4AC614-0B45-11E3-8FFD-0800200C9A66");

        // Notifying Service
        public final UUID service;
        // Write Characteristic (command)
        public final UUID writeCharacteristic;
        // Read Characteristic (response)
        public final UUID readCharacteristic;
        // Write Characteristic (command)
        public final UUID securityWriteCharacteristic;
        // Read Characteristic (response)
        public final UUID securityReadCharacteristic;

        /**
         * Parses each of the five strings with UUID.fromString when the enum class initialises. A
         * malformed string would throw IllegalArgumentException there and fail loading the whole
         * enum, not just one constant. UUID.fromString accepts upper-case hex, so the upper-case
         * literals above parse, and UUIDs compare by value, not by the text they were built from.
         */
        ServiceUuids(String service, String writeCharacteristic,
                     String readCharacteristic,
                     String securityWriteCharacteristic,
                     String securityReadCharacteristic) {
            this.service = UUID.fromString(service);
            this.writeCharacteristic = UUID.fromString(writeCharacteristic);
            this.readCharacteristic = UUID.fromString(readCharacteristic);
            this.securityWriteCharacteristic = UUID.fromString(securityWriteCharacteristic);
            this.securityReadCharacteristic = UUID.fromString(securityReadCharacteristic);
        }
    }

}
