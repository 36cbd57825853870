/*
 * Wraps a raw access request status string and lazily resolves it to a StatusType, with one shared
 * preset instance for null and for each enum value. Reading statusType calls
 * getAccessRequestStatusType once per instance and caches the answer. Matching is exact and
 * case-sensitive. Unrecognised strings resolve to UNKNOWN silently, while null also logs an error.
 * Only statusString is a constructor property, so only it takes part in parcelling, equals and
 * copy; the cached type is worked out again on each new instance.
 */
package com.brabefen.luna.orchestra.util.model.impl

import android.os.Parcelable
import androidx.annotation.VisibleForTesting
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Status of an access request, wrapping the raw status string and its resolved [StatusType].
 */
@Parcelize
data class AccessRequestStatus(val statusString: String?): Parcelable {

    /**
     * Each constant's status string equals its SerializedName, so Gson names and
     * getAccessRequestStatusType compare against the same text.
     */
    enum class StatusType(val status:String) {
        @SerializedName("pending")
        PENDING("pending"),
        @SerializedName("granted")
        GRANTED("granted"),
        @SerializedName("denied")
        DENIED("denied"),
        @SerializedName("revoked")
        REVOKED("revoked"),
        @SerializedName("completed")
        COMPLETED("completed"),
        @SerializedName("expired")
        EXPIRED("expired"),
        @SerializedName("ended")
        ENDED("ended"),
        @SerializedName("unknown")
        UNKNOWN("unknown")
    }

    /**
     * The getter reads the lazy, so the first access does the parsing and later reads return the
     * cached value.
     */
    val statusType: StatusType
        get() = statusTypeLazy.value

    /**
     * The lazy body is not a constructor property, so it is not parcelled; an unparcelled instance
     * parses its string again.
     */
    private val statusTypeLazy = lazy { getAccessRequestStatusType(statusString) }

    companion object {
        private val logger = LoggerFactory.getLogger(AccessRequestStatus::class.java.simpleName)

        /**
         * Reading STATUS_NULL.statusType logs an error and gives UNKNOWN.
         */
        private val nullStatus = AccessRequestStatus(null)
        val STATUS_NULL: AccessRequestStatus
            get() = nullStatus

        /**
         * Each preset wraps its enum's own string, so STATUS_PENDING.statusType resolves to
         * PENDING.
         */
        private val pendingStatus = AccessRequestStatus(StatusType.PENDING.status)
        val STATUS_PENDING: AccessRequestStatus
            get() = pendingStatus

        private val grantedStatus = AccessRequestStatus(StatusType.GRANTED.status)
        val STATUS_GRANTED: AccessRequestStatus
            get() = grantedStatus

        private val deniedStatus = AccessRequestStatus(StatusType.DENIED.status)
        val STATUS_DENIED: AccessRequestStatus
            get() = deniedStatus

        private val revokedStatus = AccessRequestStatus(StatusType.REVOKED.status)
        val STATUS_REVOKED: AccessRequestStatus
            get() = revokedStatus

        private val completedStatus = AccessRequestStatus(StatusType.COMPLETED.status)
        val STATUS_COMPLETED: AccessRequestStatus
            get() = completedStatus

        private val expiredStatus = AccessRequestStatus(StatusType.EXPIRED.status)
        val STATUS_EXPIRED: AccessRequestStatus
            get() = expiredStatus

        private val endedStatus = AccessRequestStatus(StatusType.ENDED.status)
        val STATUS_ENDED: AccessRequestStatus
            get() = endedStatus

        /**
         * "unknown" matches no branch of the when, so it falls to else and yields UNKNOWN without
         * logging.
         */
        private val unknownStatus = AccessRequestStatus(StatusType.UNKNOWN.status)
        val STATUS_UNKNOWN: AccessRequestStatus
            get() = unknownStatus

        /**
         * Get the status type based on the status string. If the status type string is null, then [StatusType.UNKNOWN]
         * is returned and an [Logger.error] is written to indicate this anomaly.
         * @param statusStr the status string to find the enum value for.
         * @return the status enum value.
         */
        @VisibleForTesting
        @JvmStatic
        fun getAccessRequestStatusType(statusStr: String?): StatusType = statusStr?.run {
            // Uses String equality, so "Granted" or " granted" resolves to UNKNOWN.
            when (this) {
                StatusType.PENDING.status -> StatusType.PENDING
                StatusType.GRANTED.status -> StatusType.GRANTED
                StatusType.DENIED.status -> StatusType.DENIED
                StatusType.REVOKED.status -> StatusType.REVOKED
                StatusType.COMPLETED.status -> StatusType.COMPLETED
                StatusType.EXPIRED.status -> StatusType.EXPIRED
                StatusType.ENDED.status -> StatusType.ENDED
                else -> StatusType.UNKNOWN
            }
        } ?: run {
            logger.error("Status type string is null")
            StatusType.UNKNOWN
        }
    }
}
