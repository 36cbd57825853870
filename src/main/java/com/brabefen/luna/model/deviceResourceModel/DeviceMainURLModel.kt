/*
 * Parcelable set of device image URLs, where the product image and settings icon must be non-null
 * and the other two may be null.
 */
package com.brabefen.luna.model.deviceResourceModel

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DeviceMainURLModel(
    val productImage: String,
    val settingsIcon: String,
    val waSystemSettingsIcon:String?,
    val listIcon:String?

) : Parcelable
