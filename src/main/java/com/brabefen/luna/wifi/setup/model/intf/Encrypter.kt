package com.brabefen.luna.wifi.setup.model.intf

import android.os.Parcelable

/**
 * Encrypts the given data.
 */
interface Encrypter : Parcelable {
    /**
     * The result may be the input array itself, as NoEncryptionEncrypter returns it.
     */
    fun encrypt(data: ByteArray): ByteArray
}
