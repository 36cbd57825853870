/*
 * Turns an access request's creation time, expiry time and calculated status into localized
 * display text. Each public function reads one field of the request, classifies timestamps against
 * the current time through RelativeDateTime, and maps the resulting category or status to a string
 * resource. Expiry text is built in assembleExpiryString, which picks a unit by how far away the
 * expiry is. Everything lives in the companion object, so callers use the functions statically,
 * and the only shared state is the logger and two constant limits.
 */
package com.brabefen.luna.orchestra.util

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.brabefen.luna.R
import com.brabefen.luna.orchestra.util.model.impl.CalculatedAccessRequestStatus
import com.brabefen.luna.orchestra.util.model.impl.calculatedStatus
import com.brabefen.luna.orchestra.util.model.intf.AccessRequest
import kotlin.jvm.JvmStatic
import org.joda.time.Days
import org.joda.time.Hours
import org.slf4j.LoggerFactory

class AccessRequestUtil {
    companion object {
        private val logger = LoggerFactory.getLogger(javaClass.simpleName)

        /**
         * Minutes in one hour, 60; expiries below this are shown in minutes.
         */
        private val minutesLimit: Int = Hours.ONE.toStandardMinutes().minutes
        /**
         * Hours in one day, 24; expiries at or above this are shown in days.
         */
        private val hoursLimit: Int = Days.ONE.toStandardHours().hours

        /**
         * Public only so tests can call it. It picks the unit in four bands: under 60 minutes
         * shows minutes, under 8 hours shows hours plus leftover minutes, under 24 hours shows
         * whole hours, and anything else shows days.
         */
        @VisibleForTesting
        fun assembleExpiryString(context: Context, relativeDate: RelativeDateTime): String {
            return if (relativeDate.relativeMinutes < minutesLimit) {
                context.getString(R.string.ihs_request_expires_in_minutes, relativeDate.relativeMinutes)
            } else if (relativeDate.relativeHours < 8) {
                // Splits total minutes into hours and a remainder. For example, 150 gives hours 2
                // and minutesLeft 30 and uses the hours-and-minutes text. By contrast, 180 gives 3
                // and 0 and uses the plain hours text.
                val minutes = relativeDate.relativeMinutes
                val hours = minutes / 60
                val minutesLeft = minutes % 60
                if (minutesLeft == 0) {
                    context.getString(R.string.ihs_request_expires_in_hours, hours)
                } else {
                    context.getString(R.string.ihs_request_expires_in_hours_minutes, hours, minutesLeft)
                }
            } else if (relativeDate.relativeHours < hoursLimit) {
                context.getString(R.string.ihs_request_expires_in_hours, relativeDate.relativeHours)
            } else {
                context.getString(R.string.ihs_request_expires_in_days, relativeDate.relativeDays)
            }
        }

        @JvmStatic
        fun getAccessRequestCreationText(context: Context, accessRequest: AccessRequest): CharSequence {
            val resources = context.resources
            val createdAt = accessRequest.createdAt
            // Without a creation time no category can be computed, so the unknown-status text is
            // returned after logging.
            if (createdAt == null) {
                logger.error("'createdAt is null, cannot correctly assess the created time to give the user a reasonable description of the creation time")
                return resources.getString(R.string.orihs_access_request_status_unknown)
            }
            val relativeDateTime = RelativeDateTime(createdAt)

            // Today and now show the local time, and yesterday shows its own word. Any future
            // category shows the tomorrow text, anything older than yesterday shows a short date,
            // and any other category falls back to the unknown text.
            return when (relativeDateTime.relativeDateType) {
                RelativeDateTime.RelativeDateType.TODAY_PAST,
                RelativeDateTime.RelativeDateType.NOW -> DateTimeUtil.getLocalShortTime(context, createdAt)

                RelativeDateTime.RelativeDateType.YESTERDAY -> resources.getString(R.string.orihs_yesterday)

                RelativeDateTime.RelativeDateType.TODAY_FUTURE,
                RelativeDateTime.RelativeDateType.TOMORROW,
                RelativeDateTime.RelativeDateType.FUTURE ->
                    resources.getString(R.string.orihs_access_request_creation_time_tomorrow)

                RelativeDateTime.RelativeDateType.PAST -> DateTimeUtil.getShortDate(createdAt)
                else -> {
                    resources.getString(R.string.orihs_access_request_status_unknown)
                }
            }
        }

        @JvmStatic
        fun getAccessRequestExpiryText(context: Context, accessRequest: AccessRequest): CharSequence? {
            // A request with no expiry time gets no expiry text.
            val validUntil = accessRequest.validUntil ?: return null
            val relativeDateTime = RelativeDateTime(validUntil)
            // Text appears only when the expiry is not in the past and the status is pending;
            // every other combination returns null.
            return when (relativeDateTime.relativity) {
                // future or current
                RelativeDateTime.Relativity.AFTER,
                RelativeDateTime.Relativity.CURRENT -> {
                    // Only display the expiry text for pending access requests
                    when (accessRequest.calculatedStatus) {
                        CalculatedAccessRequestStatus.C_STATUS_PENDING -> assembleExpiryString(context, relativeDateTime)

                        CalculatedAccessRequestStatus.C_STATUS_GRANTED,
                        CalculatedAccessRequestStatus.C_STATUS_DENIED,
                        CalculatedAccessRequestStatus.C_STATUS_REVOKED,
                        CalculatedAccessRequestStatus.C_STATUS_COMPLETED,
                        CalculatedAccessRequestStatus.C_STATUS_ACTIVE,
                        CalculatedAccessRequestStatus.C_STATUS_EXPIRED,
                        CalculatedAccessRequestStatus.C_STATUS_ENDED,
                        CalculatedAccessRequestStatus.C_STATUS_UNKNOWN -> null
                    }
                }

                // past expiry dates are not displayed
                RelativeDateTime.Relativity.BEFORE -> null
            }
        }

        @JvmStatic
        fun getAccessRequestStatusText(context: Context, accessRequest: AccessRequest): CharSequence {
            // Used as an expression, this when must cover every status, so adding a status fails
            // to compile until a string is mapped here. The nested when in
            // getAccessRequestExpiryText has the same rule.
            return when (accessRequest.calculatedStatus) {
                CalculatedAccessRequestStatus.C_STATUS_PENDING -> context.getString(R.string.orihs_access_request_status_pending)

                CalculatedAccessRequestStatus.C_STATUS_GRANTED -> context.getString(R.string.orihs_access_request_status_granted)

                CalculatedAccessRequestStatus.C_STATUS_DENIED -> context.getString(R.string.orihs_access_request_status_denied)

                CalculatedAccessRequestStatus.C_STATUS_REVOKED -> context.getString(R.string.orihs_access_request_status_revoked)

                CalculatedAccessRequestStatus.C_STATUS_COMPLETED -> context.getString(R.string.orihs_access_request_status_completed)

                CalculatedAccessRequestStatus.C_STATUS_ACTIVE -> context.getString(R.string.orihs_access_request_status_active)

                CalculatedAccessRequestStatus.C_STATUS_EXPIRED -> context.getString(R.string.orihs_access_request_status_expired)

                CalculatedAccessRequestStatus.C_STATUS_ENDED -> context.getString(R.string.orihs_access_request_status_ended)

                CalculatedAccessRequestStatus.C_STATUS_UNKNOWN -> context.getString(R.string.orihs_access_request_status_unknown)
            }
        }
    }
}
