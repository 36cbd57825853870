package com.bradalia.ble2.proto.keypad;

import java.nio.ByteBuffer;

/**
 * What the keypad state machines need from the phone: writing to the keypad's characteristics,
 * random numbers, AES, and notices of setup progress. The connection registers its
 * implementation with {@link #initCallbackPointers()} before it steps a state machine; the state
 * machines call the registered one.
 */
public abstract class KeypadHAL {

    private static volatile KeypadHAL current;

    /**
     * The registered implementation, or null.
     */
    public static KeypadHAL current() {
        return current;
    }

    public void initCallbackPointers() {
        synchronized (KeypadHAL.class) {
            current = this;
        }
    }

    public void cleanupCallbackPointers() {
        synchronized (KeypadHAL.class) {
            if (current == this) {
                current = null;
            }
        }
    }

    public abstract KeypadConstants.AslError ak_hal_write_char(ByteBuffer pck);

    public abstract KeypadConstants.AslError ak_hal_write_ota_command_char(ByteBuffer pck);

    public abstract KeypadConstants.AslError ak_hal_write_ota_data_char(ByteBuffer pck);

    public abstract void ak_hal_configuration_complete();

    public abstract void ak_hal_keypad_handshake_key_set();

    public abstract void ak_hal_lock_handshake_key_set();

    public abstract void ak_hal_lock_uuid_set();

    public abstract void ak_hal_terminate_connection();

    public abstract int ak_hal_trng();

    /**
     * @param key the crypto state (see KeypadCentral.AslCryptoState)
     */
    public abstract KeypadConstants.AslError asl_hal_aes128_cbc_decrypt(ByteBuffer key, ByteBuffer encrypted, ByteBuffer decrypted);

    public abstract KeypadConstants.AslError asl_hal_aes128_cbc_encrypt(ByteBuffer key, ByteBuffer decrypted, ByteBuffer encrypted);

    public abstract KeypadConstants.AslError asl_hal_aes128_ecb_decrypt(ByteBuffer dataKey, ByteBuffer encrypted, ByteBuffer decrypted);

    public abstract KeypadConstants.AslError asl_hal_aes128_ecb_encrypt(ByteBuffer dataKey, ByteBuffer decrypted, ByteBuffer encrypted);
}
