/*
 * Gson- and Parcelable-ready model grouping voice changer pitches under the language code they
 * belong to.
 */
package com.brabefen.luna.model.capability

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class VoiceChangerPitch(
    @SerializedName("languageCode") val languageCode: String,
    @SerializedName("voiceChangerPitches") val voiceChangerPitches : List<VoicePitch>
) : Parcelable
