/*
 * Sets up an encrypted Bluetooth session with a lock, then encrypts and decrypts packets one
 * AES-CBC block at a time. securityHandshake picks one of two paths. The online path gets half of
 * the session key from a backend reached through the shared HttpInterface. The offline path uses a
 * 16-byte handshake key kept in the cached LockInfo. Both paths build a 16-byte session key from
 * four random ints, send an encrypted initialization command that the lock must echo, then reset
 * the ciphers and set permissionLevel. The security and data channels each have their own encrypt
 * and decrypt Cipher, and each one's output depends on every packet it has handled since the last
 * initCiphers.
 */
package com.quabevan.ble2

import com.quabevan.BuildConfig
import com.quabevan.LoggerFactory
import com.brabefen.ble2.exceptions.BackendServerException
import com.quabevan.util.Data
import com.brabefen.util.Random
import com.bradalia.ble2.exceptions.BluetoothException
import com.bradalia.ble2.exceptions.BluetoothMessagingException
import com.bradalia.ble2.proto.AugustLockProtocol
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.crypto.Cipher
import javax.crypto.ShortBufferException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONException
import org.json.JSONObject

class BrabeFenEncryption {
    /**
     * Four separate Cipher objects keep independent CBC chains, so security-channel traffic never
     * moves the data channel's state and vice versa; they stay null until initCiphers runs, and
     * encrypt or decrypt on a null one throws NullPointerException.
     */
    private var securityEncryptCipher: Cipher? = null
    private var securityDecryptCipher: Cipher? = null
    private var dataEncryptCipher: Cipher? = null
    private var dataDecryptCipher: Cipher? = null

    /**
     * Stays None until a handshake completes; online handshakes set Admin, offline ones derive it
     * from the key slot through updatePermissionLevel.
     */
    var permissionLevel: PermissionLevel = PermissionLevel.None
        private set

    /**
     * True only once all four ciphers have been assigned, which first happens on a successful
     * initCiphers.
     */
    fun hasCiphers(): Boolean {
        return securityEncryptCipher != null && securityDecryptCipher != null && dataEncryptCipher != null && dataDecryptCipher != null
    }

    /**
     * Security-channel packets use the security ciphers, while the data-packet methods use the
     * separate data ciphers, so the two streams never share chain state.
     */
    @Throws(BluetoothMessagingException::class)
    fun encryptSecurityPacket(inputBytes: ByteArray): ByteArray {
        return encrypt(securityEncryptCipher, inputBytes)
    }

    @Throws(BluetoothMessagingException::class)
    fun decryptSecurityPacket(encryptedBytes: ByteArray): ByteArray {
        return decrypt(securityDecryptCipher, encryptedBytes)
    }

    @Throws(BluetoothMessagingException::class)
    fun encryptDataPacket(inputBytes: ByteArray): ByteArray {
        return encrypt(dataEncryptCipher, inputBytes)
    }

    @Throws(BluetoothMessagingException::class)
    fun decryptDataPacket(encryptedBytes: ByteArray): ByteArray {
        return decrypt(dataDecryptCipher, encryptedBytes)
    }

    /**
     * Every call builds four new Cipher objects with the same key and the shared iv, which throws
     * away any earlier chain state. AES accepts only 16, 24 or 32 byte keys, so any other length
     * ends in a SecurityException, as does any provider failure.
     */
    fun initCiphers(key: ByteArray) {
        try {
            val m_skey_spec = SecretKeySpec(key, "AES")
            val m_iv_spec = IvParameterSpec(iv)
            securityEncryptCipher = Cipher.getInstance(CIPHER_MODE)
            securityEncryptCipher!!.init(Cipher.ENCRYPT_MODE, m_skey_spec, m_iv_spec)
            securityDecryptCipher = Cipher.getInstance(CIPHER_MODE)
            securityDecryptCipher!!.init(Cipher.DECRYPT_MODE, m_skey_spec, m_iv_spec)
            dataEncryptCipher = Cipher.getInstance(CIPHER_MODE)
            dataEncryptCipher!!.init(Cipher.ENCRYPT_MODE, m_skey_spec, m_iv_spec)
            dataDecryptCipher = Cipher.getInstance(CIPHER_MODE)
            dataDecryptCipher!!.init(Cipher.DECRYPT_MODE, m_skey_spec, m_iv_spec)
        } catch (e: Exception) {
            throw SecurityException("initCiphers failed")
        }
    }

