/*
 * Gson-mapped payload with a signed URL and the timestamp at which it expires.
 */
package com.brabefen.luna.model.subscription

import com.google.gson.annotations.SerializedName

data class VideoLinkResponse(
    @SerializedName("signedUrl")
    val signedUrl: String,
    @SerializedName("expiredAtTimestamp")
    val expiredAtTimestamp: Long,
)
