/*
 * Wraps the api string in a Parcelable value; the second constructor copies any IGlobalConfig,
 * such as stored preferences, into one.
 */
package com.brabefen.luna.system.globalconfig

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
@StabilityInferred(parameters = 1)
data class GlobalConfig(
    @SerializedName("api")
    override val api: String
) : IGlobalConfig, Parcelable {

    constructor(original: IGlobalConfig) :
            this(original.api)
}
