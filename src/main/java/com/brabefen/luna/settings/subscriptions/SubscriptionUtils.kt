/*
 * Turns subscription timestamps into display dates through one static companion helper, which
 * @JvmStatic also exposes to Java callers.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.compose.runtime.internal.StabilityInferred
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@StabilityInferred(parameters = 1)
class SubscriptionUtils {
    companion object {
        /**
         * Formats an epoch-millis timestamp as dd/MM/yyyy in the default time zone; 0 gives "".
         */
        @JvmStatic
        fun convertTimestampToDateCompat(timestamp: Long): String {
            if (timestamp == 0L) return ""

            // A new formatter is built on every call, so no SimpleDateFormat instance is shared
            // between callers.
            val locationSimpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            locationSimpleDateFormat.timeZone = TimeZone.getDefault()
            // For example, 86400000 in a UTC default zone gives "02/01/1970".
            return locationSimpleDateFormat.format(Date(timestamp))
        }
    }
}
