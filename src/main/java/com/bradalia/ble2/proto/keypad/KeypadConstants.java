package com.bradalia.ble2.proto.keypad;

import java.util.UUID;

/**
 * Constants of the keypad's secure layer: the keypad's services, the states of the central
 * (phone-side) and OTA state machines, their events and errors, the keypad parameters, and the
 * sizes of the buffers the state machines keep their state in.
 * <p>
 * Keypad packets are {@link #PACKET_SIZE} bytes. See {@link KeypadCentral} for the exchange.
 */
public class KeypadConstants {

    public static final int PACKET_SIZE = 16;
    public static final int OTA_DATA_PACKET_SIZE = 20;

    public static class Uuids {
        public static final UUID secureService = UUID.fromString("6C8E0E00-3B12-4C6A-9E33-3C1B5A0D7E10");
        public static final UUID secureWriteCharacteristic = UUID.fromString("6C8E0E01-3B12-4C6A-9E33-3C1B5A0D7E10");
        public static final UUID secureReadCharacteristic = UUID.fromString("6C8E0E02-3B12-4C6A-9E33-3C1B5A0D7E10");
        public static final UUID otaAppInfoCharacteristic = UUID.fromString("6C8E0E03-3B12-4C6A-9E33-3C1B5A0D7E10");
        public static final UUID otaService = UUID.fromString("6C8E0F00-3B12-4C6A-9E33-3C1B5A0D7E10");
        public static final UUID otaCommandCharacteristic = UUID.fromString("6C8E0F01-3B12-4C6A-9E33-3C1B5A0D7E10");
        public static final UUID otaDataCharacteristic = UUID.fromString("6C8E0F02-3B12-4C6A-9E33-3C1B5A0D7E10");
    }

    /**
     * State of the central state machine.
     */
    public enum AkState {
        AK_STATE_INIT,
        AK_STATE_HANDSHAKE,
        AK_STATE_AUTHENTICATED,
        /**
         * The keypad finished setup with a lock (after KeypadConnection.startSetup).
         */
        AK_STATE_SETUP_COMPLETE,
        AK_STATE_HANGUP,
        AK_STATE_ERROR
    }

    /**
     * State of the keypad firmware update.
     */
    public enum AkOtaState {
        AK_OTA_STATE_IDLE,
        AK_OTA_STATE_START,
        AK_OTA_STATE_TRANSFER,
        AK_OTA_STATE_VERIFY,
        AK_OTA_STATE_COMPLETED,
        AK_OTA_STATE_ABORT
    }

    /**
     * What a step of a state machine reacts to: the link came up, the phone has something to
     * write, or the keypad indicated a packet.
     */
    public enum AslEvent {
        ASL_EVENT_CONNECTION,
        ASL_EVENT_WRITE_SEC,
        ASL_EVENT_INDICATE_SEC
    }

    /**
     * ASL_ERR_NO_MESSAGES ends a step that received the reply to a command with nothing left to
     * send: the reply can then be read with ak_state_command_parse_packet.
     */
    public enum AslError {
        ASL_SUCCESS,
        ASL_ERR_GENERIC,
        ASL_ERR_INVALID_PARAM,
        ASL_ERR_INVALID_STATE,
        ASL_ERR_QUEUE_FULL,
        ASL_ERR_CRYPTO,
        ASL_ERR_UNEXPECTED_PACKET,
        ASL_ERR_NO_MESSAGES
    }

    /**
     * Keypad parameters and commands. The ordinal is the command number on the wire, and the
     * keypad's replies name their command by it, so the order must not change.
     */
    public enum AkParam {
        AK_AUDIO_VOLUME,
        AK_LED_BRIGHTNESS,
        AK_FACTORY_RESET,
        AK_DOORBELL_ENABLE,
        AK_ALS_ENABLE,
        AK_FINGERPRINT_REGISTER,
        AK_FINGERPRINT_REMOVE,
        AK_GET_FW_VERSION,
        ALS_AVG,
        IR_30CM_AVG,
        IR_30CM_STDDEV,
        IR_50CM_AVG,
        IR_50CM_STDDEV
    }

    public static int sizeof_asl_state_machine() {
        return 64;
    }

    public static int sizeof_asl_key() {
        return 16;
    }

    /**
     * Session key, encrypt IV and decrypt IV, 16 bytes each; see KeypadCentral.AslCryptoState.
     */
    public static int sizeof_asl_crypto_state() {
        return 48;
    }

    public static int sizeof_ak_command_queue() {
        return 16 * PACKET_SIZE;
    }

    public static int sizeof_ak_ota_state_machine() {
        return 64;
    }

    public static int sizeof_lock_uuid() {
        return 16;
    }
}
