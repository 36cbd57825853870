/*
 * One Parcelable picker option; every field is nullable, so readers must handle any missing value.
 */
package com.brabefen.luna.model.devicePicker

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DevicePickerOptionsModel(
    val text: String?,
    val subtitle: String?,
    val destination: String?,
    val deviceSetupType: String?,
    val universalDeviceID: String?
) : Parcelable
