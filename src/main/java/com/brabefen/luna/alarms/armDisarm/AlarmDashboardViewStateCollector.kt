/*
 * Pushes each emitted AlarmDashboardViewState into the view model's viewStateMutable, replacing
 * the previous value whole rather than merging its fields.
 */
package com.brabefen.luna.alarms.armDisarm

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class AlarmDashboardViewStateCollector(
  private val model: AlarmDashboardViewModel
) : FlowCollector<AlarmDashboardViewState> {

  override suspend fun emit(value: AlarmDashboardViewState) {
    updateState(value)
  }

  private fun updateState(state: AlarmDashboardViewState) {
    model.viewStateMutable.update { state }
  }
}
