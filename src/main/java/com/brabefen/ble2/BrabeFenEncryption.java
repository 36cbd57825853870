package com.brabefen.ble2;

import android.Manifest;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.annotation.StringDef;

import com.brabefen.ble2.connection.TransmitChannel;
import com.brabefen.ble2.exceptions.BackendServerException;
import com.brabefen.util.Data;
import com.bradalia.ble2.exceptions.BluetoothException;
import com.bradalia.ble2.exceptions.BluetoothMessagingException;
import com.bradalia.ble2.proto.AugustLockProtocol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Interacts with lock for Yale Security Handshake and Encryption/Decryption.
 */

public class BrabeFenEncryption {
    public static final Logger logger = LoggerFactory.getLogger(BrabeFenEncryption.class);
    /**
     * Num of bytes in an AES Key.
     */
    public static final int NUM_BYTES_KEY = 16;

    /**
     * Minimum number of bytes in every packet sent and received. Only the first 16 bytes of a packet are encrypted
     * and decrypted.
     */
    public static final int MINIMUM_PACKET_SIZE = 16;

    public static final String HANDSHAKE_INITIAL_PACKET_COMMAND = "HandshakeBegin";
    public static final String HANDSHAKE_FINAL_PACKET_COMMAND = "HandshakeConfirm";
    public static final String HEX_BYTES_FROM_BLE_RESPONSE = "hexBytes";

    // All-zero IV passed to CBC mode. It is never updated.
    public static final byte[] zeroIv = new byte[NUM_BYTES_KEY];

    // We instantiate different ciphers because the state of these objects changes as we use them, and we need to keep
    // our Security and Data packet streams independent of one another.
    public Cipher securityEncryptCipher, securityDecryptCipher, dataEncryptCipher, dataDecryptCipher;

    protected PermissionLevel permissionLevel = PermissionLevel.None;

    // Which handshake strategy to use when no HandshakeSelector is set.
    public static final HandshakeType DEFAULT_HANDSHAKE_TYPE = HandshakeType.PreferOffline;

    /**
     * An alias for whatever method of security handshake you wish to use.
     * <ul>
     * <li>OnlineOnly &mdash;  Always do an online handshake</li>
     * <li>OfflineOnly &mdash; Always use the offline handshake key.</li>
     * <li>PreferOffline &mdash; If a handshake key is available, use an offline handshake.  Otherwise, try online.</li>
     * </ul>
     */
    public enum HandshakeType {
        OnlineOnly, OfflineOnly, PreferOffline
    }

    /**
     * Permission level of the current connection.
     * <ul>
     * <li>None &mdash; No handshake has completed yet</li>
     * <li>Admin &mdash; Online handshake, or offline handshake with key index 0</li>
     * <li>Normal &mdash; Offline handshake with a key index other than 0 and 255</li>
     * <li>Mercury &mdash; Offline handshake with key index 255</li>
     * </ul>
     */
    public enum PermissionLevel {
        None, Admin, Normal, Mercury
    }

