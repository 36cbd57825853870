/*
 * Holds two feature flags that default to false, with SerializedName binding each to the Gson JSON
 * key of the same name.
 */
package com.brabefen.luna.model.capability.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class SupportedExtendedFunctions(
    @SerializedName("lightToggle")
    val lightToggle: Boolean = false,
    @SerializedName("vacationMode")
    val vacationMode: Boolean = false
) : Parcelable
