/*
 * Bundles one registration instruction step's media, text content, icon and step tag, parsed from
 * JSON by Gson.
 */
package com.brabefen.luna.model.deviceResourceModel

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * mediaUrls and contents have no defaults, so Kotlin callers must pass them, though either may be
 * null.
 */
@Parcelize
data class ModuleRegisterInstructionsInfo (
    @SerializedName("mediaUrls")
    var mediaUrls: ModuleRegisterInstructionsMedia?,
    @SerializedName("contents")
    var contents: ModuleRegisterInstructionsContent?,
    @SerializedName("icon")
    var icon: String? = null,
    @SerializedName("stepTag")
    var stepTag: String? = null
) : Parcelable
