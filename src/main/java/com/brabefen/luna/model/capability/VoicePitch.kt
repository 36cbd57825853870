package com.brabefen.luna.model.capability

import android.os.Parcelable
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
    @SerializedName("icon") val icon: String
) : Parcelable
