/*
 * A predicate on successful group results that is true only when the group's actuatorStatus equals
 * the operations entry at the captured index. If operations is null, only a null status matches.
 */
package com.brabefen.luna.windowactuators.dashboard.viewmodel

import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorGroup

internal class WindowActuatorStatusFilter(
    private val viewModel: WindowActuatorDashboardViewModel,
    private val index: Int
): (AuResult.Success<out WindowActuatorGroup>) -> Boolean {
    override fun invoke(it: AuResult.Success<out WindowActuatorGroup>): Boolean {
        val status = it.value.actuatorStatus
        return status == viewModel.operations?.get(index)
    }
}
