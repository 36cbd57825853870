/*
 * Holds three nullable chipset strings, primary through tertiary, as a Parcelable value.
 */
package com.brabefen.luna.model.capability.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChipSetsCapabilitiesResponse(
    val primary: String?,
    val secondary: String?,
    val tertiary: String?
) : Parcelable
