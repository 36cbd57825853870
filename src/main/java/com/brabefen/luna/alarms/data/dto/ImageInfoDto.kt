/*
 * Gson model of image metadata: byte size, creation time, etag, format, dimensions, and plain and
 * secure URLs.
 */
package com.brabefen.luna.alarms.data.dto

import com.google.gson.annotations.SerializedName

data class ImageInfoDto(
    @SerializedName("bytes")
    val bytes: Int,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("etag")
    val etag: String,
    @SerializedName("format")
    val format: String,
    @SerializedName("height")
    val height: Int,
    @SerializedName("secure_url")
    val secureUrl: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("width")
    val width: Int
)
