/*
 * Holds image metadata that Gson maps from snake_case JSON keys, such as created_at and
 * secure_url, and that Parcelize lets Android pass between components as a Parcelable.
 */
package com.brabefen.luna.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import org.joda.time.DateTime

/**
 * createdAt is a Joda DateTime, which Parcelize writes as a Serializable value.
 */
@Parcelize
data class ImageInfoData (
    @SerializedName("height") val height : Int,
    @SerializedName("width") val width : Int,
    @SerializedName("format") val format : String,
    @SerializedName("created_at") val createdAt : DateTime,
    @SerializedName("bytes") val bytes : Int,
    @SerializedName("secure_url") val secureUrl : String,
    @SerializedName("url") val url : String,
    @SerializedName("etag") val eTag : String): Parcelable
