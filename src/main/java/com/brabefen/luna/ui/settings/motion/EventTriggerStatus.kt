/*
 * A trigger setting that is either Off or On with a duration in seconds.
 */
package com.brabefen.luna.ui.settings.motion

sealed class EventTriggerStatus {
    data object Off : EventTriggerStatus()
    data class On(val timeSeconds: Int) : EventTriggerStatus()
}
