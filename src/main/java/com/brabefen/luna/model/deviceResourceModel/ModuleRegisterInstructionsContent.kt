/*
 * Holds the optional screen text for a module registration instruction step, filled from JSON by
 * Gson and passed between components as a Parcelable.
 */
package com.brabefen.luna.model.deviceResourceModel

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The JSON key "message" fills description, and every field defaults to null, so an absent key
 * leaves that field null.
 */
@Parcelize
data class ModuleRegisterInstructionsContent(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("messageTitle")
    var messageTitle: String? = null,
    @SerializedName("message")
    var description: String? = null,
    @SerializedName("primaryButtonText")
    var primaryButtonText: String? = null,
    @SerializedName("secondaryButtonText")
    var secondaryButtonText: String? = null,
    @SerializedName("note")
    var note: String? = null
) : Parcelable
