/*
 * Picks whether the dynamic banner is in message mode or countdown mode.
 */
package com.brabefen.luna.alarms.armDisarm

sealed interface DynamicBannerState {
    object DisplayMessages: DynamicBannerState
    object DisplayCountdown: DynamicBannerState
}
