/*
 * Models an access request that is parsed from JSON and can be parcelled. It also adds helpers
 * that turn a request into display text and a derived status. calculatedStatus keeps most server
 * statuses as they are, but it refines GRANTED using the request's time window and the current
 * time. calculatedDescriptionText chooses a string resource by how RelativeDateTime classifies the
 * window's start and end. The expiry and status text come from AccessRequestUtil.
 */
package com.brabefen.luna.orchestra.util.model.impl

import android.content.Context
import android.os.Parcelable
import com.brabefen.luna.R
import com.brabefen.luna.orchestra.util.AccessRequestUtil
import com.brabefen.luna.orchestra.util.DateTimeUtil
import com.brabefen.luna.orchestra.util.RelativeDateTime
import com.brabefen.luna.orchestra.util.model.intf.AccessCredential
import com.brabefen.luna.orchestra.util.model.intf.AccessRequest
import com.brabefen.luna.orchestra.util.model.intf.ServiceProvider
import com.brabefen.luna.orchestra.util.model.intf.TimeWindow
import com.google.gson.annotations.SerializedName
import java.text.DateFormat
import kotlinx.parcelize.Parcelize
import org.joda.time.DateTime

@Parcelize
class AccessRequestImpl(

    @SerializedName("_id")
    override val id: String,

    @SerializedName("status")
    override var status: AccessRequestStatus,

    @SerializedName("accessID")
    override val accessId: String,

    @SerializedName("customerID")
    override var customerId: String?,

    @SerializedName("accessTimeWindow")
    override var accessTimeWindow: TimeWindow?,

    @SerializedName("validUntil")
    override var validUntil: DateTime?,

    @SerializedName("service")
    override var serviceProvider: ServiceProvider?,

    @SerializedName("createdAt")
    override var createdAt: DateTime?,

    @SerializedName("updatedAt")
    override var updatedAt: DateTime?,

    @SerializedName("expireAt")
    override var expireAt: DateTime?,

    @SerializedName("lockID")
    override var lockId: String?,

    @SerializedName("lockLocation")
    override var lockLocation: String?,

    @SerializedName("credentials")
    override var credentials: List<AccessCredential>?
) : AccessRequest, Parcelable

/**
 * Puts the short date first and the locale's short time second, giving text of the form "<short
 * date>, <short time>".
 */
internal fun formatDateTime(dt: DateTime): String =
    DateFormat.getTimeInstance(DateFormat.SHORT).format(dt.toDate())
        .let{ "${DateTimeUtil.getShortDate(dt)}, $it" }

/**
 * Uses the time window only when both of its ends are set. In every other case the text falls back
 * to the provider's description, or to a generic "no description" string when there is no
 * provider.
 */
internal fun AccessRequest.calculatedDescriptionText(context: Context): CharSequence {
    context.resources.let { res ->
        accessTimeWindow?.run {
            // Local copies are needed because properties of an interface cannot be smart-cast
            // after a null check.
            val start = start
            val end = end
            if (start != null && end != null) {
                val relDates = RelativeDateTime(start, end)
                // Returns straight from the function. The multi-day categories produce a range
                // built from both dates, and the same-day categories produce text built from the
                // start date alone.
                return when (relDates.relativeDateType) {
                    RelativeDateTime.RelativeDateType.PAST, RelativeDateTime.RelativeDateType.YESTERDAY, RelativeDateTime.RelativeDateType.TOMORROW, RelativeDateTime.RelativeDateType.FUTURE ->
                        // Past a day
                        res.getString(
                            R.string.orihs_service_description_expands_past_a_day,
                            DateTimeUtil.getShortDate(start),
                            DateTimeUtil.getShortDate(end)
                        )
                    RelativeDateTime.RelativeDateType.TODAY_PAST, RelativeDateTime.RelativeDateType.TODAY_FUTURE, RelativeDateTime.RelativeDateType.NOW ->
                        // Within a Day
                        res.getString(
                            R.string.orihs_service_description_expands_within_a_day,
                            DateTimeUtil.getShortDate(start)
                        )
               }
            }
        }

        // Catch all
        return serviceProvider?.description ?: res.getString(R.string.orchestra_access_request_no_description)
    }
}

/**
 * Every StatusType maps to a calculated status one to one, except GRANTED, which can become
 * ACTIVE.
 */
internal val AccessRequest.calculatedStatus: CalculatedAccessRequestStatus
    get() = status.statusType.let { thisStatus ->
        when (thisStatus) {
            AccessRequestStatus.StatusType.PENDING -> CalculatedAccessRequestStatus.C_STATUS_PENDING
            AccessRequestStatus.StatusType.GRANTED -> {
                accessTimeWindow?.run {
                    // The current time is read once, so the start and end are both compared
                    // against the same instant.
                    val calculatedDate = DateTime.now()
                    val startRelDate = start?.run { RelativeDateTime(this, calculatedDate) }
                    val endRelDate = end?.run { RelativeDateTime(this, calculatedDate) }
                    // A missing window, start or end leaves the status at GRANTED.
                    if (startRelDate == null || endRelDate == null)
                        CalculatedAccessRequestStatus.C_STATUS_GRANTED
                    else if (startRelDate.relativeMilliseconds <= 0 && endRelDate.relativeMilliseconds > 0)
                        CalculatedAccessRequestStatus.C_STATUS_ACTIVE
                    else if (startRelDate.relativeMilliseconds > 0)
                        CalculatedAccessRequestStatus.C_STATUS_GRANTED
                    else
                        CalculatedAccessRequestStatus.C_STATUS_ACTIVE
                } ?: CalculatedAccessRequestStatus.C_STATUS_GRANTED
            }
            AccessRequestStatus.StatusType.DENIED -> CalculatedAccessRequestStatus.C_STATUS_DENIED
            AccessRequestStatus.StatusType.REVOKED -> CalculatedAccessRequestStatus.C_STATUS_REVOKED
            AccessRequestStatus.StatusType.COMPLETED -> CalculatedAccessRequestStatus.C_STATUS_COMPLETED
            AccessRequestStatus.StatusType.EXPIRED -> CalculatedAccessRequestStatus.C_STATUS_EXPIRED
            AccessRequestStatus.StatusType.ENDED -> CalculatedAccessRequestStatus.C_STATUS_ENDED
            AccessRequestStatus.StatusType.UNKNOWN -> CalculatedAccessRequestStatus.C_STATUS_UNKNOWN
        }
    }

internal fun AccessRequest.expiryDateTimeText(context: Context): CharSequence? =
    AccessRequestUtil.getAccessRequestExpiryText(context, this)

internal fun AccessRequest.statusText(context: Context): CharSequence =
    AccessRequestUtil.getAccessRequestStatusText(context, this)

/**
 * Returns null when the window has no start, and otherwise returns the date and time text built by
 * formatDateTime.
 */
internal val TimeWindow.startTime: String?
    get() = this.start?.run { formatDateTime(this) }

/**
 * Returns null when the window has no end, and otherwise uses the same format as startTime.
 */
internal val TimeWindow.endTime: String?
    get() = this.end?.run { formatDateTime(this) }
