/*
 * Gson-mapped reply to deleting a house image, carrying a status code, an optional message and the
 * house's default image.
 */
package com.brabefen.luna.model.houseresponses

import com.brabefen.luna.alarms.data.dto.ImageInfoDto
import com.google.gson.annotations.SerializedName

data class DeleteHouseImageResponse(
    @SerializedName("code") val code: String = "",
    @SerializedName("defaultImage") val defaultImage: ImageInfoDto? = null,
    @SerializedName("message") val message: String? = null
) {
    /**
     * Null whenever the response has no default image.
     */
    val imageUrl: String?
        get() = defaultImage?.url
}
