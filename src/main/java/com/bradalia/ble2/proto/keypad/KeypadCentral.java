/*
 * Drives the phone side of the keypad's secure channel. asl_state_machine_init registers a Machine
 * under the caller's state-machine buffer. The ak_central_set_* calls and ak_central_queue_hangup
 * append 16-byte plaintext commands to its queue, and ak_central_step advances it on each link
 * event, using the HAL registered in KeypadHAL for random numbers, AES and writes. The handshake
 * must finish before any queued command is sent; after that, commands go out one at a time, each
 * released by the reply to the one before. Replies to SET_PARAM are kept so that
 * ak_state_command_parse_packet can turn the latest one into JSON.
 */
package com.bradalia.ble2.proto.keypad;

import com.bradalia.ble2.proto.keypad.KeypadConstants.AkParam;
import com.bradalia.ble2.proto.keypad.KeypadConstants.AkState;
import com.bradalia.ble2.proto.keypad.KeypadConstants.AslError;
import com.bradalia.ble2.proto.keypad.KeypadConstants.AslEvent;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The phone's side of the keypad's secure layer. All packets are 16 bytes.
 * <pre>
 * Handshake (AES-128-ECB with the keypad's handshake key):
 *   phone  -> keypad  [0] 0x01 HELLO           [1..8] the phone's random C
 *   keypad -> phone   [0] 0x02 HELLO_RESPONSE  [1..8] the keypad's random K, [9..12] C[0..3]
 *   Session key = ECB(handshake key, C || K); the phone encrypts with IV C || K and decrypts
 *   with IV K || C (the keypad the other way round), AES-128-CBC.
 * Commands (CBC), one in flight at a time:
 *   0x10 SET_PARAM        [1] parameter (AkParam ordinal) [2..5] value [6..13] fingerprint
 *   0x20/0x21 LOCK_UUID   [1..8] bytes 0..7 / 8..15 of the lock's id
 *   0x22/0x23 LOCK_KEY    [1..8] bytes 0..7 / 8..15 of the lock's handshake key
 *   0x24/0x25 KEYPAD_KEY  [1..8] bytes 0..7 / 8..15 of the keypad's new handshake key
 *   0x30 HANGUP
 * Replies: [0] 0x80 | command, [1] status (0 = done), and for SET_PARAM [2] parameter,
 *   [3..4] slot, [5..15] data: the key code of a registered fingerprint (one digit per nibble,
 *   0xF unused) or the firmware version text.
 * </pre>
 * The state of a machine lives with its asl_state_machine buffer, as in the C library the
 * callers were written for.
 */
public class KeypadCentral {

    public static final int HELLO = 0x01;
    public static final int HELLO_RESPONSE = 0x02;
    public static final int SET_PARAM = 0x10;
    public static final int LOCK_UUID_LOW = 0x20;
    public static final int LOCK_UUID_HIGH = 0x21;
    public static final int LOCK_KEY_LOW = 0x22;
    public static final int LOCK_KEY_HIGH = 0x23;
    public static final int KEYPAD_KEY_LOW = 0x24;
    public static final int KEYPAD_KEY_HIGH = 0x25;
    public static final int HANGUP = 0x30;
    public static final int REPLY = 0x80;

    /**
     * The buffers one central state machine works on.
     */
    public static class StateMachineHolder {
        /**
         * Every static call takes this buffer as stateMachine, and the machines map finds the
         * Machine by the buffer's identity, so KeypadCentral never reads the buffer's contents.
         */
        public ByteBuffer asl_state_machine;
        public ByteBuffer asl_key;
        public ByteBuffer asl_crypto_state;
        public ByteBuffer ak_command_queue;
    }

    /**
     * The session's crypto state: key, encrypt IV and decrypt IV, 16 bytes each.
     */
    public static class AslCryptoState {
        public final byte[] key = new byte[16];
        public final byte[] encrypt_iv = new byte[16];
        public final byte[] decrypt_iv = new byte[16];

        /**
         * Reads absolute indexes 0 to 47 whatever the buffer's position, in the layout
         * finishHandshake writes: key at 0..15, encrypt IV at 16..31, decrypt IV at 32..47.
         */
        public AslCryptoState(ByteBuffer buffer) {
            for (int i = 0; i < 16; i++) {
                key[i] = buffer.get(i);
                encrypt_iv[i] = buffer.get(16 + i);
                decrypt_iv[i] = buffer.get(32 + i);
            }
        }
    }

    /**
     * Per-connection state. key and cryptoState are the caller's buffers, held by reference;
     * challenge is the phone's random C, inFlight is the command awaiting its reply, and lastReply
     * is the latest decrypted SET_PARAM reply.
     */
    static class Machine {
        ByteBuffer key;
        ByteBuffer cryptoState;
        /**
         * Number of 16-byte commands the queue may hold, taken from the size of the caller's queue
         * buffer. A 256-byte buffer gives 16; a buffer under 16 bytes gives 0, and every enqueue
         * then fails with ASL_ERR_QUEUE_FULL.
         */
        int queueCapacity;
        final ArrayDeque<byte[]> queue = new ArrayDeque<>();
        AkState state = AkState.AK_STATE_INIT;
        byte[] challenge = new byte[8];
        byte[] inFlight;
        byte[] lastReply;
    }

    /**
     * Uses an IdentityHashMap because ByteBuffer.equals and hashCode depend on the buffer's
     * remaining contents, which change when it is written. Keyed by identity, two buffers with
     * equal bytes are still separate machines. The synchronized wrapper guards only the map; each
     * Machine is locked on its own.
     */
    static final Map<ByteBuffer, Machine> machines = Collections.synchronizedMap(new IdentityHashMap<>());

    static Machine machine(ByteBuffer stateMachine) {
        return stateMachine == null ? null : machines.get(stateMachine);
    }

    /**
     * Starts a fresh machine in AK_STATE_INIT with an empty queue, replacing any machine already
     * registered for the same buffer. The key must hold at least 16 bytes and the crypto state at
     * least 48.
     */
    public static AslError asl_state_machine_init(ByteBuffer stateMachine, ByteBuffer key, ByteBuffer cryptoState, ByteBuffer commandQueue) {
        if (stateMachine == null || key == null || cryptoState == null || commandQueue == null
                || key.capacity() < KeypadConstants.sizeof_asl_key()
                || cryptoState.capacity() < KeypadConstants.sizeof_asl_crypto_state()) {
            return AslError.ASL_ERR_INVALID_PARAM;
        }
        Machine machine = new Machine();
        machine.key = key;
        machine.cryptoState = cryptoState;
        machine.queueCapacity = commandQueue.capacity() / KeypadConstants.PACKET_SIZE;
        machines.put(stateMachine, machine);
        return AslError.ASL_SUCCESS;
    }

    public static AkState getAkState(ByteBuffer stateMachine) {
        Machine machine = machine(stateMachine);
        return machine == null ? AkState.AK_STATE_ERROR : machine.state;
    }

    /**
     * Moves the machine on: CONNECTION starts the handshake, WRITE_SEC sends the next queued
     * command if none is in flight, INDICATE_SEC takes in a packet from the keypad.
     */
    public static AslError ak_central_step(ByteBuffer stateMachine, AslEvent event, ByteBuffer packet) {
        Machine machine = machine(stateMachine);
        KeypadHAL hal = KeypadHAL.current();
        if (machine == null || hal == null) {
            return AslError.ASL_ERR_INVALID_STATE;
        }
        // Every event for one machine runs under its lock, the same lock that enqueue and setPair
        // take, so commands queued from another thread cannot interleave with a send.
        synchronized (machine) {
            switch (event) {
                case ASL_EVENT_CONNECTION:
                    return startHandshake(machine, hal);
                case ASL_EVENT_WRITE_SEC:
                    // Before authentication, commands just wait in the queue; finishHandshake
                    // sends the first of them once the session key exists.
                    return machine.state == AkState.AK_STATE_AUTHENTICATED ? sendNext(machine, hal) : AslError.ASL_SUCCESS;
                case ASL_EVENT_INDICATE_SEC:
                    // Only the first 16 bytes are used (see firstBlock), so a longer packet is
                    // accepted and its tail ignored.
                    if (packet == null || packet.capacity() < KeypadConstants.PACKET_SIZE) {
                        return AslError.ASL_ERR_INVALID_PARAM;
                    }
                    if (machine.state == AkState.AK_STATE_HANDSHAKE) {
                        return finishHandshake(machine, hal, packet);
                    } else if (machine.state == AkState.AK_STATE_AUTHENTICATED || machine.state == AkState.AK_STATE_HANGUP) {
                        return receiveReply(machine, hal, packet);
                    }
                    return AslError.ASL_ERR_UNEXPECTED_PACKET;
                default:
                    return AslError.ASL_ERR_INVALID_PARAM;
            }
        }
    }

    static AslError startHandshake(Machine machine, KeypadHAL hal) {
        // The handshake runs only once per init: a second connection event returns
        // ASL_ERR_INVALID_STATE and leaves the machine untouched.
        if (machine.state != AkState.AK_STATE_INIT) {
            return AslError.ASL_ERR_INVALID_STATE;
        }
        // The challenge C is two random ints, each stored low byte first, filling bytes 0..3 and
        // 4..7. It is kept for the echo check and for deriving the session key.
        putInt(machine.challenge, 0, hal.ak_hal_trng());
        putInt(machine.challenge, 4, hal.ak_hal_trng());
        byte[] hello = new byte[KeypadConstants.PACKET_SIZE];
        hello[0] = HELLO;
        System.arraycopy(machine.challenge, 0, hello, 1, 8);
        ByteBuffer encrypted = ByteBuffer.allocateDirect(KeypadConstants.PACKET_SIZE);
        AslError error = hal.asl_hal_aes128_ecb_encrypt(keyBuffer(machine.key), direct(hello), encrypted);
        if (error != AslError.ASL_SUCCESS) {
            machine.state = AkState.AK_STATE_ERROR;
            return error;
        }
        // The state moves to HANDSHAKE before the write and stays there if the write reports an
        // error; that error is only returned to the caller.
        machine.state = AkState.AK_STATE_HANDSHAKE;
        return hal.ak_hal_write_char(encrypted);
    }

    static AslError finishHandshake(Machine machine, KeypadHAL hal, ByteBuffer packet) {
        ByteBuffer decrypted = ByteBuffer.allocateDirect(KeypadConstants.PACKET_SIZE);
        AslError error = hal.asl_hal_aes128_ecb_decrypt(keyBuffer(machine.key), firstBlock(packet), decrypted);
        if (error != AslError.ASL_SUCCESS) {
            machine.state = AkState.AK_STATE_ERROR;
            return error;
        }
        // After a successful ECB decrypt, byte 0 must be HELLO_RESPONSE and bytes 9..12 must
        // repeat C[0..3]. Either failure puts the machine in AK_STATE_ERROR, from which only a new
        // asl_state_machine_init recovers.
        if (decrypted.get(0) != HELLO_RESPONSE) {
            machine.state = AkState.AK_STATE_ERROR;
            return AslError.ASL_ERR_UNEXPECTED_PACKET;
        }
        for (int i = 0; i < 4; i++) {
            if (decrypted.get(9 + i) != machine.challenge[i]) {
                machine.state = AkState.AK_STATE_ERROR;
                return AslError.ASL_ERR_CRYPTO;
            }
        }
        byte[] response = new byte[8];
        for (int i = 0; i < 8; i++) response[i] = decrypted.get(1 + i);
        byte[] material = new byte[16];
        System.arraycopy(machine.challenge, 0, material, 0, 8);
        System.arraycopy(response, 0, material, 8, 8);
        ByteBuffer sessionKey = ByteBuffer.allocateDirect(16);
        error = hal.asl_hal_aes128_ecb_encrypt(keyBuffer(machine.key), direct(material), sessionKey);
        if (error != AslError.ASL_SUCCESS) {
            machine.state = AkState.AK_STATE_ERROR;
            return error;
        }
        // Lays out the 48-byte crypto state: session key, then encrypt IV C || K (material as is),
        // then decrypt IV K || C, made by rotating material 8 places. For example, i = 0 stores
        // material[8] = K[0], and i = 8 stores material[0] = C[0].
        for (int i = 0; i < 16; i++) {
            machine.cryptoState.put(i, sessionKey.get(i));
            machine.cryptoState.put(16 + i, material[i]);
            machine.cryptoState.put(32 + i, material[(i + 8) % 16]);
        }
        machine.state = AkState.AK_STATE_AUTHENTICATED;
        // Commands queued before the link was authenticated are released here: the first one now,
        // the rest one per reply.
        return sendNext(machine, hal);
    }

    static AslError sendNext(Machine machine, KeypadHAL hal) {
        // Only one command is in flight at a time. While inFlight is set, WRITE_SEC events send
        // nothing, and the next command waits for receiveReply to clear it.
        if (machine.inFlight != null || machine.queue.isEmpty()) {
            return AslError.ASL_SUCCESS;
        }
        byte[] command = machine.queue.poll();
        ByteBuffer encrypted = ByteBuffer.allocateDirect(KeypadConstants.PACKET_SIZE);
        AslError error = hal.asl_hal_aes128_cbc_encrypt(machine.cryptoState, direct(command), encrypted);
        if (error != AslError.ASL_SUCCESS) {
            return error;
        }
        // The command is marked as awaiting its reply only after encryption succeeds, and before
        // the write, whatever the write returns.
        machine.inFlight = command;
        return hal.ak_hal_write_char(encrypted);
    }

    static AslError receiveReply(Machine machine, KeypadHAL hal, ByteBuffer packet) {
        ByteBuffer decrypted = ByteBuffer.allocateDirect(KeypadConstants.PACKET_SIZE);
        AslError error = hal.asl_hal_aes128_cbc_decrypt(machine.cryptoState, firstBlock(packet), decrypted);
        if (error != AslError.ASL_SUCCESS) {
            return error;
        }
        byte[] reply = new byte[KeypadConstants.PACKET_SIZE];
        for (int i = 0; i < reply.length; i++) reply[i] = decrypted.get(i);
        byte[] command = machine.inFlight;
        // A reply must carry REPLY over the in-flight command's number, for example 0x90 for
        // SET_PARAM 0x10. A stray reply, or any reply with no command in flight, is refused and
        // leaves inFlight as it was.
        if (command == null || (reply[0] & 0xFF) != (REPLY | command[0])) {
            return AslError.ASL_ERR_UNEXPECTED_PACKET;
        }
        machine.inFlight = null;
        // A non-zero status puts the machine in AK_STATE_ERROR for every command except SET_PARAM.
        // A SET_PARAM status is kept in the reply and reported as "status" by
        // ak_state_command_parse_packet.
        if (command[0] != SET_PARAM && reply[1] != 0) {
            machine.state = AkState.AK_STATE_ERROR;
            return AslError.ASL_ERR_GENERIC;
        }
        // The HAL is told about a lock id or key only after its HIGH half is acknowledged; LOW
        // halves fall to default, as does SET_PARAM.
        switch (command[0]) {
            case LOCK_UUID_HIGH:
                hal.ak_hal_lock_uuid_set();
                break;
            case LOCK_KEY_HIGH:
                hal.ak_hal_lock_handshake_key_set();
                break;
            case KEYPAD_KEY_HIGH:
                hal.ak_hal_keypad_handshake_key_set();
                break;
            case HANGUP:
                // The hangup ends KeypadConnection.startSetup's queue: the keypad is set up.
                machine.state = AkState.AK_STATE_SETUP_COMPLETE;
                hal.ak_hal_configuration_complete();
                hal.ak_hal_terminate_connection();
                // Returns before the queue is checked, so anything queued after the hangup is
                // never sent, and the hangup's reply is not stored.
                return AslError.ASL_SUCCESS;
            default:
                break;
        }
        if (command[0] == SET_PARAM) {
            machine.lastReply = reply;
        }
        // With more commands queued, the next one goes out and its result is returned instead. So
        // ASL_ERR_NO_MESSAGES, the cue to read the reply, comes only for a SET_PARAM that emptied
        // the queue, and an earlier SET_PARAM reply is overwritten by the next one.
        if (!machine.queue.isEmpty()) {
            return sendNext(machine, hal);
        }
        return command[0] == SET_PARAM ? AslError.ASL_ERR_NO_MESSAGES : AslError.ASL_SUCCESS;
    }

    static AslError enqueue(ByteBuffer stateMachine, byte[] command) {
        Machine machine = machine(stateMachine);
        if (machine == null) {
            return AslError.ASL_ERR_INVALID_STATE;
        }
        synchronized (machine) {
            // Commands queued before authentication count toward the capacity: with 16 slots, the
            // 17th call before the handshake returns ASL_ERR_QUEUE_FULL.
            if (machine.queue.size() >= machine.queueCapacity) {
                return AslError.ASL_ERR_QUEUE_FULL;
            }
            machine.queue.add(command);
        }
        return AslError.ASL_SUCCESS;
    }

    public static AslError ak_central_set_params(ByteBuffer stateMachine, AkParam param, int value) {
        // A plain parameter sends a zero fingerprint, so bytes 6..13 stay zero.
        return ak_central_set_fingerprint(stateMachine, param, value, 0L);
    }

    public static AslError ak_central_set_fingerprint(ByteBuffer stateMachine, AkParam param, int value, long fingerprint) {
        if (param == null) {
            return AslError.ASL_ERR_INVALID_PARAM;
        }
        byte[] command = new byte[KeypadConstants.PACKET_SIZE];
        command[0] = SET_PARAM;
        command[1] = (byte) param.ordinal();
        // putInt stores the low byte first: value 0x01020304 becomes bytes 2..5 = 04 03 02 01. The
        // 64-bit fingerprint goes out as its low int at 6..9, then its high int at 10..13.
        putInt(command, 2, value);
        putInt(command, 6, (int) fingerprint);
        putInt(command, 10, (int) (fingerprint >>> 32));
        return enqueue(stateMachine, command);
    }

    static AslError setPair(ByteBuffer stateMachine, int lowCommand, ByteBuffer value) {
        if (value == null || value.capacity() < 16) {
            return AslError.ASL_ERR_INVALID_PARAM;
        }
        Machine machine = machine(stateMachine);
        if (machine == null) {
            return AslError.ASL_ERR_INVALID_STATE;
        }
        synchronized (machine) {
            // Both halves must fit before either is queued, so a full queue never leaves a LOW
            // half without its HIGH half. enqueue takes the same lock again, which Java's
            // reentrant monitors allow.
            if (machine.queueCapacity - machine.queue.size() < 2) {
                return AslError.ASL_ERR_QUEUE_FULL;
            }
            for (int half = 0; half < 2; half++) {
                byte[] command = new byte[KeypadConstants.PACKET_SIZE];
                command[0] = (byte) (lowCommand + half);
                // Half 0 carries value bytes 0..7 under lowCommand, and half 1 carries bytes 8..15
                // under lowCommand + 1, both read by absolute index from the buffer's start.
                for (int i = 0; i < 8; i++) command[1 + i] = value.get(8 * half + i);
                AslError error = enqueue(stateMachine, command);
                if (error != AslError.ASL_SUCCESS) return error;
            }
        }
        return AslError.ASL_SUCCESS;
    }

    public static AslError ak_central_set_lock_uuid(ByteBuffer stateMachine, ByteBuffer lockUuid) {
        return setPair(stateMachine, LOCK_UUID_LOW, lockUuid);
    }

    public static AslError ak_central_set_lock_handshake_key(ByteBuffer stateMachine, ByteBuffer key) {
        return setPair(stateMachine, LOCK_KEY_LOW, key);
    }

    public static AslError ak_central_set_keypad_handshake_key(ByteBuffer stateMachine, ByteBuffer key) {
        return setPair(stateMachine, KEYPAD_KEY_LOW, key);
    }

    /**
     * The hangup is queued like any other command, so it goes out only after every command queued
     * before it has been answered.
     */
    public static AslError ak_central_queue_hangup(ByteBuffer stateMachine) {
        byte[] command = new byte[KeypadConstants.PACKET_SIZE];
        command[0] = HANGUP;
        return enqueue(stateMachine, command);
    }

    /**
     * Writes the last reply to a SET_PARAM as zero-terminated JSON text: "command" (the
     * parameter's ordinal), "status", "slot", and "keyCode" or "firmware_version" when the reply
     * carries them.
     */
    public static AslError ak_state_command_parse_packet(ByteBuffer stateMachine, ByteBuffer packet, ByteBuffer response) {
        // Works from lastReply, which receiveReply sets for each SET_PARAM reply; before the first
        // such reply, the call returns ASL_ERR_INVALID_STATE.
        Machine machine = machine(stateMachine);
        if (machine == null || machine.lastReply == null) {
            return AslError.ASL_ERR_INVALID_STATE;
        }
        byte[] reply = machine.lastReply;
        try {
            JSONObject json = new JSONObject();
            int param = reply[2] & 0xFF;
            json.put("command", param);
            json.put("status", reply[1] & 0xFF);
            // The slot is little-endian: bytes 0x05, 0x01 give 5 + 256 = 261.
            json.put("slot", (reply[3] & 0xFF) | (reply[4] & 0xFF) << 8);
            if (param == AkParam.AK_FINGERPRINT_REGISTER.ordinal()) {
                StringBuilder code = new StringBuilder();
                // Reads up to 22 digits from the 11 bytes 5..15, high nibble first. The first
                // nibble above 9 ends the code, so 0x12 0x3F gives "123".
                for (int i = 0; i < 22; i++) {
                    int b = reply[5 + i / 2] & 0xFF;
                    int digit = i % 2 == 0 ? b >> 4 : b & 0xF;
                    if (digit > 9) break;
                    code.append(digit);
                }
                json.put("keyCode", code.toString());
            } else if (param == AkParam.AK_GET_FW_VERSION.ordinal()) {
                // The firmware text runs from byte 5 to the first zero or the end of the 16-byte
                // reply, so it is at most 11 characters.
                int end = 5;
                while (end < reply.length && reply[end] != 0) end++;
                json.put("firmware_version", new String(reply, 5, end - 5, StandardCharsets.US_ASCII));
            }
            byte[] text = json.toString().getBytes(StandardCharsets.UTF_8);
            // The response needs one byte more than the JSON text, for the terminating zero. Text
            // and terminator are written by absolute index, leaving the buffer's position
            // unchanged.
            if (text.length >= response.capacity()) {
                return AslError.ASL_ERR_INVALID_PARAM;
            }
            for (int i = 0; i < text.length; i++) response.put(i, text[i]);
            response.put(text.length, (byte) 0);
            return AslError.ASL_SUCCESS;
        } catch (JSONException e) {
            return AslError.ASL_ERR_GENERIC;
        }
    }

    /**
     * Writes value low byte first into bytes offset..offset+3; the caller's array must have room
     * for all four.
     */
    static void putInt(byte[] bytes, int offset, int value) {
        for (int i = 0; i < 4; i++) bytes[offset + i] = (byte) (value >> (8 * i));
    }

    /**
     * Copies the array into a new direct buffer with position 0 and limit equal to the array's
     * length; KeypadOTA also uses this helper.
     */
    static ByteBuffer direct(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        for (int i = 0; i < bytes.length; i++) buffer.put(i, bytes[i]);
        return buffer;
    }

    /**
     * Hands the HAL a 16-byte copy of the handshake key rather than the caller's buffer.
     */
    static ByteBuffer keyBuffer(ByteBuffer key) {
        byte[] bytes = new byte[KeypadConstants.sizeof_asl_key()];
        for (int i = 0; i < bytes.length; i++) bytes[i] = key.get(i);
        return direct(bytes);
    }

    /**
     * Copies the first 16 bytes of an incoming packet by absolute index, ignoring its position and
     * any bytes beyond.
     */
    static ByteBuffer firstBlock(ByteBuffer packet) {
        byte[] bytes = new byte[KeypadConstants.PACKET_SIZE];
        for (int i = 0; i < bytes.length; i++) bytes[i] = packet.get(i);
        return direct(bytes);
    }
}
