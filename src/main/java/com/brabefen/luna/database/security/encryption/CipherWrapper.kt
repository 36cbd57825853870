package com.brabefen.luna.database.security.encryption

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * This is a cipher wrapper class that simplifies encryption operations.
 * Specifies transformation of the Cipher instance.
 */
class CipherWrapper(val algorithm: CipherAlgorithm = CipherAlgorithm.AES_GCM_NO_PADDING) {

    /**
     * One Cipher is shared and re-initialised by every method, so calls on the same instance must
     * not overlap across threads.
     */
    val cipher: Cipher = Cipher.getInstance(algorithm.value)

    /**
     * Generates symmetric Android Keystore key
     *
     * @param alias specifies an alias for a key. This will help to find keys later.
     * @param userAuthenticationRequired specifies key access policy. If true, then some sort of
     * authentication will be required in order to use the keys.
     * @param invalidatedByBiometricEnrollment specifies whether a key should become invalidated if
     * new fingerprints are added.
     * @param userAuthenticationValidityDurationSeconds how long authentication is valid for. Defaulted
     * to -1 so that authentication is needed for every encryption/decryption operation.
     * @param userAuthenticationValidWhileOnBody means that a key will become invalidated if a device is taken off of
     * user's body (Android devices only). If false, a user will still have to authenticate even when a device is not locked.
     *
     * @return a generated key
     */
    fun createAndroidKeyStoreSymmetricKey(
        alias: String,
        userAuthenticationRequired: Boolean = false,
        invalidatedByBiometricEnrollment: Boolean = true,
        userAuthenticationValidityDurationSeconds: Int = -1,
        userAuthenticationValidWhileOnBody: Boolean = true
    ): SecretKey =
        when (algorithm) {
            // This when is an expression, so a new CipherAlgorithm value will not compile until it
            // has a branch here.
            CipherAlgorithm.AES_GCM_NO_PADDING -> {
                // The key is created and kept in the Android Keystore under the alias, and
                // generating again with the same alias replaces it.
                val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
                keyGenerator.init(
                    KeyGenParameterSpec
                        .Builder(
                            alias,
                            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                        )
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setKeySize(256)
                        .setUserAuthenticationRequired(userAuthenticationRequired)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .setUserAuthenticationValidityDurationSeconds(userAuthenticationValidityDurationSeconds)
                        .apply {
                            // These settings take effect only when userAuthenticationRequired is
                            // true.
                            setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment)
                            setUserAuthenticationValidWhileOnBody(userAuthenticationValidWhileOnBody)
                        }
                        .build()
                )
                keyGenerator.generateKey()
            }
        }

    companion object {
        const val IV_SEPARATOR = "]"
    }

    /**
     * Encrypt data with the given key
     *
     * @param data data that will be encrypted
     * @param key key that will be used for encryption
     */
    fun encrypt(data: String, key: Key?): String {
        // Initialising without parameters makes the cipher create a fresh IV, so no IV is reused
        // with this key.
        cipher.init(Cipher.ENCRYPT_MODE, key)
        // The IV is stored in front of the ciphertext, because decrypt needs it.
        val ivString = "${Base64.encodeToString(cipher.iv, Base64.DEFAULT)}$IV_SEPARATOR"
        // Uses UTF-8, matching String(ByteArray) in decrypt.
        return ivString + Base64.encodeToString(cipher.doFinal(data.toByteArray()), Base64.DEFAULT)
    }

    /**
     * Decrypt data with the given key
     *
     * @param data data that will be decrypted
     * @param key key that will be used for decryption
     */
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class
    )
    fun decrypt(data: String, key: Key?): String {
        // "]" is outside the Base64 alphabet, so it can only be the separator; line breaks added
        // by Base64.DEFAULT are ignored when decoding.
        val split = data.split(IV_SEPARATOR.toRegex())
        if (split.size != 2) {
            // Thrown when the separator is missing or appears more than once.
            throw IllegalArgumentException("Passed data is incorrect. There was no IV specified with it.")
        }
        val iv = split[0]
        val encrypted = split[1]
        return when (algorithm) {
            CipherAlgorithm.AES_GCM_NO_PADDING -> {
                // The 128-bit tag length must match the tag length the cipher used in encrypt, or
                // the tag check fails.
                val ivSpec = GCMParameterSpec(128, Base64.decode(iv, Base64.DEFAULT))
                cipher.init(Cipher.DECRYPT_MODE, key, ivSpec)
                // If the key, IV or ciphertext does not match, GCM throws AEADBadTagException, a
                // BadPaddingException, instead of returning altered text.
                String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)))
            }
        }
    }

    /**
     * Wraps the key with provided one. The [keyToBeWrapped] will be encrypted and becomes automatically available
     * for usage once decrypted. The algorithm of wrapped key will be used.
     *
     * @param keyToBeWrapped wrapped key will be encrypted and becomes available for usage
     * automatically once decrypted
     * @param keyToWrapWith the key to wrap with
     * @return returns the IV and the wrapped key as Base64 Strings joined by [IV_SEPARATOR]
     */
    @Throws(InvalidKeyException::class, IllegalBlockSizeException::class)
    fun wrapKey(keyToBeWrapped: Key, keyToWrapWith: Key?): String {
        cipher.init(Cipher.WRAP_MODE, keyToWrapWith)
        val ivString = "${Base64.encodeToString(cipher.iv, Base64.DEFAULT)}$IV_SEPARATOR"
        return ivString + Base64.encodeToString(cipher.wrap(keyToBeWrapped), Base64.DEFAULT)
    }

    /**
     * Unwraps the [wrappedKeyData] with decryption key. Returned key will be automatically available
     * for usage
     *
     * @param wrappedKeyData data that was returned from [wrapKey] function
     * @param algorithm the algorithm associated with the wrapped key
     * @param wrappedKeyType the type of the wrapped key. This parameter must be one of the
     * {@link Cipher#PUBLIC_KEY},  {@link Cipher#PRIVATE_KEY}, or {@link Cipher#SECRET_KEY} constants
     * @param keyToUnWrapWith key to decrypt wrapped data with
     * @return unwrapped key
     */
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun unWrapKey(wrappedKeyData: String, algorithm: String, wrappedKeyType: Int, keyToUnWrapWith: Key?): Key {
        // Throws IllegalArgumentException if wrappedKeyData is not valid Base64.
        val split = wrappedKeyData.split(IV_SEPARATOR)
        val wrappedKey = Base64.decode(split[1], Base64.DEFAULT)
        val ivSpec = GCMParameterSpec(128, Base64.decode(split[0], Base64.DEFAULT))
        cipher.init(Cipher.UNWRAP_MODE, keyToUnWrapWith, ivSpec)
        return cipher.unwrap(wrappedKey, algorithm, wrappedKeyType)
    }
}
