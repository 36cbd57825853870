/*
 * Decrypts the payload of an Encryption with one CipherDefinition. Each call creates a fresh
 * Cipher, initializes it for decryption with the given key and the IV stored in the Encryption,
 * and returns the plaintext from doFinal. Failures in setup, key parsing or padding propagate as
 * the declared exceptions.
 */
package com.brabefen.luna.utils.encrypt

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

data class DataDecrypter(private val mCipherDefinition: CipherDefinition) {
    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class,
            InvalidKeySpecException::class, BadPaddingException::class, IllegalBlockSizeException::class,
            NoSuchPaddingException::class)
    fun decrypt(key: ByteArray, encryption: Encryption): ByteArray {
        val cipher = mCipherDefinition.newCipher()
        val inputVectorBuffer = mCipherDefinition.newInputVectorBuffer()
        mCipherDefinition.generateInputVector(inputVectorBuffer)
        // For AES the IV comes from the Encryption and must be the one used when encrypting; the
        // RSA branch ignores it.
        mCipherDefinition.initCipherForDecryption(cipher, key, encryption.inputVector)
        return cipher.doFinal(encryption.encryptedData)
    }
}
