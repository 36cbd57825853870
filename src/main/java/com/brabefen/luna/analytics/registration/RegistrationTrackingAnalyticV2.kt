/*
 * Wraps a shared analytics Event in a LunaEventV3 and logs it through a static-callable entry
 * point.
 */
package com.brabefen.luna.analytics.registration

import com.brabefen.luna.analytics.LunaEventV3
import com.brabefen.luna.analytics.common.Event

import kotlin.jvm.JvmStatic

@Suppress("TooGenericExceptionCaught")
object RegistrationTrackingAnalyticV2 {
    @JvmStatic
    fun log(event: Event) {
        LunaEventV3(event).logThis()
    }
}
