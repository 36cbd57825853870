package com.brabefen.luna.database.security.authentication

import com.brabefen.luna.database.security.encryption.CipherWrapper
import java.security.Key
import java.security.KeyStore

/**
 * Encrypts and decrypts the values the databases keep private (tokens, phone numbers, e-mail
 * addresses, locations) with one AES key held in the Android Keystore under [MASTER_KEY_ALIAS]. The
 * key is created on first use and never leaves the Keystore; the output is CipherWrapper's
 * "IV]ciphertext" form, so each call encrypts with a fresh IV.
 */
object EncryptionServices {

    private const val ANDROID_KEY_STORE = "AndroidKeyStore"
    private const val MASTER_KEY_ALIAS = "com.brabefen.luna.database.MASTER_KEY"

    @JvmStatic
    fun encrypt(data: String): String = CipherWrapper().encrypt(data, masterKey())

    @JvmStatic
    fun decrypt(data: String): String = CipherWrapper().decrypt(data, masterKey())

    @Synchronized
    private fun masterKey(): Key {
        val keyStore = KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) }
        return keyStore.getKey(MASTER_KEY_ALIAS, null)
            ?: CipherWrapper().createAndroidKeyStoreSymmetricKey(MASTER_KEY_ALIAS)
    }
}
