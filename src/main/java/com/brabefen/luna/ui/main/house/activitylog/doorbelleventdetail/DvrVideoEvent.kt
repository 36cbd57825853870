/*
 * Holds a doorbell video's upload progress, URL, expiry and content token; the expiry defaults to
 * thirty days after the object is built.
 */
package com.brabefen.luna.ui.main.house.activitylog.doorbelleventdetail

import com.brabefen.luna.model.utility.Event
import org.joda.time.DateTime

class DvrVideoEvent
@JvmOverloads constructor(
    @param:Event.DoorbellEvent.VideoUploadProgress
    @field:Event.DoorbellEvent.VideoUploadProgress
    val progress: Int,
    val url: String?,
    var videoExpiration: DateTime = DateTime.now().plusDays(30),
    var contentToken: String? = null
) {

    override fun toString(): String {
        // Shows only the token's length, or null when there is no token, so the token text never
        // appears in the string.
        return "DvrVideoEvent{progress=$progress, url='$url', expiration=$videoExpiration, contentToken= {redacted ${contentToken?.length}}}"
    }
}
