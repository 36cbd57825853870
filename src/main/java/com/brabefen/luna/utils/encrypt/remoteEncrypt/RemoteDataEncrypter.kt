/*
 * A Parcelable Encrypter that builds a fresh encrypting cipher from its CipherType's key and IV on
 * every call.
 */
package com.brabefen.luna.utils.encrypt.remoteEncrypt

import com.brabefen.luna.wifi.setup.model.intf.Encrypter

import kotlinx.android.parcel.Parcelize

@Parcelize
data class RemoteDataEncrypter(val cipherType: CipherType) : Encrypter {

    override fun encrypt(data: ByteArray): ByteArray =
        CipherWrapManager(cipherType).initCipherForEncryption().doFinal(data)
}
