/*
 * Reads a door position sensor's info and changes its mode, each as a direct pass-through that
 * returns the API wrapper's AuResult unchanged.
 */
package com.brabefen.luna.doorpositionsensors.repository

import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorResponse
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorSettings
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import javax.inject.Inject

class DoorPositionSensorSettingsRepository @Inject constructor(
    private val brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper
) {

    suspend fun getDoorPositionSensorInfo(dpsId: String): AuResult<DoorPositionSensorResponse> {
        // Unlike DoorPositionSensorRepository, this method does not switch dispatcher, so the call
        // runs in the caller's coroutine context.
        return brabeFenAPIClientWrapper.getDoorPositionSensorInfo(dpsId)
    }

    suspend fun updateDoorPositionSensorMode(
        dpsId: String,
        mode: DoorPositionSensorSettings
    ): AuResult<Unit> {
        return brabeFenAPIClientWrapper.updateDoorPositionSensorMode(dpsId, mode)
    }
}
