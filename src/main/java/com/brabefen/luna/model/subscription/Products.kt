/*
 * Holds one product code, named productCode in JSON for both Gson and kotlinx serialization.
 */
package com.brabefen.luna.model.subscription

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class Products(@SerializedName("productCode") val productCode:String)
