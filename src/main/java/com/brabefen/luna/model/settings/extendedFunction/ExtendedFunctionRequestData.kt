/*
 * Request body pairing a function name String with its info, which is serialized under the key
 * "parameters".
 */
package com.brabefen.luna.model.settings.extendedFunction

import com.google.gson.annotations.SerializedName

data class ExtendedFunctionRequestData(
    @SerializedName("function") val function: String,
    @SerializedName("parameters") val info: ExtendedFunctionInfo
)
