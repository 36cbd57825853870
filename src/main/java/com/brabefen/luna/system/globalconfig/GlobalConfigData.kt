/*
 * A plain IGlobalConfig value whose data-class equality compares only api; convert reuses an
 * existing instance and copies any other implementation.
 */
package com.brabefen.luna.system.globalconfig

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

@StabilityInferred(parameters = 1)
data class GlobalConfigData(
    @SerializedName("api")
    override val api: String
) : IGlobalConfig {

    constructor(original: IGlobalConfig) :
            this(original.api)

    companion object {

        fun convert(original: IGlobalConfig): GlobalConfigData {
            // Reuses the instance instead of copying it.
            return if (original is GlobalConfigData) {
                original
            } else {
                GlobalConfigData(original)
            }
        }
    }
}
