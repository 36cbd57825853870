/*
 * Takes a serial number, not a hub id, and returns the AuResult from otaRepository.getWaOtaStatus
 * unchanged.
 */
package com.brabefen.luna.windowactuators.dashboard.viewmodel

import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.windowactuators.model.ota.OtaStatus

suspend fun WindowActuatorDashboardViewModel.fetchOtaStatus(serialNumber: String): AuResult<OtaStatus> = otaRepository.getWaOtaStatus(serialNumber)
