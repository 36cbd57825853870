/*
 * Gson body listing the areas to arm and to disarm; either list may be null.
 */
package com.brabefen.luna.ui.settings.accessManagement.model

import com.google.gson.annotations.SerializedName

data class ResourceAccessOptions(
    @SerializedName("areaArm")
    val areaArm: List<String>?,

    @SerializedName("areaDisarm")
    val areaDisarm: List<String>?
)
