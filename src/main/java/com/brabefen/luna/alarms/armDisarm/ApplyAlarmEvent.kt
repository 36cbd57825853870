package com.brabefen.luna.alarms.armDisarm

import com.google.gson.JsonObject
import kotlinx.coroutines.flow.update

// Applies an incoming alarm status event to the dialog, banner and modal states.
internal fun AlarmDashboardViewModel.applyAlarmEvent(event: JsonObject) {
    val reasons = listOf("PANIC", "REMOTE", "SILENT_PANIC", "FIRE")
    // An event without a status field falls through to the else branch.
    when (event.get("status")?.asString) {
        "ALARM" -> {
            // Hide the area modal
            areaModalState.update { AreaModalState.HIDDEN }
            // Known alarm reasons get their own state
            val reason = event.get("reason")?.asString
            when (reason) {
                in reasons -> {
                    // The cast holds because only a non-null string can match the list.
                    setAlarmStateForReason(reason as String)
                    // A known reason ends handling here, so the dashboard is not refreshed for it.
                    return
                }
            }
            // Refresh dashboard
            refreshDashboard()
        }
        "STATUS_MESSAGES" -> updateBannerMessages()
        "FAILED_TO_ARM" -> {
            dialogState.update { AlarmDashboardDialogState.SHOW_FAILED_TO_ARM_SNACK }
            // Unlike other statuses, a failed arm also zeroes the countdown progress.
            updateArmingProgress(0f)
            countdownJob?.cancel()
            updateBannerMessages()
            refreshDashboard()
            bannerState.update { DynamicBannerState.DisplayMessages }
        }
        else -> {
            countdownJob?.cancel()
            // Reload banner messages
            updateBannerMessages()

            // Update UI
            refreshDashboard()

            // Displays Dashboard content with Dynamic Status Messages
            bannerState.update { DynamicBannerState.DisplayMessages }
        }
    }
}
