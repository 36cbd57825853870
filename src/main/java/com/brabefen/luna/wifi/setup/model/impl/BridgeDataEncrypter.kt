/*
 * Encrypts payloads with a fixed key and a cipher chosen by transformation name. Each call uses a
 * fresh random 16-byte IV and returns the IV followed by the ciphertext, so the receiver can split
 * them. The Cipher is built lazily once and re-initialised on every encrypt call.
 */
package com.brabefen.luna.wifi.setup.model.impl

import com.brabefen.luna.utils.security.Ciphers
import com.brabefen.luna.wifi.setup.model.intf.Encrypter
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BridgeDataEncrypter(private val mKey: ByteArray, private val mEncryptionMethod: String) : Encrypter {

    /**
     * Parcelize writes only the constructor properties, so after unparcelling this cipher is
     * rebuilt on first use.
     */
    private val cipher: Lazy<Cipher> = lazy {
        Ciphers.newCipher(mEncryptionMethod)
    }

    override fun encrypt(data: ByteArray): ByteArray {
        val iv = ByteArray(16)
        // A new IV per call keeps identical plaintexts from giving identical output.
        SecureRandom().nextBytes(iv)
        cipher.value.init(
            Cipher.ENCRYPT_MODE,
            SecretKeySpec(mKey, "AES"),
            IvParameterSpec(iv)
        )

        val encrypted = cipher.value.doFinal(data)

        // Output layout: 16-byte IV followed by the ciphertext
        val res = ByteArray(16 + encrypted.size)
        System.arraycopy(iv, 0, res, 0, iv.size)
        System.arraycopy(encrypted, 0, res, iv.size, encrypted.size)

        return res
    }

    companion object
}
