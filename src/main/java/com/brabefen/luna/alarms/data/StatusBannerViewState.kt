/*
 * Pairs dynamic banner messages with an exit delay timer in one view state.
 */
package com.brabefen.luna.alarms.data

import com.brabefen.luna.alarms.data.dto.DynamicBannerMessages

data class StatusBannerViewState(
    val bannerMessages: DynamicBannerMessages,
    val exitDelayTimer: ExitDelayTimer
)