    @Throws(BluetoothException::class, BackendServerException::class, InterruptedException::class)
    fun securityHandshake(
        connection: BrabeFenBluetoothConnection,
        lockId: String
    ) {
        // PreferOffline applies unless a HandshakeSelector has been registered on the companion;
        // if one has, its answer for this lockId wins.
        var handshakeType = DEFAULT_HANDSHAKE_TYPE

        logger.info(
            "Starting the BrabeFen Security Handshake to authorize the Bluetooth connection to lockId {}",
            lockId
        )

        // May be null when nothing is cached for this lock; OfflineOnly then fails at
        // handshakeOffline's requireNotNull, while PreferOffline falls back to the online path
        // with WRONG_OFFLINE_KEY as the intent.
        val lockInfo = PeripheralInfoCache.getInstance()
            .getLockInfo(lockId)

        handshakeSelector?.also {
            handshakeType = it.getHandshakeStrategy(lockId)
            logger.debug("Selected handshake type {}", handshakeType)
        }

        when (handshakeType) {
            HandshakeType.OnlineOnly -> handshakeOnline(connection, lockId)
            HandshakeType.OfflineOnly -> handshakeOffline(connection, lockInfo)
            HandshakeType.PreferOffline -> if (lockInfo?.getHandshakeKey() != null) {
                handshakeOffline(connection, lockInfo)
            } else {
                logger.debug("lockInfo.handshakeKey = null, so we'll use an online handshake")
                handshakeOnline(
                    connection,
                    lockId,
                    InitiateCommIntent.WRONG_OFFLINE_KEY
                )
            }
            else -> {
                // Only reachable if HandshakeType gains a value that is not handled above.
                throw BluetoothMessagingException(
                    "Unrecognized handshakeType %s",
                    handshakeType
                )
            }
        }
    }

