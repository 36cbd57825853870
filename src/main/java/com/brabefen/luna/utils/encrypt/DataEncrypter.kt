/*
 * Encrypts bytes under a given key, leaving cipher creation, IV generation and setup to the
 * CipherDefinition, and returns the IV with the ciphertext.
 */
package com.brabefen.luna.utils.encrypt

import javax.crypto.Cipher

data class DataEncrypter(val mCipherDefinition: CipherDefinition) {

    fun encrypt(key: ByteArray, input: ByteArray): Encryption {
        val cipher = mCipherDefinition.newCipher()
        val inputVector = mCipherDefinition.newInputVectorBuffer()
        val encryptedData: ByteArray
        // The buffer is filled before the cipher is initialized with it.
        mCipherDefinition.generateInputVector(inputVector)
        mCipherDefinition.initCipherForEncryption(cipher, key, inputVector)
        encryptedData = cipher.doFinal(input)
        return Encryption(inputVector, encryptedData)
    }
}
