/*
 * Carries one announcement dialog button, mapped from JSON fields by Gson and parcelable for
 * Android component hand-off.
 */
package com.brabefen.luna.model.announcement

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AnnouncementAlertDialogButtonResponse(
    @SerializedName("text")
    val text: String,
    @SerializedName("linkAndroid")
    val linkAndroid: String? = null
) : Parcelable