    @Throws(BluetoothException::class, BackendServerException::class, InterruptedException::class)
    private fun handshakeOnline(
        connection: BrabeFenBluetoothConnection,
        lockId: String,
        intent: String? = null
    ) {
        logger.info("Attempting handshakeOnline for lockId {}", lockId)

        // The HTTP interface lives on the companion and is shared by every instance, so
        // setHttpInterface must be called before any online handshake.
        if (httpInterface == null) {
            throw IllegalStateException(
                "Can't do an online handshake without an httpInterface." +
                        "  Maybe you forgot to call setHttpInterface()?"
            )
        }

        // mRand1 and mRand2 go to the backend and later form the first eight bytes of the session
        // key.
        val secureRandom = Random.secureRandom
        val mRand1 = secureRandom.nextInt()
        val mRand2 = secureRandom.nextInt()
        logger.debug("Starting HTTP request beginSecureConnection")
        val beginSecureConnectionCommand = httpInterface!!.beginSecureConnection(lockId, mRand1, mRand2, intent)

        val lockResponse: JSONObject = connection.enqueueCommandAndWait(
            "HandshakeBegin",
            beginSecureConnectionCommand,
            BrabeFenBluetoothConnection.TransmitChannel.SECURITY_CHANNEL,
            true,
            ResponseWatcher.AnyResponse()
        )

        val responseBytes: ByteArray
        try {
            // The lock's reply arrives as JSON, with the raw response as a hex string under
            // hexBytes; a missing field becomes a BluetoothMessagingException.
            responseBytes = Data.hexToBytes(lockResponse.getString("hexBytes"))
        } catch (e: JSONException) {
            throw BluetoothMessagingException(e)
        }

        logger.debug(
            "Starting HTTP request finalizeSecureConnection with responseBytes = 0x{}",
            Data.bytesToHex(responseBytes)
        )
        val cloudResponse = httpInterface!!.finalizeSecureConnection(lockId, responseBytes)

        // Index 2 must exist or this throws ArrayIndexOutOfBoundsException; only the low eight
        // bits of the third int survive toByte, so 256 would become 0.
        val mIRand1 = cloudResponse[0]
        val mIRand2 = cloudResponse[1]
        val mIndex = cloudResponse[2].toByte()

        /*
         * FORM SESSION KEY: [ RAND1, RAND2, IRAND1, IRAND2 ]
         */
        val buf = ByteBuffer.allocate(16)
        // Little-endian puts each int's low byte first, so mRand1 = 1 gives key bytes 01 00 00 00;
        // the four ints fill exactly the 16 bytes that AES-128 needs.
        buf.order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(mRand1)
        buf.putInt(mRand2)
        buf.putInt(mIRand1)
        buf.putInt(mIRand2)
        val sessionKey = buf.array()
        // From here on, security-channel packets are encrypted under the session key.
        initCiphers(sessionKey)

        // Fresh randoms that the lock must return as rand1 and rand2, or the handshake fails.
        val iRand1 = secureRandom.nextInt()
        val iRand2 = secureRandom.nextInt()

        val securityInitializationCommand = AugustLockProtocol.prepareCommandBuffer()
        AugustLockProtocol.validateResult(
            AugustLockProtocol.augLockCmdSecurityInitializationCommandWithIndex(
                securityInitializationCommand,
                iRand1,
                iRand2,
                mIndex
            )
        )

        val securityInitializationResponse: JSONObject = connection.enqueueCommandAndWait(
            "HandshakeConfirm",
            encryptSecurityPacket(securityInitializationCommand!!),
            BrabeFenBluetoothConnection.TransmitChannel.SECURITY_CHANNEL,
            true,
            ResponseWatcher.AnyResponse()
        )

        try {
            val responseRand1 = securityInitializationResponse.getInt(JSON_IRAND1)
            val responseRand2 = securityInitializationResponse.getInt(JSON_IRAND2)
            if (responseRand1 != iRand1 || responseRand2 != iRand2) {
                throw BluetoothMessagingException(
                    "iRands from response (%d, %d) don't match iRands from command (%d,%d).",
                    responseRand1, responseRand2, iRand1, iRand2
                )
            }
        } catch (e: JSONException) {
            throw BluetoothMessagingException(e)
        }

        // Re-running initCiphers with the same key creates new Cipher objects, so traffic after
        // the handshake starts from the IV instead of continuing the chains used by the handshake
        // commands.
        initCiphers(sessionKey)
        permissionLevel = PermissionLevel.Admin
    }

