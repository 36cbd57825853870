package com.brabefen.luna.utils.encrypt.remoteEncrypt

import com.brabefen.util.Data

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import kotlin.jvm.JvmOverloads

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class CipherWrapManager(var cipherType: CipherType) {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(CipherWrapManager::class.java.simpleName)
    }

    /***
     * This method creates a new Cipher for the CipherType it is created with.
     */
    fun newCipher(): Cipher =
        Cipher.getInstance(cipherType.cipherString)

    /***
     * This method creates an input vector for the input vector buffer.
     */
    fun createInputVector() =
        when (cipherType) {
            CipherType.AES_CBC_PKCS7PADDING -> Data.hexToBytes(cipherType.iv)
            else -> ByteArray(16)
        }

    /***
     * Initialize cipher for decryption
     */
    fun initCipherForDecryption(cipher: Cipher, key: ByteArray, inputVectorBuffer: ByteArray? = null) {
        when (cipherType) {
            CipherType.AES_CBC_PKCS7PADDING ->
                cipher.init(
                    Cipher.DECRYPT_MODE,
                    SecretKeySpec(key, cipherType.algorithm),
                    IvParameterSpec(inputVectorBuffer)
                )
        }
    }

    /***
     * Create cipher instance and generate input vector, initialize the cipher for encryption
     */
    @JvmOverloads
    fun initCipherForEncryption(): Cipher {
        val cipher = newCipher()
        val inputVector = createInputVector()
        val key = Data.hexToBytes(cipherType.mKey)
        when (cipherType) {
            CipherType.AES_CBC_PKCS7PADDING ->
                cipher.init(
                    Cipher.ENCRYPT_MODE,
                    SecretKeySpec(key, cipherType.algorithm),
                    IvParameterSpec(inputVector)
                )
        }
        return cipher
    }
}
