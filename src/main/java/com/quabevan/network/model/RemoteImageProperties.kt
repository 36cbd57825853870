/*
 * Maps a remote image's JSON description for Gson, each @SerializedName tying a property to its
 * key, such as secure_url to secureUrl.
 */
package com.quabevan.network.model

import com.google.gson.annotations.SerializedName

data class RemoteImageProperties (

    @SerializedName("width")      val width: Int?,
    @SerializedName("height")     val height: Int?,
    @SerializedName("format")     val format: String?,
    @SerializedName("url")        val url: String?,
    @SerializedName("secure_url") val secureUrl: String?
)
