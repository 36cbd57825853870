package com.brabefen.luna.model.capability

import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Gson can leave these non-null Kotlin fields null when JSON keys are absent.
 */
@Parcelize
data class VoicePitch(
    @SerializedName("pitch") val pitch: Int,
    @SerializedName("text") val text: String,
    @SerializedName("displayText") val displayText: String,
    @SerializedName("icon") val icon: String,
    // A pitch drawn with a bundled drawable (systemIcon) instead of the icon URL; pitches parsed
    // from the server leave these unset.
    val isSystemIcon: Boolean = false,
    @DrawableRes val systemIcon: Int? = null
) : Parcelable