    /**
     * Reasons passed to the backend when starting an online handshake.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            InitiateCommIntent.WRONG_OFFLINE_KEY,
            InitiateCommIntent.OTA,
            InitiateCommIntent.MANAGE_OFFLINE_KEY
    })
    public @interface InitiateCommIntent {
        String WRONG_OFFLINE_KEY = "wrong_offline_key";
        String OTA = "ota";
        String MANAGE_OFFLINE_KEY = "manage_offline_key";
    }

    public interface HandshakeSelector {
        HandshakeType getHandshakeStrategy(String lockId) throws InterruptedException;
    }

    public static HandshakeSelector handshakeSelector;

    public static void setHandshakeSelector(HandshakeSelector selector) {
        handshakeSelector = selector;
    }

    public interface HttpInterface {
        byte[] beginSecureConnection(String lockId, int iRand1, int iRand2, @Nullable @InitiateCommIntent String intent) throws BackendServerException, InterruptedException;

        int[] finalizeSecureConnection(String lockId, byte[] iBytes) throws BackendServerException, InterruptedException;
    }

    public static HttpInterface httpInterface;

    public static void setHttpInterface(HttpInterface httpInf) {
        httpInterface = httpInf;
    }

    /**
     * Set-up the ciphers needed to encrypt an decrypt security and data packets.
     *
     * @param handshakeKey the 16 bytes key.
     */
    public void initCiphers(byte[] handshakeKey) {
        try {
            SecretKeySpec skSpec = new SecretKeySpec(handshakeKey, "AES");
            IvParameterSpec iv = new IvParameterSpec(zeroIv);

            securityEncryptCipher = Cipher.getInstance("AES/CBC/NoPadding");
            securityEncryptCipher.init(Cipher.ENCRYPT_MODE, skSpec, iv);
            securityDecryptCipher = Cipher.getInstance("AES/CBC/NoPadding");
            securityDecryptCipher.init(Cipher.DECRYPT_MODE, skSpec, iv);
            dataEncryptCipher = Cipher.getInstance("AES/CBC/NoPadding");
            dataEncryptCipher.init(Cipher.ENCRYPT_MODE, skSpec, iv);
            dataDecryptCipher = Cipher.getInstance("AES/CBC/NoPadding");
            dataDecryptCipher.init(Cipher.DECRYPT_MODE, skSpec, iv);
        } catch (Exception ex) {
            throw new SecurityException("initCiphers failed");
        }
    }

    /**
     * @return true if all four ciphers have been initialized.
     */
    public boolean hasCiphers() {
        return securityEncryptCipher != null &&
                securityDecryptCipher != null &&
                dataEncryptCipher != null &&
                dataDecryptCipher != null;
    }

    public PermissionLevel getPermissionLevel() {
        return permissionLevel;
    }

    public static String getLoggableHandshakeKey(byte[] handshakeKey) {
        if (handshakeKey == null) {
            return "null";
        }
        String hexKey = Data.bytesToHex(handshakeKey);
        return "hashCode-" + hexKey.hashCode();
    }

    /**
     * Performs the security handshake with the lock, choosing the handshake type from the handshake selector if one
     * is set.
     *
     * @param connection
     * @param lockId
     * @throws InterruptedException
     * @throws BluetoothException
     * @throws BackendServerException
     */
    @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
    public void securityHandshake(BrabeFenBluetoothConnection connection, String lockId)
            throws BluetoothException, BackendServerException, InterruptedException {
        logger.info("Starting the Yale Security Handshake to authorize the Bluetooth connection to lockId {}", lockId);

        HandshakeType handshakeType = DEFAULT_HANDSHAKE_TYPE;
        if (handshakeSelector != null) {
            handshakeType = handshakeSelector.getHandshakeStrategy(lockId);

            logger.debug("Selected handshake type {}", handshakeType);

            if (handshakeType == null) {
                throw new BluetoothMessagingException(
                        "BrabeFenEncryption.handshakeSelector returned handshakeType = null. " +
                                "This is not allowed. Please select one of the defined HandshakeTypes");
            }
        }

        LockInfo lockInfo = PeripheralInfoCache.getInstance().getLockInfo(lockId);
        switch (handshakeType) {
            case OnlineOnly:
                handshakeOnline(connection, lockId);
                break;
            case OfflineOnly:
                handshakeOffline(connection, lockInfo);
                break;
            case PreferOffline:
                if (lockInfo != null && lockInfo.getHandshakeKey() != null) {
                    handshakeOffline(connection, lockInfo);
                } else {
                    logger.debug("lockInfo.handshakeKey = null, so we'll use an online handshake");
                    handshakeOnlineForReason(connection, lockId, InitiateCommIntent.WRONG_OFFLINE_KEY);
                }
                break;
            default:
                throw new BluetoothMessagingException("Unrecognized handshakeType %s", handshakeType);
        }
    }

