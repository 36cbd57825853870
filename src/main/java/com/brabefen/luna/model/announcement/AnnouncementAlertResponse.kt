/*
 * Wraps an announcement's optional dialog for Gson parsing and Parcelable passing; it defaults to
 * null.
 */
package com.brabefen.luna.model.announcement

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AnnouncementAlertResponse(
    @SerializedName("dialog")
    val dialog: AnnouncementAlertDialogResponse? = null
) : Parcelable
