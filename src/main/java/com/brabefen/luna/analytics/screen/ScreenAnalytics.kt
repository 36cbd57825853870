/*
 * Records screen views and the time spent on screens. uploadViewEvent sets the shared start mark
 * and logs a view tagged with the user id. uploadDuration then measures from that mark to now in
 * seconds, to one decimal, and logs it. A duration upload leaves the mark in place, so each later
 * duration call measures from the same view.
 */
package com.brabefen.luna.analytics.screen

import androidx.annotation.VisibleForTesting
import com.brabefen.luna.system.LunaConfig
import java.text.NumberFormat
import java.util.Locale
import kotlin.jvm.JvmStatic

object ScreenAnalytics {

    /**
     * -1 means no view has started yet; only uploadViewEvent sets this field.
     */
    internal var viewStartTime: Long = -1

    /**
     *  screen view tracking
     */
    @JvmStatic
    fun uploadDuration(
        screenAnalyticEvent: ScreenAnalyticEvent,
        needUpload: Boolean = true,
        status: Boolean? = null,
    ) {
        if (!needUpload) {
            return
        }

        val viewEndTime = System.currentTimeMillis()

        // Skips the upload when no view was recorded or the clock gives no positive elapsed time.
        if (viewStartTime < 0 || viewStartTime >= viewEndTime) {
            return
        }

        ScreenAnalyticMetrics(
            model = ScreenAnalyticModel(
                event = screenAnalyticEvent.value,
                duration = formatTime(viewPageStartTime = viewStartTime, viewPageEndTime = viewEndTime),
                status = status,
            )
        ).sendViewTrackingEventLog()
    }

    /**
     *  screen view tracking
     */
    @JvmStatic
    fun uploadViewEvent(
        screenAnalyticEvent: ScreenAnalyticEvent,
        needUpload: Boolean = true,
    ) {
        if (!needUpload) {
            return
        }

        // Without a current user id, neither the start mark nor the view event is recorded.
        LunaConfig.getConfig().currentUserID?.let { userId ->
            viewStartTime = System.currentTimeMillis()

            ScreenAnalyticMetrics(
                model = ScreenAnalyticModel(
                    event = screenAnalyticEvent.value,
                    userId = userId,
                    duration = null,
                )
            ).sendViewTrackingEventLog()
        }
    }

    /**
     * Example: start 1000 and end 3430 give 2.43 s, which is formatted as "2.4" under Locale.ROOT
     * and read back as 2.4f.
     */
    @VisibleForTesting
    fun formatTime(viewPageStartTime: Long, viewPageEndTime: Long): Float = try {
        NumberFormat.getInstance(Locale.ROOT).apply {
            maximumFractionDigits = 1
            isGroupingUsed = false
        }.format((viewPageEndTime - viewPageStartTime) / 1000f)
            .toFloat()
    }catch(e: NumberFormatException) {
        // Grouping is off, so durations of 1000 s or more format as e.g. "1234.5"; text that fails
        // to parse becomes 0f.
        0f
    }
}
