/*
 * Delegates to systemRepository.getAllWindowActuatorDevices for the given hub id and returns that
 * AuResult devices response unchanged.
 */
package com.brabefen.luna.windowactuators.dashboard.viewmodel

import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.windowactuators.model.WindowActuatorDevicesResponse

suspend fun WindowActuatorDashboardViewModel.fetchDeviceList(hubId: String): AuResult<WindowActuatorDevicesResponse> = systemRepository.getAllWindowActuatorDevices(hubId)
