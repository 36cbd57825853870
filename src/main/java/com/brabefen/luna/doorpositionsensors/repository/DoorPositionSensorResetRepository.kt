/*
 * Removes a door position sensor by ID through the API wrapper and returns its AuResult unchanged,
 * which reports only success or failure.
 */
package com.brabefen.luna.doorpositionsensors.repository

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import javax.inject.Inject

class DoorPositionSensorResetRepository @Inject constructor(
    private val brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper
) {

    suspend fun removeDoorPositionSensor(dpsId: String): AuResult<Unit> {
        return brabeFenAPIClientWrapper.removeDoorPositionSensor(dpsId)
    }
}