    @Throws(BluetoothException::class, InterruptedException::class)
    private fun handshakeOffline(
        connection: BrabeFenBluetoothConnection,
        lockInfo: LockInfo?
    ) {
        // An offline handshake needs cached lock info, a key of exactly 16 bytes and a slot from 0
        // to 255; each failed check throws IllegalArgumentException before anything is sent.
        requireNotNull(lockInfo) { "lockInfo is null inside handshakeOffline" }
        val handshakeKey = lockInfo.getHandshakeKey()
        val handshakeKeyIndex = lockInfo.getHandshakeKeyIndex()

        requireNotNull(handshakeKey) { "handshakeKey is null inside handshakeOffline" }
        require(handshakeKey.size == NUM_BYTES_KEY) {
            String.format(
                "handshakeKey is only %d bytes. It should be %d bytes",
                handshakeKey.size,
                NUM_BYTES_KEY
            )
        }

        // The slot is sent as a single byte, so 255 becomes -1 through toByte, which is 0xFF on
        // the wire.
        require(handshakeKeyIndex in 0..255) {
            String.format(
                "Can't perform a handshake with key at slot %d. Our handshake protocol " + "only supports handshake keys in the range 0-%d",
                handshakeKeyIndex, 255
            )
        }

        logger.info(
            "Attempting handshakeOffline with handshake key {} at index {}",
            getLoggableHandshakeKey(handshakeKey), handshakeKeyIndex
        )

        /*
         * SEND FIRST HALF OF HANDSHAKE
         */
        logger.debug("Generating offline handshake command")

        val secureRandom = Random.secureRandom
        val iRand1 = secureRandom.nextInt()
        val iRand2 = secureRandom.nextInt()
        val securitySendKeyCommand = AugustLockProtocol.prepareCommandBuffer()
        AugustLockProtocol.validateResult(
            AugustLockProtocol.augLockCmdSecuritySendMobileKeyWithIndex(
                securitySendKeyCommand,
                iRand1,
                iRand2,
                handshakeKeyIndex.toByte()
            )
        )
        logger.debug("Generated the handshake packet successfully. Now encrypting it and sending it to the peripheral")

        // The first command is encrypted with the stored handshake key itself; the session key
        // takes over only after the lock replies.
        initCiphers(handshakeKey)
        val encryptedSecuritySendKeyCommand = encryptSecurityPacket(securitySendKeyCommand!!)

        val securitySendKeyResponse: JSONObject
        try {
            securitySendKeyResponse = connection.enqueueCommandAndWait(
                "HandshakeBegin",
                encryptedSecuritySendKeyCommand,
                BrabeFenBluetoothConnection.TransmitChannel.SECURITY_CHANNEL,
                false,
                ResponseWatcher.AnyResponse()
            )
        } catch (e: BluetoothMessagingException) {
            // A messaging failure here is treated as a bad stored key: the slot is cleared, the
            // LockInfo is written back to the cache, and the original exception is rethrown.
            logger.warn(
                "Exception during Authorization usually means that the handshake key {} at slot {} is bad." +
                        "  Deleting it so that we won't repeat this error",
                getLoggableHandshakeKey(handshakeKey), handshakeKeyIndex
            )
            lockInfo.setHandshakeKey(null, handshakeKeyIndex)
            PeripheralInfoCache.getInstance().putPeripheralInfo(lockInfo)

            throw e
        }

        /*
         * DETERMINE IF WE THINK THE CONNECTION WORKS
         * UPDATE SECURITY KEY WITH NEW VALUES
         */

        val iRand1Response: Int
        val iRand2Response: Int
        try {
            iRand1Response = securitySendKeyResponse.getInt(JSON_IRAND1)
            iRand2Response = securitySendKeyResponse.getInt(JSON_IRAND2)
        } catch (e: JSONException) {
            throw BluetoothMessagingException(e)
        }

        logger.info("Creating session key")

        // Same layout as the online key, but all four ints come from this exchange: the two sent
        // and the two the lock returned; for example, iRand1 = 2 gives key bytes 02 00 00 00
        // first.
        val buf = ByteBuffer.allocate(16)
        buf.order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(iRand1)
        buf.putInt(iRand2)
        buf.putInt(iRand1Response)
        buf.putInt(iRand2Response)

        var tempSessionKey = buf.array()
        initCiphers(tempSessionKey)

        logger.info("Sending initialization command to the peripheral")

        // A second pair of randoms checks the new session key; the lock has to echo them in its
        // reply to the initialization command.
        val iRand1SecurityInit = secureRandom.nextInt()
        val iRand2SecurityInit = secureRandom.nextInt()
        // Send initialization packet
        val securityInitializationCommand = AugustLockProtocol.prepareCommandBuffer()
        AugustLockProtocol.validateResult(
            AugustLockProtocol.augLockCmdSecurityInitializationCommandWithIndex(
                securityInitializationCommand,
                iRand1SecurityInit,
                iRand2SecurityInit,
                handshakeKeyIndex.toByte()
            )
        )
        val encryptedSecurityInitializationCommand = encryptSecurityPacket(securityInitializationCommand!!)

        val securityInitializationResponse: JSONObject = connection.enqueueCommandAndWait(
            "HandshakeConfirm",
            encryptedSecurityInitializationCommand,
            BrabeFenBluetoothConnection.TransmitChannel.SECURITY_CHANNEL,
            false,
            ResponseWatcher.AnyResponse()
        )

        // Check if iRand1 and iRand2 in the response match the ones from the command
        logger.info("Validating the response to initialization command")

        try {
            val responseRand1 = securityInitializationResponse.getInt(JSON_IRAND1)
            val responseRand2 = securityInitializationResponse.getInt(JSON_IRAND2)

            if (responseRand1 != iRand1SecurityInit || responseRand2 != iRand2SecurityInit) {
                throw BluetoothMessagingException(
                    "iRands from response (%d, %d)" +
                            " don't match iRands from command (%d, %d).",
                    responseRand1, responseRand2, iRand1SecurityInit, iRand2SecurityInit
                )
            }
        } catch (e: JSONException) {
            throw BluetoothMessagingException(e)
        }

        logger.info("August Security handshake was successful.  Reinitializing the ciphers.")
        // buf.array() returns the same backing array, so this is the same session key; initCiphers
        // runs again to reset all four chains for the traffic that follows.
        tempSessionKey = buf.array()
        initCiphers(tempSessionKey)

        // The permission level depends only on which slot held the handshake key.
        updatePermissionLevel(handshakeKeyIndex)
    }

