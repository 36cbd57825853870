/*
 * Writes each emitted DynamicBannerViewState into the view model's bannerViewStateMutable; the
 * update lambda ignores the old value, so the latest emission wins.
 */
package com.brabefen.luna.alarms.armDisarm

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class BannerStateCollector(private val model: AlarmDashboardViewModel) : FlowCollector<DynamicBannerViewState> {

  override suspend fun emit(value: DynamicBannerViewState) {
    updateState(value)
  }

  private fun updateState(state: DynamicBannerViewState) {
    model.bannerViewStateMutable.update { state }
  }
}
