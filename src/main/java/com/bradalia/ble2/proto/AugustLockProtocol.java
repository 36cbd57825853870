/*
 * Turns named lock commands into 18-byte packets and turns decrypted reply packets back into JSON
 * text, holding nothing but constant name tables. On the wire, every opcode, error, status,
 * parameter, state and module field is the position of a name in one of these tables, so the order
 * of each list is the contract with the lock. A builder clears a caller-owned buffer, writes the
 * header through beginCommand or beginSecurityCommand, puts its arguments at fixed offsets, and
 * calls finish last so the checksum covers the final bytes. A parser checks the size, checksum and
 * opcode before it decodes anything, maps numbers back to names through nameAt, and hands the JSON
 * to writeResult.
 */
package com.bradalia.ble2.proto;

import static com.bradalia.ble2.proto.AugustLockCommConstants.*;

import com.bradalia.ble2.exceptions.BluetoothMessagingException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the lock's command packets and reads its reply packets.
 * <p>
 * Every command is one packet of {@link AugustLockCommConstants#NUM_BYTES_PER_PACKET} (18) bytes.
 * The first 16 bytes are the part that BrabeFenEncryption encrypts; bytes 16 and 17 travel as
 * they are.
 * <pre>
 * Data channel                       Security channel
 *  [0]     message type               [0]     security opcode (1 + index in SECURITY_COMMANDS)
 *          (1 Command, 2 Acknowledge,  [1..15] arguments
 *           3 Response)               [16]    checksum
 *  [1]     opcode (1 + index in       [17]    the handshake key's slot in the key exchange and
 *          DATA_COMMANDS)                     initialization commands (in clear, so the lock
 *                                             knows which key decrypts them); else 0
 *  [2]     error (index in ERRORS, 0 = COMM_SUCCESS) of a reply; 0 in a command
 *  [3]     packet index of a reply of several packets; 0 in a command
 *  [4..15] arguments or reply fields, little-endian
 *  [16]    checksum: the two's complement of the sum of bytes 0..15
 *  [17]    0
 * </pre>
 * The layout of each command's arguments and reply fields is given with its builder and in
 * {@link #readPayload}. Names (status, parameter, lock and door states, module types and
 * statuses) travel as their index in the lists below.
 * <p>
 * The methods work like the lock library they stand for: buffers are filled and read at absolute
 * positions, so the callers' buffer positions stay where they were; each builder returns a
 * result code that {@link #validateResult(int)} turns into an exception when it is not
 * {@link #RESULT_OK}. Reply parsers write the reply as zero-terminated UTF-8 JSON text into the
 * result buffer: data replies as {"header":{"magic","command","index"},"payload":{...}}, security
 * replies as {"command", ...}.
 */
public class AugustLockProtocol {

    /**
     * Result codes that the builders and parsers return instead of throwing. Only RESULT_OK means
     * the buffer holds a complete packet or result. With any other code the buffer may be partly
     * written, for example cleared with a header but no checksum.
     */
    public static final byte RESULT_OK = 0;
    public static final byte RESULT_BAD_CHECKSUM = 1;
    public static final byte RESULT_UNKNOWN_OPCODE = 2;
    public static final byte RESULT_BAD_ARGUMENT = 3;
    public static final byte RESULT_BUFFER_TOO_SMALL = 4;

    /**
     * Values of byte 0 on the data channel. parseResponsePacket turns them into the header's
     * "magic" and rejects any byte outside 1 to 3.
     */
    public static final int MESSAGE_TYPE_COMMAND = 1;
    public static final int MESSAGE_TYPE_ACKNOWLEDGE = 2;
    public static final int MESSAGE_TYPE_RESPONSE = 3;

    /**
     * The argument area runs from byte 4 up to the checksum at byte 16, which gives 12 bytes.
     * command(), augLockGetUnityParameters and the reply decoding all size themselves from these
     * two offsets.
     */
    public static final int PAYLOAD_OFFSET = 4;
    public static final int CHECKSUM_OFFSET = 16;
    /**
     * These sizes fix the layout of the Wi-Fi parameter block. The SSID fills bytes 0 to 32 and
     * the password bytes 33 to 97. Security follows at 98 (33 + 65), and the three option bytes at
     * 99 to 101.
     */
    public static final int WIFI_SSID_BYTES = 33;
    public static final int WIFI_PASSWORD_BYTES = 65;

    /**
     * A command's wire opcode is its index here plus one. CMD_SET_CLIENT_BLE_ADDRESS therefore
     * goes out as 1, CMD_GET_PARAMETER as 2, and CMD_NOP (index 11) as 12. Inserting or reordering
     * entries renumbers every later command, so a new command can only be appended.
     */
    public static final List<String> DATA_COMMANDS = Arrays.asList(
            CMD_SET_CLIENT_BLE_ADDRESS, CMD_GET_PARAMETER, CMD_GET_IO_STATE, CMD_SET_PARAMETER, CMD_CALIBRATE,
            CMD_SET_RTC, CMD_UNLATCH, CMD_UNLOCK, CMD_LOCK, CMD_GET_STATUS, CMD_GET_LOG, CMD_NOP,
            CMD_FACTORY_RESET, CMD_ZWAVE, CMD_REBOOT, CMD_MAGCAL, CMD_CALIBRATE_DPS, CMD_CALIBRATE_HPS,
            CMD_SET_INPUT_CONFIG, CMD_SET_OUTPUT_CONFIG, CMD_CLEAR_IO_CONFIG, CMD_KEYCODE_SET, CMD_KEYCODE_CLEAR,
            CMD_KEYCODE_CLEAR_ALL, CMD_KEYCODE_ACCESS, CMD_KEYCODE_COMMIT, CMD_KEYCODE_UNLOCK,
            CMD_WIFI_SETUP_PARAM_SENT, CMD_SET_WIFI_SETUP_MODE, CMD_SET_MATTER_COMMISSION, CMD_SET_UNITY,
            CMD_UNITY_UNITY_GET_KEYCODE, CMD_GET_SCHEDULED_OPERATION, CMD_SET_SCHEDULED_OPERATION,
            CMD_ENTER_CREDENTIAL_LEARN_MODE, CMD_UNITY_HOST_LOCK_INFO, CMD_UNITY_HOST_FACTORY_RESET,
            CMD_UNITY_LOCK_FW_VERSIONS, CMD_TIME_ZONE, CMD_DELETE_CREDENTIAL_COMMAND, CMD_GET_UNITY,
            CMD_ExtModuleStatus, CMD_ExtModuleSerial, CMD_GET_LOCKEVENT, CMD_OTA_SET_CURRENT_CLUSTER,
            CMD_OTA_RESET_ASSET_STORE, CMD_OTA_CREATE_ASSET, CMD_OTA_WRITE_SLICE, CMD_OTA_PROGRAM,
            CMD_OTA_QUERY_STATUS, CMD_OTA_ERROR);

    /**
     * A security command's byte 0 is its index here plus one. SEC_MOBILE_TO_LOCK_KEY_EXCHANGE is
     * 1, SEC_LOCK_TO_MOBILE_KEY_EXCHANGE is 2 and SEC_TERMINATE_CONNECTION is 5.
     * parseSecurityResponsePacket decodes replies by the same rule.
     */
    public static final List<String> SECURITY_COMMANDS = Arrays.asList(
            SEC_MOBILE_TO_LOCK_KEY_EXCHANGE, SEC_LOCK_TO_MOBILE_KEY_EXCHANGE, SEC_INITIALIZATION_COMMAND,
            SEC_INITIALIZATION_RESPONSE, SEC_TERMINATE_CONNECTION, SEC_RESPONSE_TERMINATE_CONNECTION,
            SEC_HK_BLANK_BYTES, SEC_RESPONSE_HK_BLANK_BYTES, SEC_WRITE_HK_UPPER_BYTES, SEC_RESPONSE_HK_UPPER_BYTES,
            SEC_WRITE_HK_LOWER_BYTES, SEC_RESPONSE_HK_LOWER_BYTES, SEC_COMMIT_HK_BYTES, SEC_RESPONSE_HK_COMMIT_BYTES,
            SEC_ERROR_KEY_FAILURE, SEC_ERROR_KEY_UNDEFINED, SEC_ERROR_WRONG_KEY_NUMBER, SEC_ERROR_HK_FLASH,
            SEC_ERROR_HK_CHECKSUM, SEC_ERROR_COMMAND_CHECKSUM, SEC_ERROR_COMMAND_UNKOWN, SEC_ERROR_NO_AUTHORIZATION);

    /**
     * Byte 2 of a reply indexes this list: 0 is success and 2 is ERROR_VBAT_LOW. A byte past the
     * end reads as ERROR_UNKNOWN through nameAt, and that is also the last entry here.
     */
    public static final List<String> ERRORS = Arrays.asList(
            ERROR_COMM_SUCCESS, ERROR_READING_LOG, ERROR_VBAT_LOW, ERROR_OVERTEMP, ERROR_EMPTY_LOG, ERROR_WRONG_KEY,
            ERROR_PARAM_NOT_PAIRED, ERROR_PARAM_NOT_READABLE, ERROR_MECH_POSITION, ERROR_MECH_TIMEOUT,
            ERROR_MECH_MOTPOL, ERROR_MECH_BACKOFF, ERROR_MAG_READ, ERROR_MECH_TIMEOUT_CAL,
            ERROR_KEYCODE_EXISTING_KEY, ERROR_KEYCODE_SLOT_IN_USE, ERROR_KEYCODE_DISABLE, ERROR_KEYCODE_TIMEOUT,
            ERROR_KEYCODE_INVALID_ACCESS, ERROR_KEYCODE_NOSPACE, ERROR_RFID_DUPLICATE, ERROR_MAG_BAD_DATA,
            ERROR_WIFI_SETUP_BUSY, ERROR_SSID_NOT_FOUND, ERROR_SSID_IS_5GhZ, ERROR_UNKNOWN);

    /**
     * augLockCmdGetStatus writes the index of one of these names into byte 4. readPayload reads
     * that index back to choose how bytes 5 onward are decoded. For example, STATUS_LOCK_STATE is
     * 0 and STATUS_BAT_LEVEL is 5.
     */
    public static final List<String> STATUSES = Arrays.asList(
            STATUS_LOCK_STATE, STATUS_STM32_FIRMWARE, STATUS_ARM_VERSION, STATUS_GIT_HASH, STATUS_ZWAVE_VERSION,
            STATUS_BAT_LEVEL, STATUS_RTC, STATUS_DOOR_STATE, STATUS_LOCK_EVENTS_UNREAD, STATUS_CURRENT_ANGLE,
            STATUS_DOOR_LOCK_STATE);

    /**
     * Lock states in the order of their numbers (0 to 13).
     */
    public static final List<String> LOCK_STATES = Arrays.asList(
            STATE_UNKNOWN, STATE_UNLATCHED, STATE_UNLOCKED, STATE_LOCKED, STATE_CALIBRATING, STATE_SECURE,
            STATE_LOCKING, STATE_UNLOCKING, STATE_INIT, STATE_UNLATCHING, STATE_NO_MASTER_CODE, STATE_SHABBAT_MODE,
            STATE_NOT_HANDED, STATE_INTEGRATED_OTHER_SYSTEM);

    /**
     * Index 0 here is DOOR_STATE_INIT, not DOOR_STATE_UNKNOWN, so a door-state byte of 1 reads as
     * unknown and 2 as open.
     */
    public static final List<String> DOOR_STATES = Arrays.asList(
            DOOR_STATE_INIT, DOOR_STATE_UNKNOWN, DOOR_STATE_OPEN, DOOR_STATE_CLOSED, DOOR_STATE_AJAR);

    /**
     * A parameter travels as its index here. Entry 0 is NUM_PARAMETERS, so PARAM_NUM_RETRIES goes
     * as 1 and PARAM_RETRY_TIMER as 3. The same list decodes the "param" field of get and set
     * replies.
     */
    public static final List<String> PARAMETERS = Arrays.asList(
            NUM_PARAMETERS, PARAM_NUM_RETRIES, AUG_PARAM_AUTOLOCK_DOOR_OPEN, PARAM_RETRY_TIMER, PARAM_UNLOCKED_TOL,
            PARAM_LOCKED_TOL, AUG_PARAM_THRESHOLD_ANGLE, PARAM_ACC_THRESHOLD, PARAM_MIN_AWAKE_TIME_MS,
            PARAM_AUTOCAL_MS, PARAM_AUTOCAL_ATTEMPTS, PARAM_KNOCK_THRESHOLD, PARAM_KNOCK_FILTER,
            PARAM_MOTOR_UPDATE_PERIOD, PARAM_CURRENT_MEASURE_INTERVAL_MS, PARAM_BACKOFF_NUM_SAMPLES,
            PARAM_BACKOFF_TIME_MS, PARAM_BACKOFF_CURRENT_MA, PARAM_BACKOFF_ANGLE, PARAM_BACKOFF_MIN_MS,
            PARAM_ENABLE_KEY_UNLOCK, PARAM_MOTION_VERBOSE, PARAM_ACC_VERBOSE, PARAM_ANIMATION_PERIOD_MS,
            PARAM_ANGLE_THRESHOLD, PARAM_ANGLE_TAU, PARAM_MANUF_DATE, PARAM_MANUF_INFO, PARAM_SHABBAT_MODE_ENABLED,
            PARAM_VACATION_MODE, PARAM_AUDIO_ENABLED, PARAM_AUDIO_INTER_DELAY, PARAM_AUDIO_VOLUME, PARAM_RELOCK_SEC,
            PARAM_ORIENTATION, PARAM_ENABLE_KEY_ONE_TOUCH, PARAM_HLIMIT_ANGLE, PARAM_BAT_LOW_TH,
            PARAM_BAT_MEDIUM_TH, PARAM_BAT_CRITICAL_TH, PARAM_BATTERY_SOC_THRESHOLD, PARAM_BATTERY_TYPE,
            AUG_PARAM_UNLATCHED_ANGLE, AUG_PARAM_LATCH_PULL_TIME, AUG_PARAM_LATCH_SUPPORTED,
            AUG_PARAM_ZERO_ANGLE_REFERENCE, PARAM_SERIAL_NUMBER_H, PARAM_SERIAL_NUMBER_L, PARAM_LED_BRIGHTNESS,
            PARAM_RSSI_THRESHOLD, PARAM_RSSI_FILTER, PARAM_KPD_PINL, PARAM_KPD_PINH, PARAM_KPD_BATTERY,
            PARAM_KPD_NUM_FAILED, PARAM_KPD_TIME_FAILED, PARAM_KPD_TIMEOUT, PARAM_HAND_LOCK,
            PARAM_BLE_INACTIVITY_TIMEOUT, PARAM_ENABLE_KEY_BACKLIGHT, PARAM_LOCK_OP_TIMEOUT,
            AUG_PARAM_UNLOCKED_ANGLE, AUG_PARAM_LOCKED_ANGLE, PARAM_SIMULATED, PARAM_WIFI_STATUS,
            PARAM_MATTER_ENABLED, PARAM_HOMEKIT_ADVT_ENABLED, PARAM_HOMEKIT_PAIRING_STATE, PARAM_ZWAVE_ENABLED,
            PARAM_DPS_SENSOR, PARAM_OTA_TI_UPDATE_COUNTER, AUG_PARAM_HHID, PARAM_STALL_POSITION_CW,
            PARAM_STALL_POSITION_CCW, PARAM_TARGET_POSITION_CW, PARAM_TARGET_POSITION_CCW, PARAM_MOTOR_CW_EXTENT,
            PARAM_MOTOR_CCW_EXTENT);

    /**
     * Byte 4 of an external-module status reply indexes this list, and byte 5 indexes
     * MODULE_STATUSES just below.
     */
    public static final List<String> MODULE_TYPES = Arrays.asList(
            MODULE_TYPE_NONE, MODULE_TYPE_WIFI, MODULE_TYPE_ZWAVE, MODULE_TYPE_ZIGBEE, MODULE_TYPE_BLE);

    public static final List<String> MODULE_STATUSES = Arrays.asList(
            MODULE_STATUS_UNKNOWN, MODULE_STATUS_JOINED, MODULE_STATUS_UNJOINED);

    /**
     * Byte 6 of an external-module status reply indexes this list. Index 0 is written here as a
     * literal string and comes out under that exact text.
     */
    public static final List<String> MODULE_SIGNAL_STRENGTHS = Arrays.asList(
            "MODULE_SIGNAL_STRENGTH_UNKNOWN", MODULE_SIGNAL_STRENGTH_GOOD, MODULE_SIGNAL_STRENGTH_ACCEPTABLE,
            MODULE_SIGNAL_STRENGTH_BAD, MODULE_SIGNAL_STRENGTH_UNACCEPTABLE);

    /**
     * Replies whose "error" the callers read as a number rather than a name.
     */
    public static final List<String> NUMERIC_ERROR_COMMANDS = Arrays.asList(
            CMD_GET_SCHEDULED_OPERATION, CMD_SET_SCHEDULED_OPERATION, CMD_CALIBRATE_HPS, CMD_CALIBRATE_DPS,
            CMD_SET_CLIENT_BLE_ADDRESS);

    /**
     * Replies that carry a numeric "status" (0 = done).
     */
    public static final List<String> STATUS_COMMANDS = Arrays.asList(
            CMD_SET_MATTER_COMMISSION, CMD_SET_WIFI_SETUP_MODE, CMD_WIFI_SETUP_PARAM_SENT);

    // ------------------------------------------------------------------------------------------
    // Buffers and results

    public static ByteBuffer prepareCommandBuffer() {
        // A fresh packet buffer of NUM_BYTES_PER_PACKET bytes, zero-filled by allocateDirect. The
        // builders in this class write byte by byte, so the little-endian order only affects
        // callers that use the buffer's own multi-byte getters and putters.
        return ByteBuffer.allocateDirect(NUM_BYTES_PER_PACKET).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * The block of Wi-Fi parameters that augLockCmdWiFiSetup sends in slices.
     */
    public static ByteBuffer prepareCommandBufferForWifiSetupParam() {
        // augLockWifiSetupParams refuses any buffer with less capacity than this allocation.
        return ByteBuffer.allocateDirect(TOTAL_PACKET_WITH_WIFI_PARAM).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Turns a result code into an exception so callers can chain a builder with one check. For
     * example, a builder that returns 3 throws "Lock protocol error 3: an argument is out of
     * range". A code this switch does not know still throws, with only its number in the message.
     */
    public static void validateResult(int result) throws BluetoothMessagingException {
        switch (result) {
            case RESULT_OK:
                return;
            case RESULT_BAD_CHECKSUM:
                throw new BluetoothMessagingException("Lock protocol error %d: the packet's checksum is wrong", result);
            case RESULT_UNKNOWN_OPCODE:
                throw new BluetoothMessagingException("Lock protocol error %d: unknown command in the packet", result);
            case RESULT_BAD_ARGUMENT:
                throw new BluetoothMessagingException("Lock protocol error %d: an argument is out of range", result);
            case RESULT_BUFFER_TOO_SMALL:
                throw new BluetoothMessagingException("Lock protocol error %d: a buffer is too small", result);
            default:
                throw new BluetoothMessagingException("Lock protocol error %d", result);
        }
    }

    /**
     * The byte codes 0 to 4 widen to the same int values, so both overloads behave alike for the
     * codes defined above.
     */
    public static void validateResult(byte result) throws BluetoothMessagingException {
        validateResult((int) result);
    }

    // ------------------------------------------------------------------------------------------
    // Packet framing

    public static int checksum(ByteBuffer packet) {
        // Adds the 16 bytes before the checksum slot as signed Java bytes. Only the low 8 bits of
        // the sum are kept, so the sign of each byte does not change the result.
        int sum = 0;
        for (int i = 0; i < CHECKSUM_OFFSET; i++) {
            sum += packet.get(i);
        }
        // Negating the sum makes the 17 bytes 0 to 16 add up to 0 modulo 256. For a CMD_NOP
        // packet, bytes 0 and 1 are 1 and 12 and the rest are 0, so the sum is 13 and the checksum
        // is -13 & 0xFF = 243. Byte 17 is outside the sum.
        return -sum & 0xFF;
    }

    /**
     * Clears the packet and writes the command header; the arguments follow from PAYLOAD_OFFSET.
     */
    public static byte beginCommand(ByteBuffer buffer, String command) {
        // A buffer that is null or too short is rejected before anything is written.
        if (buffer == null || buffer.capacity() < NUM_BYTES_PER_PACKET) {
            return RESULT_BUFFER_TOO_SMALL;
        }
        // indexOf compares names with equals() in a linear scan. A name missing from DATA_COMMANDS
        // gives -1 and returns RESULT_UNKNOWN_OPCODE with the buffer untouched.
        int opcode = DATA_COMMANDS.indexOf(command);
        if (opcode < 0) {
            return RESULT_UNKNOWN_OPCODE;
        }
        // Clears all 18 bytes, including byte 17, so argument bytes left over from an earlier
        // packet in a reused buffer cannot leak into the new one or its checksum.
        for (int i = 0; i < NUM_BYTES_PER_PACKET; i++) {
            buffer.put(i, (byte) 0);
        }
        buffer.put(0, (byte) MESSAGE_TYPE_COMMAND);
        // Shifts the opcode by one: CMD_GET_PARAMETER, at index 1, goes out as 2.
        buffer.put(1, (byte) (opcode + 1));
        return RESULT_OK;
    }

    /**
     * The security layout has no message-type byte, so byte 0 carries the opcode itself. The
     * buffer is cleared the same way as in beginCommand.
     */
    public static byte beginSecurityCommand(ByteBuffer buffer, String command) {
        if (buffer == null || buffer.capacity() < NUM_BYTES_PER_PACKET) {
            return RESULT_BUFFER_TOO_SMALL;
        }
        for (int i = 0; i < NUM_BYTES_PER_PACKET; i++) {
            buffer.put(i, (byte) 0);
        }
        // A name missing from SECURITY_COMMANDS gives an indexOf of -1, which writes 0 here. No
        // result code reports that case.
        buffer.put(0, (byte) (SECURITY_COMMANDS.indexOf(command) + 1));
        return RESULT_OK;
    }

    /**
     * Must run after every argument byte is written, because the checksum covers bytes 0 to 15. A
     * byte changed afterwards makes the packet fail the checksum test that parseResponsePacket and
     * parseSecurityResponsePacket apply to replies. Byte 17 lies outside the sum, so it may be set
     * before or after this call.
     */
    public static byte finish(ByteBuffer buffer) {
        buffer.put(CHECKSUM_OFFSET, (byte) checksum(buffer));
        return RESULT_OK;
    }

    /**
     * A command whose arguments are the given bytes, each written as one byte from PAYLOAD_OFFSET.
     */
    public static byte command(ByteBuffer buffer, String command, int... bytes) {
        // If the header fails, its code comes back before the argument count is checked.
        byte result = beginCommand(buffer, command);
        if (result != RESULT_OK) return result;
        // The arguments must fit in bytes 4 to 15, so at most 12 are allowed. With 13 or more, the
        // buffer keeps the cleared header but gets no checksum.
        if (bytes.length > CHECKSUM_OFFSET - PAYLOAD_OFFSET) return RESULT_BAD_ARGUMENT;
        for (int i = 0; i < bytes.length; i++) {
            // Each int is cast down to its low 8 bits. Callers pass wider values as separate
            // bytes: a countDown of 300 goes as 300 and 300 >> 8, which become 0x2C and 0x01.
            buffer.put(PAYLOAD_OFFSET + i, (byte) bytes[i]);
        }
        return finish(buffer);
    }

    /**
     * Writes the low byte first: 0x1234 becomes 0x34 at offset and 0x12 at offset + 1. Bits above
     * 16 are dropped.
     */
    public static void putShort(ByteBuffer buffer, int offset, int value) {
        buffer.put(offset, (byte) value);
        buffer.put(offset + 1, (byte) (value >> 8));
    }

    /**
     * Writes the low 32 bits of value, lowest byte first: 0x01020304 becomes 04 03 02 01. The long
     * parameter lets unsigned 32-bit times and sizes pass in without a cast. Higher bits are
     * dropped.
     */
    public static void putInt(ByteBuffer buffer, int offset, long value) {
        for (int i = 0; i < 4; i++) {
            buffer.put(offset + i, (byte) (value >> (8 * i)));
        }
    }

    public static int getShort(ByteBuffer buffer, int offset) {
        // Masking each byte gives an unsigned result from 0 to 65535: bytes FF 01 read as 0x01FF =
        // 511.
        return (buffer.get(offset) & 0xFF) | (buffer.get(offset + 1) & 0xFF) << 8;
    }

    /**
     * Builds the value little-endian. A top byte of 0x80 or more makes the result negative, which
     * is why readPayload masks CRCs and versions with 0xFFFFFFFFL. For example, FF FF FF FF reads
     * as -1 here but as 4294967295 after the mask.
     */
    public static int getInt(ByteBuffer buffer, int offset) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value |= (buffer.get(offset + i) & 0xFF) << (8 * i);
        }
        return value;
    }

    public static void copy(ByteBuffer from, int count, ByteBuffer to, int offset) {
        for (int i = 0; i < count; i++) {
            // Reads the source from index 0 regardless of its position and pads with zeros past
            // its capacity. A 4-byte source copied with count 6 therefore fills the last two
            // target bytes with 0. Neither buffer's position moves.
            to.put(offset + i, i < from.capacity() ? from.get(i) : 0);
        }
    }

    /**
     * Zero-terminated text at [offset, offset + length).
     */
    public static String getText(ByteBuffer buffer, int offset, int length) {
        // The zero terminator is not part of the string. A field with no zero yields all length
        // bytes, and bytes that are not valid UTF-8 decode as replacement characters.
        byte[] bytes = new byte[length];
        int n = 0;
        for (; n < length; n++) {
            bytes[n] = buffer.get(offset + n);
            if (bytes[n] == 0) break;
        }
        return new String(bytes, 0, n, StandardCharsets.UTF_8);
    }

    /**
     * Digits of a key code packed one per nibble, 0xF marking the unused ones.
     */
    public static String getKeyCode(ByteBuffer buffer, int offset, int length) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length * 2; i++) {
            int b = buffer.get(offset + i / 2) & 0xFF;
            // Takes the high nibble of each byte first.
            int digit = i % 2 == 0 ? b >> 4 : b & 0xF;
            // The first nibble above 9 ends the code. Bytes 12 34 5F FF read as "12345", and a
            // field filled with 0xFF reads as an empty string.
            if (digit > 9) break;
            code.append(digit);
        }
        return code.toString();
    }

    public static String nameAt(List<String> names, int index) {
        // Any index outside the list gives ERROR_UNKNOWN, whichever list was passed in. Callers
        // often pass packet.get(...), which is signed, so a byte of 0x80 or more arrives as a
        // negative number and also reads as ERROR_UNKNOWN.
        return index >= 0 && index < names.size() ? names.get(index) : ERROR_UNKNOWN;
    }

    // ------------------------------------------------------------------------------------------
    // Lock operation and status

    public static byte augLockCmdNop(ByteBuffer buffer) {
        // Header only: bytes 0 and 1 are 1 and 12, and the checksum is 243.
        return command(buffer, CMD_NOP);
    }

    public static byte augLockCmdLock(ByteBuffer buffer) {
        // With no argument, byte 4 stays 0, so this packet is byte for byte the same as
        // augLockCmdLockWithOptype(buffer, 0).
        return command(buffer, CMD_LOCK);
    }

    /**
     * [4] operation type (0 = normal lock).
     */
    public static byte augLockCmdLockWithOptype(ByteBuffer buffer, int opType) {
        return command(buffer, CMD_LOCK, opType);
    }

    public static byte augLockCmdUnlock(ByteBuffer buffer) {
        return command(buffer, CMD_UNLOCK);
    }

    public static byte augLockCmdUnlatch(ByteBuffer buffer) {
        return command(buffer, CMD_UNLATCH);
    }

    /**
     * [4..10] the key code, one digit per nibble.
     */
    public static byte augLockCmdUnlockKey(ByteBuffer buffer, ByteBuffer keyCode) {
        // Only the header is checked. The key code is copied from its index 0, and a source
        // shorter than NUM_BYTES_KEY_CODE is padded with zeros.
        byte result = beginCommand(buffer, CMD_KEYCODE_UNLOCK);
        if (result != RESULT_OK) return result;
        copy(keyCode, NUM_BYTES_KEY_CODE, buffer, PAYLOAD_OFFSET);
        return finish(buffer);
    }

    /**
     * [4] status (index in STATUSES).
     */
    public static byte augLockCmdGetStatus(ByteBuffer buffer, String status) {
        // The status name is checked before beginCommand, so an unknown name returns
        // RESULT_BAD_ARGUMENT with the buffer untouched. STATUS_LOCK_STATE sends 0 in byte 4.
        int index = STATUSES.indexOf(status);
        if (index < 0) return RESULT_BAD_ARGUMENT;
        return command(buffer, CMD_GET_STATUS, index);
    }

    /**
     * [4] parameter (index in PARAMETERS).
     */
    public static byte augLockCmdGetParameter(ByteBuffer buffer, String parameter) {
        int index = PARAMETERS.indexOf(parameter);
        if (index < 0) return RESULT_BAD_ARGUMENT;
        return command(buffer, CMD_GET_PARAMETER, index);
    }

    /**
     * [4] parameter (index in PARAMETERS), [5..8] value.
     */
    public static byte augLockCmdSetParameter(ByteBuffer buffer, String parameter, int value) {
        // As with the status lookup, an unknown parameter leaves the buffer untouched.
        int index = PARAMETERS.indexOf(parameter);
        if (index < 0) return RESULT_BAD_ARGUMENT;
        byte result = beginCommand(buffer, CMD_SET_PARAMETER);
        if (result != RESULT_OK) return result;
        buffer.put(PAYLOAD_OFFSET, (byte) index);
        // The int widens to a long with its sign, and putInt keeps 32 bits, so -1 goes out as FF
        // FF FF FF in bytes 5 to 8.
        putInt(buffer, PAYLOAD_OFFSET + 1, value);
        return finish(buffer);
    }

    /**
     * [4..7] seconds since the epoch.
     */
    public static byte augLockCmdSetRTC(ByteBuffer buffer, long time) {
        byte result = beginCommand(buffer, CMD_SET_RTC);
        if (result != RESULT_OK) return result;
        // Only the low 32 bits of time are sent, lowest byte first.
        putInt(buffer, PAYLOAD_OFFSET, time);
        return finish(buffer);
    }

    /**
     * [4..6] the three bytes, [7..10] and [11..14] the two times (low 32 bits).
     */
    public static byte augLockCmdSetTimeZone(ByteBuffer buffer, byte timeZoneOffsetInitial, byte timeZoneOffsetTransition1, byte timeZoneOffsetTransition2, long transitionTime1, long transitionTime2) {
        byte result = beginCommand(buffer, CMD_TIME_ZONE);
        if (result != RESULT_OK) return result;
        buffer.put(PAYLOAD_OFFSET, timeZoneOffsetInitial);
        buffer.put(PAYLOAD_OFFSET + 1, timeZoneOffsetTransition1);
        buffer.put(PAYLOAD_OFFSET + 2, timeZoneOffsetTransition2);
        // The two transition times land at bytes 7 to 10 and 11 to 14, which leaves byte 15 at 0.
        putInt(buffer, PAYLOAD_OFFSET + 3, transitionTime1);
        putInt(buffer, PAYLOAD_OFFSET + 7, transitionTime2);
        return finish(buffer);
    }

    public static byte augLockCmdGetLog(ByteBuffer buffer) {
        return command(buffer, CMD_GET_LOG);
    }

    public static byte augLockCmdGetLockEvent(ByteBuffer buffer) {
        return command(buffer, CMD_GET_LOCKEVENT);
    }

    /**
     * [4] reset flags (AUG_FACTORY_RESET_*).
     */
    public static byte augLockFactoryReset(ByteBuffer buffer, byte factoryResetType) {
        // The reset type goes as the single byte 4. augLockCmdWifiReset below builds the same
        // packet with AUG_FACTORY_RESET_WIFI.
        return command(buffer, CMD_FACTORY_RESET, factoryResetType);
    }

    public static byte augLockCmdWifiReset(ByteBuffer buffer) {
        return command(buffer, CMD_FACTORY_RESET, AUG_FACTORY_RESET_WIFI);
    }

    public static byte augLockCmdReboot(ByteBuffer buffer, int rebootType) {
        return command(buffer, CMD_REBOOT, rebootType);
    }

    public static byte augLockCmdZWave(ByteBuffer buffer, byte zWaveCommand) {
        return command(buffer, CMD_ZWAVE, zWaveCommand);
    }

    /**
     * [4] index, [5..10] the phone's Bluetooth address.
     */
    public static byte augLockCmdSetClientBLEAddress(ByteBuffer buffer, int index, ByteBuffer address) {
        // byte 4 keeps the low 8 bits of index. Six address bytes follow from the address buffer's
        // index 0, zero-padded if it is shorter.
        byte result = beginCommand(buffer, CMD_SET_CLIENT_BLE_ADDRESS);
        if (result != RESULT_OK) return result;
        buffer.put(PAYLOAD_OFFSET, (byte) index);
        copy(address, 6, buffer, PAYLOAD_OFFSET + 1);
        return finish(buffer);
    }

    // ------------------------------------------------------------------------------------------
    // Calibration and inputs/outputs

    public static byte augLockCmdCalibrateLock(ByteBuffer buffer) {
        return command(buffer, CMD_CALIBRATE);
    }

    public static byte augLockCmdCalibrateMag(ByteBuffer buffer, byte doorState, byte lockState, byte calibType, byte validate, byte reset) {
        // The five bytes fill bytes 4 to 8 in the order of the parameters.
        return command(buffer, CMD_MAGCAL, doorState, lockState, calibType, validate, reset);
    }

    public static byte augLockCmdCalibrateDPS(ByteBuffer buffer, int operation) {
        return command(buffer, CMD_CALIBRATE_DPS, operation);
    }

    /**
     * [4..5] the temperature delta.
     */
    public static byte augLockCmdCalibrateHPS(ByteBuffer buffer, int deltaTemp) {
        // The delta is split low byte first, so -5 goes as FB FF and 300 as 2C 01.
        return command(buffer, CMD_CALIBRATE_HPS, deltaTemp, deltaTemp >> 8);
    }

    public static byte augLockCmdSetOutputConfig(ByteBuffer buffer, int outputIndex, int outputMode, int outputConfigValue) {
        // Bytes 4 and 5 hold the index and mode, and bytes 6 and 7 hold the config value low byte
        // first.
        return command(buffer, CMD_SET_OUTPUT_CONFIG, outputIndex, outputMode, outputConfigValue, outputConfigValue >> 8);
    }

    public static byte augLockCmdClearIOConfig(ByteBuffer buffer, int ioID, int param) {
        return command(buffer, CMD_CLEAR_IO_CONFIG, ioID, param);
    }

    // ------------------------------------------------------------------------------------------
    // Key codes and credentials

    /**
     * [4..5] slot, [6] credential type, [7..13] the key code.
     */
    public static byte keyCodeCommand(ByteBuffer buffer, String command, ByteBuffer keyCode, int slot, int credentialType) {
        byte result = beginCommand(buffer, command);
        if (result != RESULT_OK) return result;
        // The slot is checked after beginCommand, so a slot outside 0 to 65535 returns
        // RESULT_BAD_ARGUMENT with a cleared header but no checksum.
        if (slot < 0 || slot > 0xFFFF) return RESULT_BAD_ARGUMENT;
        putShort(buffer, PAYLOAD_OFFSET, slot);
        buffer.put(PAYLOAD_OFFSET + 2, (byte) credentialType);
        // A key code is copied from its index 0 and zero-padded.
        if (keyCode != null) {
            copy(keyCode, NUM_BYTES_KEY_CODE, buffer, PAYLOAD_OFFSET + 3);
        } else {
            // A null key code is sent as all 0xFF bytes. getKeyCode reads those as an empty code,
            // since the nibble F is above 9.
            for (int i = 0; i < NUM_BYTES_KEY_CODE; i++) buffer.put(PAYLOAD_OFFSET + 3 + i, (byte) 0xFF);
        }
        return finish(buffer);
    }

    /**
     * The lock puts the code in a free slot and answers with it.
     */
    public static byte augLockCmdSetKeypadKey(ByteBuffer buffer, ByteBuffer keyCode) {
        // Slot 0 and credential type 0 make the packet's bytes 4 to 6 zero.
        return keyCodeCommand(buffer, CMD_KEYCODE_SET, keyCode, 0, 0);
    }

    /**
     * A byte credential type widens to an int and is cast back to the same byte, so the byte and
     * int variants below send identical packets for the same value.
     */
    public static byte augLockCmdSetKeypadKeySlotTwobytes(ByteBuffer buffer, ByteBuffer keyCode, int slot, byte credentialType) {
        return keyCodeCommand(buffer, CMD_KEYCODE_SET, keyCode, slot, credentialType);
    }

    /**
     * The slot travels in the key code buffer's place: [4..5] stay 0 and the lock takes the next
     * free slot.
     */
    public static byte augLockCmdSetKeypadKeyWithCredentialType(ByteBuffer buffer, ByteBuffer keyCode, int credentialType) {
        // Produces the same bytes as augLockCmdSetKeypadKeySlotTwobytes with slot 0.
        return keyCodeCommand(buffer, CMD_KEYCODE_SET, keyCode, 0, credentialType);
    }

    /**
     * The commit and clear variants below differ only in the command name and in whether a slot
     * and credential type are passed. Each writes the same layout through keyCodeCommand.
     */
    public static byte augLockCmdCommitKeypad(ByteBuffer buffer, ByteBuffer keyCode, int slot) {
        return keyCodeCommand(buffer, CMD_KEYCODE_COMMIT, keyCode, slot, 0);
    }

    public static byte augLockCmdCommitKeypadSlotTwobytes(ByteBuffer buffer, ByteBuffer keyCode, int slot, byte credentialType) {
        return keyCodeCommand(buffer, CMD_KEYCODE_COMMIT, keyCode, slot, credentialType);
    }

    public static byte augLockCmdCommitKeypadWithCredentialType(ByteBuffer buffer, ByteBuffer keyCode, int slot, int credentialType) {
        return keyCodeCommand(buffer, CMD_KEYCODE_COMMIT, keyCode, slot, credentialType);
    }

    public static byte augLockCmdClearKeypadKey(ByteBuffer buffer, ByteBuffer keyCode, int slot) {
        return keyCodeCommand(buffer, CMD_KEYCODE_CLEAR, keyCode, slot, 0);
    }

    public static byte augLockCmdClearKeypadKeySlotTwoBytes(ByteBuffer buffer, ByteBuffer keyCode, int slot, byte credentialType) {
        return keyCodeCommand(buffer, CMD_KEYCODE_CLEAR, keyCode, slot, credentialType);
    }

    public static byte augLockCmdClearKeypadKeyWithCredentialType(ByteBuffer buffer, ByteBuffer keyCode, int slot, int credentialType) {
        return keyCodeCommand(buffer, CMD_KEYCODE_CLEAR, keyCode, slot, credentialType);
    }

    public static byte augLockCmdClearAllKeypadKeys(ByteBuffer buffer) {
        return command(buffer, CMD_KEYCODE_CLEAR_ALL);
    }

    /**
     * [4..5] slot, [6] access type, [7] schedule type, [8..11] start, [12..15] end.
     */
    public static byte accessCommand(ByteBuffer buffer, int slot, int accessType, int scheduleType, long startTime, long endTime) {
        // Leaves the checksum unwritten, so each caller must follow a RESULT_OK with finish.
        byte result = beginCommand(buffer, CMD_KEYCODE_ACCESS);
        if (result != RESULT_OK) return result;
        // The slot is not range-checked here. putShort keeps its low 16 bits, so 70000 goes as
        // 0x1170.
        putShort(buffer, PAYLOAD_OFFSET, slot);
        buffer.put(PAYLOAD_OFFSET + 2, (byte) accessType);
        buffer.put(PAYLOAD_OFFSET + 3, (byte) scheduleType);
        putInt(buffer, PAYLOAD_OFFSET + 4, startTime);
        putInt(buffer, PAYLOAD_OFFSET + 8, endTime);
        return RESULT_OK;
    }

    /**
     * The schedule of a PIN slot.
     */
    public static byte augLockCmdSetKeypadSchedule(ByteBuffer buffer, int slot, long startTime, long endTime) {
        // Uses access type 0 and the PIN schedule type, with both times truncated to 32 bits by
        // putInt.
        byte result = accessCommand(buffer, slot, 0, CREDENTIAL_SCHEDULE_TYPE_PIN, startTime, endTime);
        return result != RESULT_OK ? result : finish(buffer);
    }

    public static byte augLockCmdSetKeypadScheduleWithCredentialType(ByteBuffer buffer, byte slot, int startTime, int endTime, byte credentialType) {
        // Masking makes a slot byte of 0xFF mean 255, written as FF 00; without the mask it would
        // sign-extend to FF FF. The credential type fills both byte 6 and byte 7.
        byte result = accessCommand(buffer, slot & 0xFF, credentialType, credentialType, startTime, endTime);
        return result != RESULT_OK ? result : finish(buffer);
    }

    public static byte augSetAccessSchedule(ByteBuffer buffer, byte slot, byte accessType, byte scheduleType, long startTime, long endTime) {
        // The one-byte slot is masked to 0 to 255 before it goes into the two-byte field.
        byte result = accessCommand(buffer, slot & 0xFF, accessType, scheduleType, startTime, endTime);
        return result != RESULT_OK ? result : finish(buffer);
    }

    public static byte augSetAccessScheduleSlotTwobytes(ByteBuffer buffer, int slot, byte accessType, byte scheduleType, long startTime, long endTime) {
        // Takes the slot as an int, so values up to 65535 reach bytes 4 and 5 intact.
        byte result = accessCommand(buffer, slot, accessType, scheduleType, startTime, endTime);
        return result != RESULT_OK ? result : finish(buffer);
    }

    /**
     * [4] slot, [5] credential type, [6] registration type, [7..14] the credential code.
     */
    public static byte augLockEnterCredentialLearnMode(ByteBuffer buffer, byte slot, byte credentialType, byte registrationType, ByteBuffer credentialCode) {
        byte result = beginCommand(buffer, CMD_ENTER_CREDENTIAL_LEARN_MODE);
        if (result != RESULT_OK) return result;
        buffer.put(PAYLOAD_OFFSET, slot);
        buffer.put(PAYLOAD_OFFSET + 1, credentialType);
        buffer.put(PAYLOAD_OFFSET + 2, registrationType);
        // NUM_BYTES_CREDENTIAL_CODE bytes are copied from the credential buffer's index 0, with
        // zeros past its end.
        copy(credentialCode, NUM_BYTES_CREDENTIAL_CODE, buffer, PAYLOAD_OFFSET + 3);
        return finish(buffer);
    }

    public static byte augLockRemoveCredential(ByteBuffer buffer, byte slot, byte accessType) {
        // Byte 4 is the slot and byte 5 the access type.
        return command(buffer, CMD_DELETE_CREDENTIAL_COMMAND, slot, accessType);
    }

    // ------------------------------------------------------------------------------------------
    // Unity locks, modules, schedules, Wi-Fi and Matter

    public static byte augLockGetUnityKeyCode(ByteBuffer buffer, int index) {
        // The 16-bit index is split low byte first, so 258 goes as 02 01.
        return command(buffer, CMD_UNITY_UNITY_GET_KEYCODE, index, index >> 8);
    }

    /**
     * [4] count, [5..] the parameter indices.
     */
    public static byte augLockGetUnityParameters(ByteBuffer buffer, ByteBuffer indices, byte count) {
        // The count sits in byte 4 and the indices in bytes 5 to 15, so at most 11 fit. A bad
        // count returns before the buffer is touched.
        if (count < 0 || count > CHECKSUM_OFFSET - PAYLOAD_OFFSET - 1) return RESULT_BAD_ARGUMENT;
        byte result = beginCommand(buffer, CMD_GET_UNITY);
        if (result != RESULT_OK) return result;
        buffer.put(PAYLOAD_OFFSET, count);
        // Exactly count bytes are copied from the indices buffer's index 0, zero-padded if it is
        // shorter.
        copy(indices, count, buffer, PAYLOAD_OFFSET + 1);
        return finish(buffer);
    }

    /**
     * [4] count, then (index, value) pairs.
     */
    public static byte augLockSetUnityParameters(ByteBuffer buffer, ByteBuffer indices, ByteBuffer values, byte count) {
        // Each pair takes two bytes of the 11 after the count, so at most 5 pairs fit. Five pairs
        // fill bytes 5 to 14 and leave byte 15 at 0.
        if (count < 0 || count * 2 > CHECKSUM_OFFSET - PAYLOAD_OFFSET - 1) return RESULT_BAD_ARGUMENT;
        byte result = beginCommand(buffer, CMD_SET_UNITY);
        if (result != RESULT_OK) return result;
        buffer.put(PAYLOAD_OFFSET, count);
        for (int i = 0; i < count; i++) {
            // Reads both source buffers at absolute indices 0 to count - 1. Each must hold count
            // bytes, or ByteBuffer.get throws IndexOutOfBoundsException.
            buffer.put(PAYLOAD_OFFSET + 1 + 2 * i, indices.get(i));
            buffer.put(PAYLOAD_OFFSET + 2 + 2 * i, values.get(i));
        }
        return finish(buffer);
    }

    public static byte augLockGetUnityHostLockInfo(ByteBuffer buffer) {
        return command(buffer, CMD_UNITY_HOST_LOCK_INFO);
    }

    public static byte augLockUnityHostFactoryReset(ByteBuffer buffer) {
        return command(buffer, CMD_UNITY_HOST_FACTORY_RESET);
    }

    public static byte augLockGetUnityLockFWVersions(ByteBuffer buffer) {
        return command(buffer, CMD_UNITY_LOCK_FW_VERSIONS);
    }

    /**
     * [4] module command (EXT_MODULE_CMD_*).
     */
    public static byte augLockExtModuleCommand(ByteBuffer buffer, byte moduleCommand) {
        // Module commands go under the CMD_ExtModuleStatus opcode, and the matching reply is
        // decoded as a module status in readPayload.
        return command(buffer, CMD_ExtModuleStatus, moduleCommand);
    }

    public static byte augLockExtModuleSerial(ByteBuffer buffer) {
        return command(buffer, CMD_ExtModuleSerial);
    }

    public static byte augLockCmdGetScheduledOperation(ByteBuffer buffer, byte index) {
        // Byte 4 is the index of the scheduled operation to read.
        return command(buffer, CMD_GET_SCHEDULED_OPERATION, index);
    }

    /**
     * [4] day of week, [5] hours, [6] minutes, [7..8] time zone, [9..14] the six option bytes.
     */
    public static byte augLockCmdSetScheduledOperation(ByteBuffer buffer, byte dayOfWeek, byte hours, byte minutes, ByteBuffer timezone,
                                                       byte option1, byte option2, byte option3, byte option4, byte option5, byte option6) {
        byte result = beginCommand(buffer, CMD_SET_SCHEDULED_OPERATION);
        if (result != RESULT_OK) return result;
        buffer.put(PAYLOAD_OFFSET, dayOfWeek);
        buffer.put(PAYLOAD_OFFSET + 1, hours);
        buffer.put(PAYLOAD_OFFSET + 2, minutes);
        // SCHEDULED_OPERATION_ACTION_TIME_SIZE bytes of the time zone start at byte 7, and the
        // options follow from byte 9 no matter how many of those bytes were copied.
        copy(timezone, SCHEDULED_OPERATION_ACTION_TIME_SIZE, buffer, PAYLOAD_OFFSET + 3);
        byte[] options = {option1, option2, option3, option4, option5, option6};
        for (int i = 0; i < options.length; i++) buffer.put(PAYLOAD_OFFSET + 5 + i, options[i]);
        return finish(buffer);
    }

    /**
     * [4] setup type, [5..6] count-down in seconds.
     */
    public static byte augLockCmdWiFiSetupMode(ByteBuffer buffer, byte wifiSetupType, int countDown) {
        // Byte 4 is the setup type and bytes 5 and 6 the count-down, low byte first. 300 seconds
        // goes as 2C 01.
        return command(buffer, CMD_SET_WIFI_SETUP_MODE, wifiSetupType, countDown, countDown >> 8);
    }

    public static byte augLockCmdMatterCommission(ByteBuffer buffer) {
        return command(buffer, CMD_SET_MATTER_COMMISSION);
    }

    /**
     * The 108-byte parameter block: SSID (33 bytes, zero-terminated), password (65 bytes,
     * zero-terminated), security type and three option bytes; the rest is 0.
     */
    public static byte augLockWifiSetupParams(ByteBuffer buffer, ByteBuffer ssid, ByteBuffer password, int security, byte option1, byte option2, byte option3) {
        // The block must fit in buffer, and each string buffer must fit its field. Both tests use
        // capacity, not the buffer's position or limit.
        if (buffer == null || buffer.capacity() < TOTAL_PACKET_WITH_WIFI_PARAM) return RESULT_BUFFER_TOO_SMALL;
        if (ssid.capacity() > WIFI_SSID_BYTES || password.capacity() > WIFI_PASSWORD_BYTES) return RESULT_BAD_ARGUMENT;
        // Zeroing the whole block first means a short SSID or password is followed by zeros, which
        // end the text, and every byte after the options is 0.
        for (int i = 0; i < TOTAL_PACKET_WITH_WIFI_PARAM; i++) buffer.put(i, (byte) 0);
        // Both strings are copied from index 0 of their buffers. A full 33-byte SSID uses its
        // whole field.
        copy(ssid, ssid.capacity(), buffer, 0);
        copy(password, password.capacity(), buffer, WIFI_SSID_BYTES);
        int offset = WIFI_SSID_BYTES + WIFI_PASSWORD_BYTES;
        // The security type is cast to one byte at offset 98.
        buffer.put(offset, (byte) security);
        buffer.put(offset + 1, option1);
        buffer.put(offset + 2, option2);
        buffer.put(offset + 3, option3);
        // The block has no header or checksum of its own; it is cut into 12-byte slices that
        // augLockCmdWiFiSetup wraps one by one.
        return RESULT_OK;
    }

    /**
     * Slice [index] of the Wi-Fi parameter block: [3] slice index, [4..15] the slice's 12 bytes.
     */
    public static byte augLockCmdWiFiSetup(ByteBuffer buffer, byte index, ByteBuffer slice) {
        byte result = beginCommand(buffer, CMD_WIFI_SETUP_PARAM_SENT);
        if (result != RESULT_OK) return result;
        // The slice number takes byte 3, where a data packet keeps its packet index.
        buffer.put(3, index);
        // The slice is copied from its index 0, so each call needs a buffer that starts at that
        // slice. Slice 2 is bytes 24 to 35 of the parameter block.
        copy(slice, WIFI_SETUP_CMD_SLICED_PACKET_SIZE, buffer, PAYLOAD_OFFSET);
        return finish(buffer);
    }

    // ------------------------------------------------------------------------------------------
    // Firmware update (OTA) over the data channel

    public static byte augLockInitOTAResetAssetStore(ByteBuffer buffer, byte deleteAssets) {
        // Byte 4 carries the deleteAssets flag as given.
        return command(buffer, CMD_OTA_RESET_ASSET_STORE, deleteAssets);
    }

    /**
     * [4..5] asset type, [6..7] asset id, [8..11] size, [12..15] CRC.
     */
    public static byte augLockInitOTACreateAsset(ByteBuffer buffer, short assetType, short assetId, int size, int crc) {
        byte result = beginCommand(buffer, CMD_OTA_CREATE_ASSET);
        if (result != RESULT_OK) return result;
        // The shorts widen to ints, and putShort keeps 16 bits, so an assetType of -1 goes as FF
        // FF.
        putShort(buffer, PAYLOAD_OFFSET, assetType);
        putShort(buffer, PAYLOAD_OFFSET + 2, assetId);
        // Size and CRC are sign-extended to long, but putInt keeps only their low 32 bits, so any
        // int value is sent with its exact bit pattern.
        putInt(buffer, PAYLOAD_OFFSET + 4, size);
        putInt(buffer, PAYLOAD_OFFSET + 8, crc);
        return finish(buffer);
    }

    /**
     * [4] asset index, [5] mode, [6..13] asset id.
     */
    public static byte augLockInitOTASetAndModifyCurrent(ByteBuffer buffer, byte assetIndex, int mode, ByteBuffer assetId) {
        byte result = beginCommand(buffer, CMD_OTA_SET_CURRENT_CLUSTER);
        if (result != RESULT_OK) return result;
        buffer.put(PAYLOAD_OFFSET, assetIndex);
        // The mode keeps its low 8 bits. Eight asset-id bytes fill bytes 6 to 13, and bytes 14 and
        // 15 stay 0.
        buffer.put(PAYLOAD_OFFSET + 1, (byte) mode);
        copy(assetId, 8, buffer, PAYLOAD_OFFSET + 2);
        return finish(buffer);
    }

    /**
     * [3] sliver index, [4..15] the sliver's 12 bytes.
     */
    public static byte augLockOTAWriteSlice(ByteBuffer buffer, byte sliverId, ByteBuffer sliverData) {
        byte result = beginCommand(buffer, CMD_OTA_WRITE_SLICE);
        if (result != RESULT_OK) return result;
        // Byte 3 holds the sliver index and the 12 data bytes fill bytes 4 to 15, the same layout
        // as a Wi-Fi slice.
        buffer.put(3, sliverId);
        copy(sliverData, 12, buffer, PAYLOAD_OFFSET);
        return finish(buffer);
    }

    public static byte augLockOTAProgram(ByteBuffer buffer) {
        return command(buffer, CMD_OTA_PROGRAM);
    }

    public static byte augLockInitOTAQueryStatus(ByteBuffer buffer) {
        return command(buffer, CMD_OTA_QUERY_STATUS);
    }

    // ------------------------------------------------------------------------------------------
    // Security channel

    /**
     * [1..4] rand1, [5..8] rand2, [17] handshake key slot.
     */
    public static byte securityRandsCommand(ByteBuffer buffer, String command, int rand1, int rand2, byte index) {
        byte result = beginSecurityCommand(buffer, command);
        if (result != RESULT_OK) return result;
        // rand1 and rand2 fill bytes 1 to 8, low byte first, and bytes 9 to 15 stay 0.
        putInt(buffer, 1, rand1);
        putInt(buffer, 5, rand2);
        // The key slot goes in byte 17, outside the checksum, so writing it before finish does not
        // change the checksum.
        buffer.put(CHECKSUM_OFFSET + 1, index);
        return finish(buffer);
    }

    public static byte augLockCmdSecuritySendMobileKeyWithIndex(ByteBuffer buffer, int rand1, int rand2, byte index) {
        // Key exchange uses opcode 1 and initialization opcode 3. Both use the same argument
        // layout.
        return securityRandsCommand(buffer, SEC_MOBILE_TO_LOCK_KEY_EXCHANGE, rand1, rand2, index);
    }

    public static byte augLockCmdSecurityInitializationCommandWithIndex(ByteBuffer buffer, int rand1, int rand2, byte index) {
        return securityRandsCommand(buffer, SEC_INITIALIZATION_COMMAND, rand1, rand2, index);
    }

    /**
     * Ends an authorized connection; sent encrypted.
     */
    public static byte augLockCmdSecurityTerminate(ByteBuffer buffer) {
        byte result = beginSecurityCommand(buffer, SEC_TERMINATE_CONNECTION);
        // Byte 1 stays 0 here. That is the one difference from the before-authorized variant
        // below, so for opcode 5 the checksums are 251 and 250.
        return result != RESULT_OK ? result : finish(buffer);
    }

    /**
     * Ends a connection whose handshake has not finished; sent as plain text, so [1] is 1.
     */
    public static byte augLockCmdSecurityTerminateBeforeAuthorized(ByteBuffer buffer) {
        byte result = beginSecurityCommand(buffer, SEC_TERMINATE_CONNECTION);
        if (result != RESULT_OK) return result;
        buffer.put(1, (byte) 1);
        return finish(buffer);
    }

    /**
     * [1..2] the key index to blank.
     */
    public static byte augLockCmdSecurityDeleteHandshakeKey(ByteBuffer buffer, int index) {
        // An index outside 0 to MAX_KEY_INDEX_TO_UPDATE_OR_DELETE returns RESULT_BAD_ARGUMENT
        // before the buffer is touched.
        if (index < 0 || index > MAX_KEY_INDEX_TO_UPDATE_OR_DELETE) return RESULT_BAD_ARGUMENT;
        byte result = beginSecurityCommand(buffer, SEC_HK_BLANK_BYTES);
        if (result != RESULT_OK) return result;
        putShort(buffer, 1, index);
        return finish(buffer);
    }

    /**
     * [1..8] bytes 8..15 of the key.
     */
    public static byte augLockCmdSecurityWriteUpperHandshakeKeyBytes(ByteBuffer buffer, ByteBuffer key) {
        byte result = beginSecurityCommand(buffer, SEC_WRITE_HK_UPPER_BYTES);
        if (result != RESULT_OK) return result;
        // key is read at absolute indices 8 to 15, so it needs a capacity of at least 16 whatever
        // its position.
        for (int i = 0; i < 8; i++) buffer.put(1 + i, key.get(8 + i));
        return finish(buffer);
    }

    /**
     * [1..8] bytes 0..7 of the key.
     */
    public static byte augLockCmdSecurityWriteLowerHandshakeKeyBytes(ByteBuffer buffer, ByteBuffer key) {
        byte result = beginSecurityCommand(buffer, SEC_WRITE_HK_LOWER_BYTES);
        if (result != RESULT_OK) return result;
        // The lower half comes from absolute indices 0 to 7 of the key.
        for (int i = 0; i < 8; i++) buffer.put(1 + i, key.get(i));
        return finish(buffer);
    }

    /**
     * [1..2] the key index, [3] the sum of the 16 key bytes, so the lock can check what it
     * received before it stores the key.
     */
    public static byte augLockCmdSecurityCommitHandshakeKey(ByteBuffer buffer, ByteBuffer key, int index) {
        // The range check here matches the one in augLockCmdSecurityDeleteHandshakeKey.
        if (index < 0 || index > MAX_KEY_INDEX_TO_UPDATE_OR_DELETE) return RESULT_BAD_ARGUMENT;
        byte result = beginSecurityCommand(buffer, SEC_COMMIT_HK_BYTES);
        if (result != RESULT_OK) return result;
        putShort(buffer, 1, index);
        int sum = 0;
        // The signed bytes are summed and only the low 8 bits are sent. For example, sixteen bytes
        // of 0x10 sum to 256, which goes as 0x00.
        for (int i = 0; i < 16; i++) sum += key.get(i);
        buffer.put(3, (byte) sum);
        return finish(buffer);
    }

    // ------------------------------------------------------------------------------------------
    // Replies

    /**
     * Reads a data-channel reply (decrypted) into JSON text in resultBuffer.
     */
    public static byte parseResponsePacket(ByteBuffer packet, ByteBuffer resultBuffer) {
        // The packet is checked in order: size, then checksum, then opcode and type. A corrupted
        // packet stops at RESULT_BAD_CHECKSUM before its opcode is read.
        if (packet == null || packet.capacity() < NUM_BYTES_PER_PACKET) return RESULT_BUFFER_TOO_SMALL;
        if (checksum(packet) != (packet.get(CHECKSUM_OFFSET) & 0xFF)) return RESULT_BAD_CHECKSUM;
        // Byte 0 is read signed, so a value of 0x80 or more is negative and fails the type range
        // below.
        int type = packet.get(0);
        // An opcode byte of 0 gives -1 and is rejected, like any byte past the end of
        // DATA_COMMANDS.
        int opcode = (packet.get(1) & 0xFF) - 1;
        if (opcode < 0 || opcode >= DATA_COMMANDS.size()
                || type < MESSAGE_TYPE_COMMAND || type > MESSAGE_TYPE_RESPONSE) {
            return RESULT_UNKNOWN_OPCODE;
        }
        String command = DATA_COMMANDS.get(opcode);
        try {
            JSONObject header = new JSONObject();
            // Maps the message types 1, 2 and 3 to TYPE_COMMAND, TYPE_ACKNOWLEDGE and
            // TYPE_RESPONSE.
            header.put("magic", type == MESSAGE_TYPE_COMMAND ? TYPE_COMMAND
                    : type == MESSAGE_TYPE_ACKNOWLEDGE ? TYPE_ACKNOWLEDGE : TYPE_RESPONSE);
            header.put("command", command);
            // Byte 3 tells callers which packet of a multi-packet reply this one is.
            header.put("index", packet.get(3) & 0xFF);
            JSONObject json = new JSONObject();
            json.put("header", header);
            // A JSONException from readPayload skips writeResult and returns RESULT_BAD_ARGUMENT,
            // leaving resultBuffer as it was.
            json.put("payload", readPayload(command, packet));
            return writeResult(json, resultBuffer);
        } catch (JSONException e) {
            return RESULT_BAD_ARGUMENT;
        }
    }

    /**
     * The reply fields of each command, from [4] on, as the callers read them.
     */
    public static JSONObject readPayload(String command, ByteBuffer packet) throws JSONException {
        JSONObject payload = new JSONObject();
        int error = packet.get(2) & 0xFF;
        // With error byte 2, CMD_CALIBRATE_DPS replies carry "error": 2, while every other command
        // carries "error": "ERROR_VBAT_LOW" through the ERRORS list.
        if (NUMERIC_ERROR_COMMANDS.contains(command)) {
            payload.put("error", error);
        } else {
            payload.put("error", nameAt(ERRORS, error));
        }
        int p = PAYLOAD_OFFSET;
        switch (command) {
            case CMD_GET_STATUS: {
                // [4] status, then its value
                String status = nameAt(STATUSES, packet.get(p));
                payload.put("status", status);
                switch (status) {
                    case STATUS_LOCK_STATE:
                        // A state byte of 3 reads as STATE_LOCKED.
                        payload.put("value", nameAt(LOCK_STATES, packet.get(p + 1)));
                        break;
                    case STATUS_DOOR_STATE:
                        payload.put("value", nameAt(DOOR_STATES, packet.get(p + 1)));
                        break;
                    case STATUS_DOOR_LOCK_STATE:
                        // This status carries two fields instead of a single "value": the lock
                        // state in byte 5 and the door state in byte 6.
                        payload.put("lockState", nameAt(LOCK_STATES, packet.get(p + 1)));
                        payload.put("doorState", nameAt(DOOR_STATES, packet.get(p + 2)));
                        break;
                    case STATUS_STM32_FIRMWARE:
                    case STATUS_ARM_VERSION:
                    case STATUS_GIT_HASH:
                    case STATUS_ZWAVE_VERSION:
                        // [5..15] text
                        payload.put("value", getText(packet, p + 1, CHECKSUM_OFFSET - p - 1));
                        break;
                    default:
                        // [5..8] number
                        payload.put("value", getInt(packet, p + 1));
                }
                break;
            }
            case CMD_GET_PARAMETER:
            case CMD_SET_PARAMETER:
                // [4] parameter, [5..8] value
                payload.put("param", nameAt(PARAMETERS, packet.get(p)));
                payload.put("value", getInt(packet, p + 1));
                break;
            case CMD_KEYCODE_ACCESS:
                // [4..5] slot, [6] access type, [7] schedule type, [8..11] start, [12..15] end
                payload.put("slot", getShort(packet, p));
                payload.put("type", packet.get(p + 2) & 0xFF);
                payload.put("scheduleType", packet.get(p + 3) & 0xFF);
                payload.put("start", getInt(packet, p + 4));
                payload.put("end", getInt(packet, p + 8));
                break;
            case CMD_KEYCODE_SET:
            case CMD_KEYCODE_CLEAR:
            case CMD_KEYCODE_COMMIT:
            case CMD_UNITY_UNITY_GET_KEYCODE:
                // [4..5] slot, [6] credential type, [7..13] key code
                payload.put("slot", getShort(packet, p));
                payload.put("index", getShort(packet, p));
                payload.put("type", packet.get(p + 2) & 0xFF);
                // A slot the lock filled with 0xFF gives an empty "keyCode" string.
                payload.put("keyCode", getKeyCode(packet, p + 3, NUM_BYTES_KEY_CODE));
                break;
            case CMD_ExtModuleStatus:
                // [4] module type, [5] module status, [6] signal strength
                payload.put("moduleType", nameAt(MODULE_TYPES, packet.get(p)));
                payload.put("moduleStatus", nameAt(MODULE_STATUSES, packet.get(p + 1)));
                payload.put("signalStrength", nameAt(MODULE_SIGNAL_STRENGTHS, packet.get(p + 2)));
                break;
            case CMD_ExtModuleSerial:
                // [4] index of this part of the serial, [5..15] the part
                payload.put("index", packet.get(p) & 0xFF);
                payload.put("serial", getText(packet, p + 1, CHECKSUM_OFFSET - p - 1));
                break;
            case CMD_ZWAVE:
                // Byte 4 is passed through unsigned, from 0 to 255.
                payload.put("state", packet.get(p) & 0xFF);
                break;
            case CMD_GET_UNITY:
            case CMD_SET_UNITY: {
                // [4] count, then (index, value) pairs
                JSONObject params = new JSONObject();
                // The count is capped at (16 - 4 - 1) / 2 = 5 pairs so the reading cannot run into
                // the checksum. A count byte of 9 reads only 5 pairs.
                int count = Math.min(packet.get(p) & 0xFF, (CHECKSUM_OFFSET - p - 1) / 2);
                for (int i = 0; i < count; i++) {
                    JSONObject entry = new JSONObject();
                    entry.put("error", 0);
                    entry.put("value", packet.get(p + 2 + 2 * i) & 0xFF);
                    // Pairs whose indices map to the same name overwrite each other, because
                    // JSONObject.put replaces an existing key. Any unlisted indices therefore
                    // collapse into a single "UNITY_PARAM_UNDEFINED" entry.
                    params.put(unityParameterName(packet.get(p + 1 + 2 * i)), entry);
                }
                // The key tells get replies from set replies.
                payload.put(CMD_GET_UNITY.equals(command) ? "getUnityParams" : "setUnityParams", params);
                break;
            }
            case CMD_UNITY_HOST_LOCK_INFO: {
                // [4..7] product info, [8..11] host firmware version, [12..15] model id
                JSONObject info = new JSONObject();
                // The mask reads the product info and host version as unsigned 32-bit values.
                info.put("productInfo", getInt(packet, p) & 0xFFFFFFFFL);
                info.put("hostFirmwareVersion", getInt(packet, p + 4) & 0xFFFFFFFFL);
                // The model id is the 4 bytes from 12 to 15 read as text, ending early at a zero.
                info.put("modelID", getText(packet, p + 8, 4));
                payload.put("unityHostInfo", info);
                break;
            }
            case CMD_UNITY_LOCK_FW_VERSIONS: {
                JSONObject versions = new JSONObject();
                // Both versions are read unsigned from bytes 4 to 7 and 8 to 11.
                versions.put("host", getInt(packet, p) & 0xFFFFFFFFL);
                versions.put("module", getInt(packet, p + 4) & 0xFFFFFFFFL);
                payload.put("unityLockFWVersions", versions);
                break;
            }
            case CMD_OTA_QUERY_STATUS: {
                // [4..7] CRC of the asset or slice, [8..15] bitmap of the slivers received
                payload.put("crc32", getInt(packet, p) & 0xFFFFFFFFL);
                JSONArray bitmap = new JSONArray();
                // The bitmap always holds 8 numbers from 0 to 255, one per byte from 8 to 15, in
                // wire order.
                for (int i = p + 4; i < CHECKSUM_OFFSET; i++) bitmap.put(packet.get(i) & 0xFF);
                payload.put("bitmap", bitmap);
                break;
            }
            default:
                // Any command not handled above lands here. Status commands report byte 4 as
                // "status". Others get a "value" from bytes 4 to 7 only when byte 4 is nonzero, so
                // with byte 4 at 0 the payload holds just "error".
                if (STATUS_COMMANDS.contains(command)) {
                    payload.put("status", packet.get(p) & 0xFF);
                } else if (packet.get(p) != 0) {
                    payload.put("value", getInt(packet, p));
                }
        }
        return payload;
    }

    /**
     * The key under which a Unity parameter's entry appears in a reply (as UnityParameterIndex
     * reads them).
     */
    public static String unityParameterName(byte index) {
        // Each case label must be a byte constant. An index matching none of them gives
        // UNITY_PARAM_UNDEFINED.
        switch (index) {
            case UNITY_PARAM_AUDIO_VOLUME: return "UNITY_AUDIO_VOLUME";
            case UNITY_PARAM_RELOCK_ENABLED: return "UNITY_RELOCK_ENABLED";
            case UNITY_PARAM_RELOCK_TIME: return "UNITY_RELOCK_TIME";
            case UNITY_PARAM_WRONG_CODE_LIMIT: return "UNITY_WRONG_CODE_LIMIT";
            case UNITY_PARAM_LANGUAGE: return "UNITY_LANGUAGE";
            case UNITY_PARAM_SHUTDOWN_TIME: return "UNITY_SHUTDOWN_TIME";
            case UNITY_PARAM_OPERATING_MODE: return "UNITY_OPERATING_MODE";
            case UNITY_PARAM_INSIDE_LED: return "UNITY_INSIDE_LED";
            case UNITY_PARAM_PRIVACY_BUTTON: return "UNITY_PRIVACY_BUTTON";
            case UNITY_PARAM_ONE_TOUCH_LOCKING: return "UNITY_ONE_TOUCH_LOCKING";
            case UNITY_PARAM_RESET_TO_FACTORY_DEFAULTS: return "UNITY_PARAM_RESET_TO_FACTORY_DEFAULTS";
            case UNITY_PARAM_PRIVACY_MODE_WITH_DEADBOLT: return "UNITY_PARAM_PRIVACY_MODE_WITH_DEADBOLT";
            case UNITY_PARAM_BLOCKING_USERCODE_IN_SECURE: return "UNITY_PARAM_BLOCKING_USERCODE_IN_SECURE";
            case UNITY_PARAM_LOW_BATTERY_UNLOCK: return "UNITY_PARAM_LOW_BATTERY_UNLOCK";
            case UNITY_PARAM_OLD_KEYTAG: return "UNITY_PARAM_OLD_KEYTAG";
            case UNITY_PARAM_DELIVERY_BOX: return "UNITY_PARAM_DELIVERY_BOX";
            case UNITY_PARAM_DOORBELL_VOLUME: return "UNITY_PARAM_DOORBELL_VOLUME";
            case UNITY_PARAM_HAND_LOCK: return "UNITY_PARAM_HAND_LOCK";
            case UNITY_PARAM_LIGHT: return "UNITY_PARAM_LIGHT";
            case UNITY_PARAM_VACATION_MODE: return "UNITY_PARAM_VACATION_MODE";
            case UNITY_PARAM_RINGTONE: return "UNITY_PARAM_RINGTONE";
            default: return "UNITY_PARAM_UNDEFINED";
        }
    }

    /**
     * Reads a security-channel reply (decrypted) into JSON text in resultBuffer: the reply's name
     * as "command" and, for the key exchange and initialization replies, "rand1" and "rand2".
     */
    public static byte parseSecurityResponsePacket(ByteBuffer packet, ByteBuffer resultBuffer) {
        // The checks come in the same order as in parseResponsePacket, but there is no type byte,
        // so the opcode comes from byte 0.
        if (packet == null || packet.capacity() < NUM_BYTES_PER_PACKET) return RESULT_BUFFER_TOO_SMALL;
        if (checksum(packet) != (packet.get(CHECKSUM_OFFSET) & 0xFF)) return RESULT_BAD_CHECKSUM;
        int opcode = (packet.get(0) & 0xFF) - 1;
        // Byte 0 of 0 or past the list's size gives RESULT_UNKNOWN_OPCODE.
        if (opcode < 0 || opcode >= SECURITY_COMMANDS.size()) return RESULT_UNKNOWN_OPCODE;
        String command = SECURITY_COMMANDS.get(opcode);
        try {
            JSONObject json = new JSONObject();
            json.put("command", command);
            switch (command) {
                case SEC_LOCK_TO_MOBILE_KEY_EXCHANGE:
                case SEC_INITIALIZATION_RESPONSE:
                    // rand1 and rand2 are read from bytes 1 to 4 and 5 to 8, where
                    // securityRandsCommand writes them in requests. They come back as signed ints.
                    json.put("rand1", getInt(packet, 1));
                    json.put("rand2", getInt(packet, 5));
                    break;
                case SEC_RESPONSE_HK_BLANK_BYTES:
                case SEC_RESPONSE_HK_COMMIT_BYTES:
                    // The replies to blank and commit echo the key index in bytes 1 and 2, where
                    // the requests carried it.
                    json.put("index", getShort(packet, 1));
                    break;
                // Other replies carry only "command".
                default:
                    break;
            }
            return writeResult(json, resultBuffer);
        } catch (JSONException e) {
            return RESULT_BAD_ARGUMENT;
        }
    }

    public static byte writeResult(JSONObject json, ByteBuffer resultBuffer) {
        byte[] text = json.toString().getBytes(StandardCharsets.UTF_8);
        // The text must be shorter than the buffer to leave room for the terminator: a 100-byte
        // buffer takes at most 99 bytes of JSON. Longer text returns RESULT_BUFFER_TOO_SMALL with
        // nothing written.
        if (text.length >= resultBuffer.capacity()) return RESULT_BUFFER_TOO_SMALL;
        // Writes from index 0 by absolute position. Bytes after the terminator keep their old
        // contents, so readers must stop at the zero.
        for (int i = 0; i < text.length; i++) resultBuffer.put(i, text[i]);
        resultBuffer.put(text.length, (byte) 0);
        return RESULT_OK;
    }
}