    /**
     * Slot 255 maps to Mercury and slot 0 to Admin; every other slot, for example 3, maps to
     * Normal.
     */
    fun updatePermissionLevel(handshakeKeyIndex: Int) {
        permissionLevel = when (handshakeKeyIndex) {
            H_KEY_INDEX_SELF_PERMISSION -> PermissionLevel.Mercury
            0 -> PermissionLevel.Admin
            else -> PermissionLevel.Normal
        }

        logger.info("The phone is connected with PermissionLevel = {}", permissionLevel)
    }

    enum class HandshakeType {
        OnlineOnly, OfflineOnly, PreferOffline
    }

    interface HandshakeSelector {
        @Throws(InterruptedException::class)
        fun getHandshakeStrategy(lockId: String): HandshakeType
    }

    /**
     * Backend calls for the online handshake: the first returns the command bytes to send to the
     * lock, and the second turns the lock's reply into the ints that handshakeOnline reads.
     */
    interface HttpInterface {
        @Throws(BackendServerException::class, InterruptedException::class)
        fun beginSecureConnection(
            lockId: String,
            mRand1: Int,
            mRand2: Int,
            @InitiateCommIntent intent: String?
        ): ByteArray

        @Throws(BackendServerException::class, InterruptedException::class)
        fun finalizeSecureConnection(lockId: String, responseBytes: ByteArray): IntArray
    }

