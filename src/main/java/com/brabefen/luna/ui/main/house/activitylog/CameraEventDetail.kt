/*
 * Parcelable snapshot of one camera event, holding ids, image data, timing, doorbell video status
 * and reason. It is built from a network Event.EventData through from(), so it can be passed
 * between Android components.
 */
package com.brabefen.luna.ui.main.house.activitylog

import android.os.Parcelable
import com.quabevan.network.model.Event
import kotlinx.parcelize.Parcelize
import org.joda.time.DateTime

@Parcelize
data class CameraEventDetail(
    val eventId: String,
    val deviceID: String,
    val userThumbnailUrl: String?,
    val bigIconWidth: Int?,
    val bigIconHeight: Int?,
    val detailAction: String?,
    val bigIconUrl: String?,
    val dvrid: String?,
    val dateTime: DateTime?,
    val videoUploadProgress: String?,
    val videoAvailable: Boolean?,
    val reason: Event.Reason? = null
) : Parcelable {

    companion object {
        /**
         * Missing ids become fixed placeholder strings, so the non-null fields always hold a
         * value. The timestamp is converted to Long and read by DateTime as epoch milliseconds.
         * Missing doorbell data gives a videoAvailable of false, not null.
         */
        @JvmStatic
        fun from(eventData: Event.EventData) = CameraEventDetail(
            eventId = eventData.id ?: "no-id",
            deviceID = eventData.deviceID ?: "no-device-id",
            userThumbnailUrl = eventData.user?.thumbnail,
            bigIconWidth = eventData.attachmentWidth,
            bigIconHeight = eventData.attachmentHeight,
            detailAction = eventData.title,
            bigIconUrl = eventData.attachment,
            dvrid = eventData.eventDoorbell?.dvrID,
            dateTime = eventData.timestamp?.toLong()?.let { DateTime(it) },
            videoUploadProgress = eventData.eventDoorbell?.videoUploadProgress,
            videoAvailable = eventData.eventDoorbell?.videoAvailable ?: false,
            reason = eventData.reason
        )
    }
}
