/*
 * Carries a hub's UX capabilities, a region index and the supported algorithm types, read from
 * JSON and passed between Android components as a Parcelable.
 */
package com.brabefen.luna.windowactuators.model

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
@StabilityInferred(parameters = 0)
data class WindowActuatorHubCapabilitiesUxCapabilitiesResponse(
    @SerializedName("regionIndex") val regionIndex: Int,
    @SerializedName("algorithmTypeSupported") val algorithmTypeSupported: List<AlgorithmType>
) : Parcelable