    /**
     * Encrypts the packet using the security encryption cipher.
     *
     * @param inputBytes single command inputBytes, data or security packet.
     * @return Encrypted byte[] of same length, with bytes 16 and 17 unchanged.
     * @throws BluetoothMessagingException
     */
    public byte[] encryptSecurityPacket(byte[] inputBytes) throws BluetoothMessagingException {
        return encrypt(securityEncryptCipher, inputBytes);
    }

    /**
     * @see #encryptSecurityPacket(byte[])
     *
     * @throws BluetoothMessagingException
     */
    public byte[] encryptSecurityPacket(java.nio.ByteBuffer inputBuffer) throws BluetoothMessagingException {
        byte[] inputBytes = com.brabefen.util.Data.extractBytes(inputBuffer);
        return encrypt(securityEncryptCipher, inputBytes);
    }

    /**
     * Encrypts the packet using Data encryption cipher.
     *
     * @param inputBytes Byte[] of length equal to 16 (blocksize) or more depending on data-command packet length.
     * @return Encrypted byte[] of same length, with bytes 16 and 17 unchanged.
     * @throws BluetoothMessagingException
     */
    public byte[] encryptDataPacket(byte[] inputBytes) throws BluetoothMessagingException {
        return encrypt(dataEncryptCipher, inputBytes);
    }

    /**
     * @see #encryptDataPacket(byte[])
     */
    public byte[] encryptDataPacket(java.nio.ByteBuffer inputBuffer) throws BluetoothMessagingException {
        byte[] inputBytes = com.brabefen.util.Data.extractBytes(inputBuffer);
        return encrypt(dataEncryptCipher, inputBytes);
    }

    /**
     * Decrypts the packet using the security decryption cipher.
     *
     * @param encryptedBytes single command encryptedBytes, data or security packet.
     * @return Decrypted byte[] of same length, with bytes 16 and 17 unchanged.
     * @throws BluetoothMessagingException
     */
    public byte[] decryptSecurityPacket(byte[] encryptedBytes) throws BluetoothMessagingException {
        return decrypt(securityDecryptCipher, encryptedBytes);
    }

    /**
     * Decrypts the packet using Data decryption cipher.
     *
     * @param encryptedBytes Byte[] of length equal to 16 (blocksize) or more depending on data-command packet length.
     * @return Decrypted byte[] of same length, with bytes 16 and 17 unchanged.
     * @throws BluetoothMessagingException
     */
    public byte[] decryptDataPacket(byte[] encryptedBytes) throws BluetoothMessagingException {
        byte[] decryptedBytes = decrypt(dataDecryptCipher, encryptedBytes);
        return decryptedBytes;
    }

    /**
     * The CBC mode of operation chains packets together, so the security packets and the data packets each have
     * to be encrypted in order on their own stream.
     * <p/>
     * This function encrypts the first 16 bytes of inputBytes and copies bytes 16 and 17 (if present) unchanged.
     * Any further bytes are left as zero.
     * <p/>
     *
     * @param encryptCipher The interface to the encryption algorithm. In our implementation this is either security or
     *                      data.
     * @param inputBytes    single command inputBytes, data or security packet.
     * @return Encrypted byte[] of same length.
     * @throws BluetoothMessagingException if inputBytes is shorter than 16 bytes.
     */
    public static byte[] encrypt(Cipher encryptCipher, byte[] inputBytes) throws BluetoothMessagingException {
        if (inputBytes == null) {
            throw new IllegalArgumentException("inputBytes cannot be null inside encrypt");
        } else if (inputBytes.length < MINIMUM_PACKET_SIZE) {
            throw new BluetoothMessagingException("Packet size = %d bytes is not allowed. All packets must be at least %d bytes", inputBytes.length, MINIMUM_PACKET_SIZE);
        }
        byte[] encryptedBytes = new byte[inputBytes.length];
        try {
            encryptCipher.update(inputBytes, 0, 16, encryptedBytes, 0);  // encrypt 1st 16 bytes
        } catch (ShortBufferException ex) {
            throw new BluetoothMessagingException("ShortBufferException thrown by cipher.update");
        }
        // bytes 16 and 17 are copied unchanged
        if (inputBytes.length >= 18) {
            encryptedBytes[MINIMUM_PACKET_SIZE] = inputBytes[MINIMUM_PACKET_SIZE];
            encryptedBytes[MINIMUM_PACKET_SIZE + 1] = inputBytes[MINIMUM_PACKET_SIZE + 1];
        }
        logger.debug("Bytes after encryption: " + Data.bytesToHex(encryptedBytes));
        return encryptedBytes;
    }

