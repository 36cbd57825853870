/*
 * Banner text lines, with a flag that is false by default and marks whether an exit delay
 * countdown is running.
 */
package com.brabefen.luna.alarms.data

data class StatusBannerMessages(
    val messages: List<String>,
    val isExitDelayTimerInProgress: Boolean = false
)
