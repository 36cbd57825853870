/*
 * Parcelable picker content, so it can travel in a Bundle; all three fields are nullable.
 */
package com.brabefen.luna.model.devicePicker

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DevicePickerDataModel(
    val title: String?,
    val subtitle: String?,
    val options: List<DevicePickerOptionsModel>?
) : Parcelable
