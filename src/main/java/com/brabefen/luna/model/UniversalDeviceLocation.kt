/*
 * Parcelable, Gson-mapped pair of a location ID and a location name; either may be null.
 */
package com.brabefen.luna.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class UniversalDeviceLocation(
    @SerializedName("locationID")
    val locationId: String?,
    @SerializedName("locationName")
    val locationName: String?,
) : Parcelable
