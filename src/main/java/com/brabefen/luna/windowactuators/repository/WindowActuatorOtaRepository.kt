package com.brabefen.luna.windowactuators.repository

import com.brabefen.luna.model.SuccessResponse
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.windowactuators.model.ota.OtaDeviceList
import com.brabefen.luna.windowactuators.model.ota.OtaStatus
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Firmware (OTA) calls of a window-actuator system: which devices can be updated, starting the
 * update, and the state of the latest update. Every call runs on defaultDispatcher and hands the
 * server's answer back unchanged.
 */
class WindowActuatorOtaRepository @Inject constructor(
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper
) {

    /**
     * The devices of the system with a newer firmware available, those without, and whether an
     * update is running.
     */
    suspend fun getWaOtaDevices(systemId: String): AuResult<OtaDeviceList> =
        withContext(defaultDispatcher) {
            brabeFenAPIClientWrapper.getWaOtaDevices(systemId)
        }

    /**
     * Asks the server to push the available firmware to the system's devices.
     */
    suspend fun waOtaUpgrade(systemId: String): AuResult<SuccessResponse> =
        withContext(defaultDispatcher) {
            brabeFenAPIClientWrapper.waOtaUpgrade(systemId)
        }

    /**
     * The latest update of the system, with the state of each device and chip.
     */
    suspend fun getWaOtaStatus(systemId: String): AuResult<OtaStatus> =
        withContext(defaultDispatcher) {
            brabeFenAPIClientWrapper.getWaOtaStatus(systemId)
        }
}
