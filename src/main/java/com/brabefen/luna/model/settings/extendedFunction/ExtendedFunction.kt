/*
 * Pairs an ExtendedFunctionType read from JSON "function" with optional "info", which may be null.
 */
package com.brabefen.luna.model.settings.extendedFunction

import com.google.gson.annotations.SerializedName

data class ExtendedFunction(
    @SerializedName("function") val function: ExtendedFunctionType,
    @SerializedName("info") val info: ExtendedFunctionInfo?
)
