/*
 * One answer option of a questionnaire question, read from JSON by Gson and passed between
 * components as a Parcelable.
 */
package com.brabefen.luna.model.deviceResourceModel

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The JSON key typeID fills the property named value, and every field is nullable and defaults to
 * null.
 */
@Parcelize
data class DeterminationAnswer(
    @SerializedName("type") val type: String? = null,
    @SerializedName("typeID") val value: String? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("device") val device: String? = null,
    @SerializedName("setting") val setting: String? = null,
    @SerializedName("destination") val destination: String? = null
) : Parcelable
