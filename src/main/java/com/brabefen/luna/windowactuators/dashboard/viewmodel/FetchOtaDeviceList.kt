/*
 * Keyed by a serial number rather than a hub id, it delegates to otaRepository.getWaOtaDevices and
 * returns its AuResult unchanged.
 */
package com.brabefen.luna.windowactuators.dashboard.viewmodel

import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.windowactuators.model.ota.OtaDeviceList

suspend fun WindowActuatorDashboardViewModel.fetchOtaDeviceList(serialNumber: String): AuResult<OtaDeviceList> = otaRepository.getWaOtaDevices(serialNumber)
