/*
 * Says whether Matter is enabled and which network stacks are listed, as Gson reads them from
 * JSON.
 */
package com.brabefen.luna.model.capability.response.deviceCapabilities

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * With a default on every parameter, Kotlin gives this class a no-arg constructor, so missing keys
 * keep false and an empty list.
 */
@Parcelize
data class MatterInfo(
    @SerializedName("enabled") val enabled: Boolean = false,
    @SerializedName("networkStacks") val networkStacks: List<NetworkStack>? = mutableListOf()
) : Parcelable
