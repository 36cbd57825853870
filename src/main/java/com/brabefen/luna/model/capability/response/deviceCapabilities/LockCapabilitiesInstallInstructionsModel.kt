/*
 * Holds the two optional install-instruction strings for a lock, read from JSON by Gson and passed
 * between Android components as a Parcelable.
 */
package com.brabefen.luna.model.capability.response.deviceCapabilities

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Either field is null when its key is missing from the response.
 */
@Parcelize data class LockCapabilitiesInstallInstructionsModel(
    @SerializedName("primary") val primary: String?,
    @SerializedName("magnet") val magnet: String?
) : Parcelable
