/*
 * Implements Encrypter as a pass-through: encrypt returns the very array it receives, not a copy.
 * Parcel support writes nothing, and CREATOR builds a fresh stateless instance from any parcel.
 */
package com.brabefen.luna.wifi.setup.model.impl

import android.os.Parcel
import android.os.Parcelable
import com.brabefen.luna.wifi.setup.model.intf.Encrypter

/**
 * Encrypter that returns the data unchanged.
 */
class NoEncryptionEncrypter() : Encrypter {
    /**
     * Reads nothing from the parcel, matching writeToParcel, which writes nothing.
     */
    constructor(parcel: Parcel) : this()

    override fun encrypt(data: ByteArray): ByteArray {
        return data
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nothing to write: this encrypter has no state.
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NoEncryptionEncrypter> {
        override fun createFromParcel(parcel: Parcel): NoEncryptionEncrypter {
            return NoEncryptionEncrypter(parcel)
        }

        override fun newArray(size: Int): Array<NoEncryptionEncrypter?> {
            return arrayOfNulls(size)
        }
    }
}
