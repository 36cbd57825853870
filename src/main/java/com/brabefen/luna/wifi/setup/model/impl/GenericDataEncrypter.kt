package com.brabefen.luna.wifi.setup.model.impl

import com.brabefen.luna.utils.encrypt.CipherDefinition
import com.brabefen.luna.utils.encrypt.DataEncrypter
import com.brabefen.luna.wifi.setup.model.intf.Encrypter
import kotlinx.android.parcel.Parcelize

/**
 * Encrypter that encrypts data with a given key and cipher definition.
 * When the encryption yields an input vector, it is placed in front of the encrypted message.
 * @param mKey The secret key to use.
 * @param mCipherDefinition The detailed definition of the crypto protocol to be used.
 */
@Parcelize
data class GenericDataEncrypter(
    val mKey: ByteArray,
    val mCipherDefinition: CipherDefinition
) :
    Encrypter {
    override fun encrypt(data: ByteArray): ByteArray {
        val encryptionObject = DataEncrypter(mCipherDefinition).encrypt(mKey, data)
        val (primaryData, encryptedMessage) = encryptionObject
        // The buffer holds the IV, when present, plus the message.
        // A null message throws NullPointerException.
        val encryptedDataIV = ByteArray((encryptionObject.inputVector?.size ?: 0) + encryptedMessage!!.size)

        // A 16-byte IV and 32-byte message give IV at 0..15, message at 16..47.
        encryptionObject.inputVector?.run {
            System.arraycopy(this, 0, encryptedDataIV, 0, size)
            System.arraycopy(encryptedMessage!!, 0, encryptedDataIV, size, encryptedMessage.size)
        } ?: run {
            System.arraycopy(encryptedMessage!!, 0, encryptedDataIV, 0, encryptedMessage.size)
        }

        return encryptedDataIV
    }
}
