/*
 * Delegates to actuatorRepository.getWindowActuatorAndUpdate for the given hub id and returns its
 * AuResult list of actuators unchanged.
 */
package com.brabefen.luna.windowactuators.dashboard.viewmodel

import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorActuator

suspend fun WindowActuatorDashboardViewModel.fetchActuatorList(hubId: String): AuResult<List<WindowActuatorActuator>> = actuatorRepository.getWindowActuatorAndUpdate(hubId)
