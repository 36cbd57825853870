/*
 * Sends a firmware image to the keypad as a stop-and-wait transfer. ak_ota_init copies the image
 * out of the asset buffer and registers a Machine under the state-machine buffer. A connection
 * event sends START with the image's size and CRC-32, and each indication from the keypad moves
 * the machine through START, TRANSFER and VERIFY. Each data packet goes out only after the keypad
 * acknowledges the previous sequence number, and VERIFY follows the last acknowledgement. Writes
 * go through the registered KeypadHAL, and each step runs under the machine's lock.
 */
package com.bradalia.ble2.proto.keypad;

import com.bradalia.ble2.proto.keypad.KeypadConstants.AkOtaState;
import com.bradalia.ble2.proto.keypad.KeypadConstants.AslError;
import com.bradalia.ble2.proto.keypad.KeypadConstants.AslEvent;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * The phone's side of a keypad firmware update, over the OTA service on an authenticated link.
 * <pre>
 *   phone  -> keypad  OTA command: [0] 0x01 START  [1..4] image size  [5..8] CRC-32 of the image
 *   keypad -> phone   OTA command: [0] 0x81 [1] status (0 = ready)
 *   phone  -> keypad  OTA data:    [0..1] sequence number, [2..19] up to 18 bytes of the image
 *   keypad -> phone   OTA data:    [0..1] the sequence number received
 *   phone  -> keypad  OTA command: [0] 0x02 VERIFY
 *   keypad -> phone   OTA command: [0] 0x82 [1] status (0 = image accepted)
 * </pre>
 * Each data packet waits for the keypad's acknowledgement of the one before.
 */
public class KeypadOTA {

    public static final int START = 0x01;
    public static final int VERIFY = 0x02;
    public static final int REPLY = 0x80;
    /**
     * A 20-byte data packet minus its 2-byte sequence number leaves 18 image bytes per packet.
     */
    public static final int DATA_BYTES_PER_PACKET = KeypadConstants.OTA_DATA_PACKET_SIZE - 2;

    public static class StateMachineHolder {
        public ByteBuffer ak_ota_state_machine;
        public ByteBuffer asset;
    }

    static class Machine {
        byte[] image;
        int sequence;
        AkOtaState state = AkOtaState.AK_OTA_STATE_IDLE;
    }

    /**
     * Keyed by buffer identity, as in KeypadCentral, because a ByteBuffer's equals depends on its
     * contents.
     */
    static final Map<ByteBuffer, Machine> machines = Collections.synchronizedMap(new IdentityHashMap<>());

    public static AslError ak_ota_init(ByteBuffer stateMachine, ByteBuffer asset) {
        if (stateMachine == null || asset == null || asset.capacity() == 0) {
            return AslError.ASL_ERR_INVALID_PARAM;
        }
        Machine machine = new Machine();
        // Copies the whole capacity by absolute index, ignoring position and limit, so later
        // writes to the asset do not affect the transfer.
        machine.image = new byte[asset.capacity()];
        for (int i = 0; i < machine.image.length; i++) machine.image[i] = asset.get(i);
        machines.put(stateMachine, machine);
        return AslError.ASL_SUCCESS;
    }

    public static AkOtaState getAkOtaState(ByteBuffer stateMachine) {
        Machine machine = stateMachine == null ? null : machines.get(stateMachine);
        // An unregistered buffer reads as IDLE, the same as a machine that has not started.
        return machine == null ? AkOtaState.AK_OTA_STATE_IDLE : machine.state;
    }