    /**
     * The CBC mode of operation chains packets together, so the security packets and the data packets each have
     * to be decrypted in order on their own stream.
     * <p/>
     * This function decrypts the first 16 bytes of encryptedInputBytes and copies bytes 16 and 17 (if present)
     * unchanged. Any further bytes are left as zero.
     * <p/>
     *
     * @param encryptCipher        The interface to the decryption algorithm. In our implementation this is either
     *                             security or data.
     * @param encryptedInputBytes  Encrypted byte[].
     * @return Decrypted byte[] of same length.
     * @throws BluetoothMessagingException if encryptedInputBytes is shorter than 16 bytes.
     */
    public static byte[] decrypt(Cipher encryptCipher, byte[] encryptedInputBytes) throws BluetoothMessagingException {
        logger.debug("Bytes before decryption: " + Data.bytesToHex(encryptedInputBytes));
        if (encryptedInputBytes == null) {
            throw new IllegalArgumentException("encryptedBytes cannot be null inside decrypt");
        } else if (encryptedInputBytes.length < MINIMUM_PACKET_SIZE) {
            throw new BluetoothMessagingException("Packet size = %d bytes is not allowed. All packets must be at least %d bytes", encryptedInputBytes.length, MINIMUM_PACKET_SIZE);
        }
        byte[] decryptedBytes = new byte[encryptedInputBytes.length];
        try {
            encryptCipher.update(encryptedInputBytes, 0, 16, decryptedBytes, 0); // decrypt 1st 16 bytes
        } catch (ShortBufferException ex) {
            throw new BluetoothMessagingException("ShortBufferException thrown by cipher.update");
        }
        // bytes 16 and 17 are copied unchanged
        if (encryptedInputBytes.length >= 18) {
            decryptedBytes[MINIMUM_PACKET_SIZE] = encryptedInputBytes[MINIMUM_PACKET_SIZE];
            decryptedBytes[MINIMUM_PACKET_SIZE + 1] = encryptedInputBytes[MINIMUM_PACKET_SIZE + 1];
        }
        return decryptedBytes;
    }


    /**
     * Security handshake using the handshake key and key index stored in the lock info.
     * <p/>
     * If the lock rejects the first handshake packet, the stored handshake key is cleared.
     *
     * @throws BluetoothMessagingException
     */
    @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
    public final void handshakeOffline(BrabeFenBluetoothConnection connection, LockInfo lockInfo)
            throws BluetoothException, InterruptedException {
        if (lockInfo == null) {
            throw new IllegalArgumentException("lockInfo is null inside handshakeOffline");
        }

        int n, m;
        byte[] key = lockInfo.getHandshakeKey();
        int index = lockInfo.getHandshakeKeyIndex();

        if (key == null) {
            throw new IllegalArgumentException("handshakeKey is null inside handshakeOffline");
        } else if (key.length != NUM_BYTES_KEY) {
            throw new IllegalArgumentException(String.format(
                    "handshakeKey is only %d bytes. It should be %d bytes", key.length, NUM_BYTES_KEY));
        } else if (index < 0 || index > 255) {
            throw new IllegalArgumentException(String.format(
                    "Can't perform a handshake with key at slot %d. Our handshake protocol only supports " +
                    "handshake keys in the range 0-%d", index, 0xff));
        }

        logger.info("Attempting handshakeOffline with handshake key {} at index {}",
                getLoggableHandshakeKey(key), index);

        logger.debug("Generating offline handshake command");
        Random rng = com.brabefen.util.Random.secureRandom;
        n = rng.nextInt(); m = rng.nextInt(); // irands to create security key
        ByteBuffer bleCommand = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdSecuritySendMobileKeyWithIndex(bleCommand, n, m, (byte) index));

