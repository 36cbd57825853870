/*
 * Describes an announcement dialog's title, message and buttons, deserialized by Gson and
 * parcelable.
 */
package com.brabefen.luna.model.announcement

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The buttons list is nullable, so callers must handle its absence.
 */
@Parcelize
data class AnnouncementAlertDialogResponse(
    @SerializedName("title")
    val title: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("buttons")
    val buttons: List<AnnouncementAlertDialogButtonResponse>?
) : Parcelable