    public static AslError ak_ota_step(ByteBuffer stateMachine, AslEvent event, ByteBuffer packet) {
        Machine machine = stateMachine == null ? null : machines.get(stateMachine);
        KeypadHAL hal = KeypadHAL.current();
        if (machine == null || hal == null) {
            return AslError.ASL_ERR_INVALID_STATE;
        }
        synchronized (machine) {
            switch (event) {
                case ASL_EVENT_CONNECTION: {
                    // START is sent only once per init; a later connection event returns
                    // ASL_ERR_INVALID_STATE.
                    if (machine.state != AkOtaState.AK_OTA_STATE_IDLE) return AslError.ASL_ERR_INVALID_STATE;
                    CRC32 crc = new CRC32();
                    crc.update(machine.image);
                    byte[] start = new byte[KeypadConstants.PACKET_SIZE];
                    start[0] = START;
                    KeypadCentral.putInt(start, 1, machine.image.length);
                    // The CRC-32 fits in 32 bits, so the int cast keeps all of it. Size and CRC go
                    // low byte first, at bytes 1..4 and 5..8.
                    KeypadCentral.putInt(start, 5, (int) crc.getValue());
                    machine.state = AkOtaState.AK_OTA_STATE_START;
                    return hal.ak_hal_write_ota_command_char(KeypadCentral.direct(start));
                }
                case ASL_EVENT_WRITE_SEC:
                    // WRITE_SEC has nothing to do, because data packets are driven by the keypad's
                    // acknowledgements.
                    return AslError.ASL_SUCCESS;
                case ASL_EVENT_INDICATE_SEC:
                    if (packet == null || packet.capacity() < 2) return AslError.ASL_ERR_INVALID_PARAM;
                    return receive(machine, hal, packet);
                default:
                    return AslError.ASL_ERR_INVALID_PARAM;
            }
        }
    }

    static AslError receive(Machine machine, KeypadHAL hal, ByteBuffer packet) {
        // Byte 0 is read before the state is checked: in command replies it holds the reply code,
        // and in data acknowledgements the low byte of the sequence number.
        int first = packet.get(0) & 0xFF;
        switch (machine.state) {
            case AK_OTA_STATE_START:
                if (first != (REPLY | START) || packet.get(1) != 0) {
                    machine.state = AkOtaState.AK_OTA_STATE_ABORT;
                    return AslError.ASL_ERR_GENERIC;
                }
                machine.state = AkOtaState.AK_OTA_STATE_TRANSFER;
                machine.sequence = 0;
                return sendData(machine, hal);
            case AK_OTA_STATE_TRANSFER: {
                // Acknowledgements are little-endian, so bytes 0x02, 0x00 acknowledge packet 2. A
                // mismatch is reported without resending or changing state.
                int acknowledged = first | (packet.get(1) & 0xFF) << 8;
                if (acknowledged != machine.sequence) {
                    return AslError.ASL_ERR_UNEXPECTED_PACKET;
                }
                machine.sequence++;
                // Worked example for a 40-byte image: packets 0, 1 and 2 carry bytes 0..17, 18..35
                // and 36..39. After packet 2 is acknowledged, sequence 3 gives 54 >= 40, so VERIFY
                // is sent. The product is taken in long so that it cannot overflow int.
                if ((long) machine.sequence * DATA_BYTES_PER_PACKET >= machine.image.length) {
                    byte[] verify = new byte[KeypadConstants.PACKET_SIZE];
                    verify[0] = VERIFY;
                    machine.state = AkOtaState.AK_OTA_STATE_VERIFY;
                    return hal.ak_hal_write_ota_command_char(KeypadCentral.direct(verify));
                }
                return sendData(machine, hal);
            }
            case AK_OTA_STATE_VERIFY:
                // Only a VERIFY reply with status 0 completes the update; anything else aborts.
                // COMPLETED and ABORT then reject further packets through the default case.
                if (first == (REPLY | VERIFY) && packet.get(1) == 0) {
                    machine.state = AkOtaState.AK_OTA_STATE_COMPLETED;
                    return AslError.ASL_SUCCESS;
                }
                machine.state = AkOtaState.AK_OTA_STATE_ABORT;
                return AslError.ASL_ERR_GENERIC;
            default:
                return AslError.ASL_ERR_UNEXPECTED_PACKET;
        }
    }

    static AslError sendData(Machine machine, KeypadHAL hal) {
        int offset = machine.sequence * DATA_BYTES_PER_PACKET;
        // The last packet is shorter: for a 40-byte image, packet 2 starts at offset 36 and
        // carries 4 bytes, so data is 6 bytes long.
        int length = Math.min(DATA_BYTES_PER_PACKET, machine.image.length - offset);
        byte[] data = new byte[2 + length];
        data[0] = (byte) machine.sequence;
        data[1] = (byte) (machine.sequence >> 8);
        System.arraycopy(machine.image, offset, data, 2, length);
        return hal.ak_hal_write_ota_data_char(KeypadCentral.direct(data));
    }
}