        logger.debug("Generated the handshake packet successfully. Now encrypting it and " +
                "sending it to the peripheral");
        initCiphers(key); // request packet encrypted with original key
        byte[] encryptedBuffer = encryptSecurityPacket(bleCommand);
        int rand1, rand2;
        JSONObject response = null;
        try {
            response = connection.enqueueCommandAndWait(HANDSHAKE_INITIAL_PACKET_COMMAND, encryptedBuffer,
                    TransmitChannel.SECURITY_CHANNEL, false, new ResponseWatcher.AnyResponse());
        } catch (BluetoothMessagingException dontRepeatThisHandshakeKey) {
            logger.warn("Exception during Authorization usually means that the " +
                    "handshake key {} at slot {} is bad.  Deleting it so that we won't repeat this " +
                    "error", getLoggableHandshakeKey(key), index);

            // assume we've hit the "wrong key handshake error"
            lockInfo.clearHandshakeKey();
            PeripheralInfoCache.getInstance().putPeripheralInfo(lockInfo);

            // re-throw
            throw dontRepeatThisHandshakeKey;
        }

        try {
            rand1 = response.getInt("rand1");
            rand2 = response.getInt("rand2");
        } catch (JSONException je) {
            throw new BluetoothMessagingException(je);
        }

        logger.info("Creating session key");
        ByteBuffer securityKeyBytes = ByteBuffer.allocate(16);
        securityKeyBytes.order(ByteOrder.LITTLE_ENDIAN);
        securityKeyBytes.putInt(n); securityKeyBytes.putInt(m);
        securityKeyBytes.putInt(rand1); securityKeyBytes.putInt(rand2);
        byte[] securityKey = securityKeyBytes.array();
        initCiphers(securityKey);   // request packet encrypted with security key

