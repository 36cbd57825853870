/*
 * Holds what the countdown banner shows: seconds left, the target arm-state name and the joined
 * area names.
 */
package com.brabefen.luna.alarms.armDisarm

import com.brabefen.luna.ui.common.UiText

data class DynamicBannerCountdownContent(
    val secondsRemaining: Int = 0,
    val targetArmStateName: UiText = UiText.DynamicString(""),
    val areaNamesJoined : UiText = UiText.DynamicString("")
)