    /**
     * A source-only marker that limits the intent argument to these string constants; it has no
     * effect at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class InitiateCommIntent {
        companion object {
            const val OTA = "ota"
            const val WRONG_OFFLINE_KEY = "wrong_offline_key"
            const val MANAGE_OFFLINE_KEY = "manage_offline_key"
        }
    }

    enum class PermissionLevel {
        None, Admin, Normal, Mercury
    }

    /**
     * Everything here is shared by every instance: the HTTP interface and handshake selector are
     * process-wide, and NUM_BYTES_KEY is both the key length and the size of the single block each
     * packet transforms.
     */
    companion object {
        // At 128bit, this encryption is 16 bytes, the same size as the blocks from the cipher
        const val NUM_BYTES_KEY = 16

        private var httpInterface: HttpInterface? = null
        private var handshakeSelector: HandshakeSelector? = null
        val DEFAULT_HANDSHAKE_TYPE = HandshakeType.PreferOffline

        private val logger = LoggerFactory.getLogger(BrabeFenEncryption::class.java)

        /**
         * NoPadding means update accepts only whole 16-byte blocks, which is why encrypt and
         * decrypt always pass exactly one block.
         */
        private const val CIPHER_MODE = "AES/CBC/NoPadding"
        private const val JSON_IRAND1 = "rand1"
        private const val JSON_IRAND2 = "rand2"

        const val H_KEY_INDEX_SELF_PERMISSION = 255
        private val iv = ByteArray(NUM_BYTES_KEY)

        fun setHandshakeSelector(handshakeSelector: HandshakeSelector) {
            Companion.handshakeSelector = handshakeSelector
        }

        fun setHttpInterface(httpInterface: HttpInterface?) {
            Companion.httpInterface = httpInterface
        }

        /**
         * Encrypts bytes 0 to 15 with update and never doFinal, so the CBC chain carries into the
         * next packet. A 20-byte input gives 16 encrypted bytes, bytes 16 and 17 copied unchanged,
         * and bytes 18 and 19 left zero. A 17-byte input leaves byte 16 zero, and inputs under 16
         * bytes throw before the cipher is touched.
         */
        @Throws(BluetoothMessagingException::class)
        fun encrypt(cipher: Cipher?, inputBytes: ByteArray?): ByteArray {
            if (BuildConfig.DEBUG) logger.debug("Bytes before encryption: " + Data.bytesToHex(inputBytes))

            requireNotNull(inputBytes) { "inputBytes cannot be null inside encrypt" }
            if(inputBytes.size < NUM_BYTES_KEY) {
                throw BluetoothMessagingException(
                    "Packet size = %d bytes is not allowed. All packets must be at " +
                            "least %d bytes",
                    inputBytes.size, NUM_BYTES_KEY
                )
            }
            val encrypted = ByteArray(inputBytes.size)

            // Only the first block is encrypted; the two bytes after it pass through unchanged
            val numBytes = NUM_BYTES_KEY
            try {
                cipher!!.update(inputBytes, 0, numBytes, encrypted, 0)
            } catch (e: ShortBufferException) {
                throw BluetoothMessagingException("ShortBufferException thrown by cipher.update")
            }

            if (inputBytes.size >= NUM_BYTES_KEY + 2) {
                encrypted[numBytes] = inputBytes[numBytes]
                encrypted[numBytes + 1] = inputBytes[numBytes + 1]
            }

            logger.debug("Bytes after encryption: " + Data.bytesToHex(encrypted))

            return encrypted
        }

        /**
         * Mirrors encrypt with the decrypt cipher: only the first block is transformed and the
         * chain carries across calls, so packets have to be decrypted in the order they were
         * encrypted.
         */
        @Throws(BluetoothMessagingException::class)
        fun decrypt(cipher: Cipher?, encryptedBytes: ByteArray?): ByteArray {
            logger.debug("Bytes before decryption: " + Data.bytesToHex(encryptedBytes))

            requireNotNull(encryptedBytes) { "encryptedBytes cannot be null inside decrypt" }
            if(encryptedBytes.size < NUM_BYTES_KEY) {
                throw BluetoothMessagingException(
                    "Packet size = %d bytes is not allowed. All packets must be at " +
                        "least %d bytes",
                    encryptedBytes.size, NUM_BYTES_KEY
                )
            }
            val decrypted = ByteArray(encryptedBytes.size)

            // Only the first block is decrypted; the two bytes after it pass through unchanged
            val numBytes =  NUM_BYTES_KEY
            try {
                cipher!!.update(encryptedBytes, 0, numBytes, decrypted, 0)
            } catch (e: ShortBufferException) {
                throw BluetoothMessagingException("ShortBufferException thrown by cipher.update")
            }

            if (encryptedBytes.size >= NUM_BYTES_KEY + 2) {
                decrypted[numBytes] = encryptedBytes[numBytes]
                decrypted[numBytes + 1] = encryptedBytes[numBytes + 1]
            }

            if (BuildConfig.DEBUG) logger.debug("Bytes after decryption: " + Data.bytesToHex(decrypted))

            return decrypted
        }

        /**
         * Release builds log only the hash of the hex string, so the same key can be matched
         * across log lines without its bytes appearing.
         */
        fun getLoggableHandshakeKey(handshakeKey: ByteArray?): String {
            return when {
                null == handshakeKey -> "null"
                BuildConfig.DEBUG -> Data.bytesToHex(handshakeKey)
                else -> "hashCode-" + Data.bytesToHex(handshakeKey).hashCode()
            }
        }
    }

    /**
     * The buffer overloads convert with Data.extractBytes and then follow the same one-block path
     * as the array versions.
     */
    @Throws(BluetoothMessagingException::class)
    fun encryptDataPacket(inputByteBuffer: ByteBuffer): ByteArray {
        val inputBytes = Data.extractBytes(inputByteBuffer)

        return encrypt(dataEncryptCipher, inputBytes)
    }

    @Throws(BluetoothMessagingException::class)
    fun encryptSecurityPacket(inputByteBuffer: ByteBuffer): ByteArray {
        val inputBytes = Data.extractBytes(inputByteBuffer)

        return encrypt(securityEncryptCipher, inputBytes)
    }
}
