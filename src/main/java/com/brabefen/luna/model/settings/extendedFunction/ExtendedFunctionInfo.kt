package com.brabefen.luna.model.settings.extendedFunction

import com.google.gson.annotations.SerializedName

/**
 * Extended Function Info object
 */

data class ExtendedFunctionInfo(
    @SerializedName("state") val state: Boolean?
)
