/*
 * Bundles the banner mode with both its message content and its countdown content, held side by
 * side; a default instance starts in DisplayMessages mode.
 */
package com.brabefen.luna.alarms.armDisarm

import com.brabefen.luna.alarms.data.dto.DynamicBannerMessages

data class DynamicBannerViewState(
    val dynamicBannerState: DynamicBannerState = DynamicBannerState.DisplayMessages,
    val dynamicBannerMessages: DynamicBannerMessages = DynamicBannerMessages(),
    val dynamicBannerCountdown: DynamicBannerCountdownContent = DynamicBannerCountdownContent()
)
