package com.brabefen.luna.model.devicePicker

import android.os.Parcelable
import androidx.annotation.Nullable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The devices list holds children of this same type, so entries can nest to any depth. Gson can
 * leave the non-null strings null when the JSON lacks them.
 */
@Parcelize
data class DevicePickerDevice (
    val type: String,
    //How Actions are received from app list? what are all the possible action codes
    @Nullable val actionText: String?,
    val displayName: String,
    val backgroundImage: String,
    val deviceImage: String,
    @SerializedName("hostID") val hostID: String?,
    @SerializedName("universalDeviceID") val universalDeviceID: String?,
    @SerializedName("devices") val devices: ArrayList<DevicePickerDevice>?,
    val projectName : String
): Parcelable
