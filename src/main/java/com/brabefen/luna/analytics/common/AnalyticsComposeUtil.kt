/*
 * Wraps composable content so each visit to a page logs an open event on lifecycle create or
 * start, and a duration event on stop or leaving composition. The local helpers share two saveable
 * values, a start time and a logged flag, which pair each open with at most one close, so repeated
 * lifecycle callbacks do not log twice.
 */
package com.brabefen.luna.analytics.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue

import com.brabefen.luna.analytics.LunaEventV3
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.utils.getDurationInSecond

@Composable
fun TrackPage(
    event: Event? = null,
    durationEvent: ((Double) -> Event.DurationEvent)? = null,
    eventLogger: (Event) -> EventLogger = { LunaEventV3(it) },
    customAttr: MutableMap<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf(),
    precision: Int = 2,
    pageKey: Any? = Unit,
    content: @Composable () -> Unit
) {

    // Saved with rememberSaveable, so timing and the open flag survive activity recreation.
    var startTimeMs by rememberSaveable { mutableLongStateOf(System.currentTimeMillis()) }
    var logged by rememberSaveable { mutableStateOf(false) }

    fun currentDurationSeconds() =
        getDurationInSecond(startTimeMs, System.currentTimeMillis(), precision)

    // Logs the page event once and starts timing the visit.
    fun logOpenOnce() {
        if (logged) return
        logged = true
        // Restarting the clock here means a stop/start cycle times only the latest visit, not the
        // time spent in the background.
        startTimeMs = System.currentTimeMillis()
        event?.let { eventLogger(it).logThis() }
    }

    // Logs the duration event once for the current visit.
    fun logCloseOnce(extra: MutableMap<EventTrackingCustomizeAttributeKey, Any> = customAttr) {
        if (!logged) return
        // With no durationEvent nothing is logged, but the flag below still resets so the next
        // start logs a fresh open.
        durationEvent?.invoke(currentDurationSeconds())?.apply {
            putCustomAttributes(extra)
            eventLogger(this).logThis()
        }
        logged = false
    }

    DisposableEffectWithLifecycle(
        key = pageKey,
        onCreate = { logOpenOnce() },
        onStart = { logOpenOnce() },
        onStop = { logCloseOnce(customAttr) },
        onDispose = { logCloseOnce(customAttr) }
    )

    content()
}
