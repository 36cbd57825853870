/*
 * Binds a view model and the dashboard list state, so callers pass only a device type, which may
 * be null, and an index to request an access check.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import androidx.compose.runtime.MutableState
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.windowactuators.dashboard.viewmodel.WindowActuatorDashboardViewModel
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorDashBoardListData

class CheckUserAccessLambda(
    private val viewModel: WindowActuatorDashboardViewModel,
    private val dataList: MutableState<WindowActuatorDashBoardListData>
){
    fun checkAccess(deviceType: AAEDeviceType?, index: Int) {
        // The state is read at call time, so the newest list is sent.
        viewModel.checkUserAccess(deviceType, index, dataList.value)
    }
}
