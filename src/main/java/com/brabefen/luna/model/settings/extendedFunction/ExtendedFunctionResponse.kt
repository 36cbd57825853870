package com.brabefen.luna.model.settings.extendedFunction

import com.google.gson.annotations.SerializedName

/**
 * Extended Function response objects
 */
data class ExtendedFunctionResponse(
    @SerializedName("extendedfunction") val extendedFunction: ExtendedFunction,
    @SerializedName("info") val info: DeviceInfo,
    @SerializedName("retryCount") val retryCount: Int,
    @SerializedName("totalTime") val totalTime: Int,
    @SerializedName("resultsFromOperationCache") val resultsFromOperationCache: Boolean
)
