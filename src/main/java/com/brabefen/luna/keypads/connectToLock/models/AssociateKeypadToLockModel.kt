/*
 * Keypad-to-lock association parsed by Gson from the server reply and made Parcelable to pass
 * between screens; every field may be null.
 */
package com.brabefen.luna.keypads.connectToLock.models

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class AssociateKeypadToLockModel(
    @SerializedName("keypadID")
    val keypadID : String?,
    @SerializedName("serialNumber")
    val keypadSerialNumber : String?,
    @SerializedName("lockID")
    val lockID : String?
) : Parcelable
