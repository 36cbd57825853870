package com.brabefen.luna.model.settings.extendedFunction

import com.google.gson.annotations.SerializedName

/**
 * Extended Function request body objects
 */
data class ExtendedFunctionRequest(
    @SerializedName("extendedfunction") val data: ExtendedFunctionRequestData
)
