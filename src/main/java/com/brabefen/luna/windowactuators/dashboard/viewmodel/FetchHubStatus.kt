/*
 * Delegates to hubRepository.getWindowActuatorHubAndUpdate for the hub id and returns its AuResult
 * hub without any mapping.
 */
package com.brabefen.luna.windowactuators.dashboard.viewmodel

import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHub

suspend fun WindowActuatorDashboardViewModel.fetchHubStatus(hubId: String): AuResult<WindowActuatorHub> = hubRepository.getWindowActuatorHubAndUpdate(hubId)
