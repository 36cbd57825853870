/*
 * Bundles a banner state, its messages and its countdown content into one DynamicBannerViewState,
 * passed in that positional order.
 */
package com.brabefen.luna.alarms.armDisarm

import com.brabefen.luna.alarms.data.dto.DynamicBannerMessages

fun combineBannerViewState(
  state: DynamicBannerState,
  messages: DynamicBannerMessages,
  countdown: DynamicBannerCountdownContent,
): DynamicBannerViewState = DynamicBannerViewState(
  state,
  messages,
  countdown
)