        logger.info("Sending initialization command to the peripheral");
        m = rng.nextInt(); n = rng.nextInt(); // generate iRands
        bleCommand = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdSecurityInitializationCommandWithIndex(
                bleCommand, m, n, (byte) index));

        response = connection.enqueueCommandAndWait(
                HANDSHAKE_FINAL_PACKET_COMMAND,
                encryptSecurityPacket(bleCommand),
                TransmitChannel.SECURITY_CHANNEL,
                false,
                new ResponseWatcher.AnyResponse());

        logger.info("Validating the response to initialization command");
        try {
            rand1 = response.getInt("rand1");
            rand2 = response.getInt("rand2");
            if (rand1 != m || rand2 != n) {
                throw new BluetoothMessagingException(
                        "iRands from response (%d, %d) don't match iRands from command (%d, %d).",
                        rand1, rand2, m, n);
            }
        } catch (JSONException je) {
            throw new BluetoothMessagingException(je);
        }

        logger.info("Yale Security handshake was successful.  Reinitializing the ciphers.");
        initCiphers(securityKey); // subsequent transactions encrypted with security key

        updatePermissionLevel(index);
    }

    public final void updatePermissionLevel(int keyIndex) {
        if (keyIndex == 0) {
            permissionLevel = PermissionLevel.Admin;
        } else if (keyIndex == 0xff) {
            permissionLevel = PermissionLevel.Mercury;
        } else {
            permissionLevel = PermissionLevel.Normal;
        }
        logger.info("The phone is connected with PermissionLevel = {}", permissionLevel);
    }

    @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
    public final void handshakeOnline(BrabeFenBluetoothConnection connection, String lockId)
            throws InterruptedException, BluetoothException, BackendServerException {
        handshakeOnlineForReason(connection, lockId, null);
    }

    /**
     * Security handshake through the backend server set with {@link #setHttpInterface(HttpInterface)}.
     *
     * @throws BluetoothMessagingException
     * @throws BackendServerException
     */
    @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
    public final void handshakeOnlineForReason(BrabeFenBluetoothConnection connection, String lockId,
                                          @Nullable String intent) throws BluetoothException,
            BackendServerException, InterruptedException {

        logger.info("Attempting handshakeOnline for lockId {}", lockId);

        if (httpInterface == null) {
            throw new IllegalStateException("Can't do an online handshake without an " +
                    "httpInterface.  Maybe you forgot to call setHttpInterface()?");
        }

        int mRand1, mRand2; // rands returned by the server
        int iRand1, iRand2; // rands generated by app (irands)
        int permissionLevelInt;
        byte[] beginResponseHexBytes;
        ByteBuffer sessionKeyBytes, bleCommand;
        JSONObject response;
        Random rng = com.brabefen.util.Random.secureRandom;

        iRand1 = rng.nextInt(); iRand2 = rng.nextInt();
        logger.debug("Starting HTTP request beginSecureConnection");
        beginResponseHexBytes = httpInterface.beginSecureConnection(lockId, iRand1, iRand2, intent);

        TransmitChannel securityChannel = TransmitChannel.SECURITY_CHANNEL;
        response = connection.enqueueCommandAndWait(HANDSHAKE_INITIAL_PACKET_COMMAND, beginResponseHexBytes,
                securityChannel, true, new ResponseWatcher.AnyResponse());
        try {
            beginResponseHexBytes = Data.hexToBytes(response.getString(HEX_BYTES_FROM_BLE_RESPONSE));
        } catch (JSONException je) {
            throw new BluetoothMessagingException(je);
        }

        logger.debug("Starting HTTP request finalizeSecureConnection with responseBytes = 0x{}",
                Data.bytesToHex(beginResponseHexBytes));
        int[] rands = httpInterface.finalizeSecureConnection(
                lockId,
                beginResponseHexBytes);

        mRand1 = rands[0]; mRand2 = rands[1];
        permissionLevelInt = rands[2];

        sessionKeyBytes = ByteBuffer.allocate(16);
        sessionKeyBytes.order(ByteOrder.LITTLE_ENDIAN);
        sessionKeyBytes.putInt(iRand1); sessionKeyBytes.putInt(iRand2); // iRands first
        sessionKeyBytes.putInt(mRand1); sessionKeyBytes.putInt(mRand2); // mRands second
        initCiphers(sessionKeyBytes.array()); // request packet encrypted with session key

        iRand1 = rng.nextInt(); iRand2 = rng.nextInt();
        bleCommand = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdSecurityInitializationCommandWithIndex(
                bleCommand, iRand1, iRand2, (byte) permissionLevelInt));

        response = connection.enqueueCommandAndWait(HANDSHAKE_FINAL_PACKET_COMMAND, encryptSecurityPacket(bleCommand),
                securityChannel, true, new ResponseWatcher.AnyResponse());
        try {
            mRand1 = response.getInt("rand1");
            mRand2 = response.getInt("rand2");
            if (mRand1 != iRand1 || mRand2 != iRand2) {
                throw new BluetoothMessagingException(
                        "iRands from response (%d, %d) don't match iRands from command (%d,%d).",
                        mRand1, mRand2, iRand1, iRand2);
            }
        } catch (JSONException je) {
            throw new BluetoothMessagingException(je);
        }

        initCiphers(sessionKeyBytes.array());
        permissionLevel = PermissionLevel.Admin;
    }
}
